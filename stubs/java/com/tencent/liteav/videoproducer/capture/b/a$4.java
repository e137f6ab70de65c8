// Stand-in for LiteAV's capture-session callback (com.tencent.liteav.videoproducer.capture.b.a$4, in the
// SDK a nested class of a), only as far as the patched runnables c and d beside it in src/main/java call
// it. A plain stand-in: the camera is a device that is not rebuilt here, so no capture results arrive.
package com.tencent.liteav.videoproducer.capture.b;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

public class a$4 {

    /** What d runs with a request that has no result. No camera: nothing to do. */
    static void access$20800(a$4 owner, CaptureRequest request) {
    }

    /** What c runs with a completed capture's result and its request. No camera: nothing to do. */
    static void access$20900(a$4 owner, TotalCaptureResult result, CaptureRequest request) {
    }
}
