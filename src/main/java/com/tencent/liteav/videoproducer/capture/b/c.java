/*
 * Packages an a$4 owner with a camera2 TotalCaptureResult and its CaptureRequest, so that running
 * this Runnable later passes all three, unchanged, to a$4.access$20900.
 */
package com.tencent.liteav.videoproducer.capture.b;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

final class c implements Runnable {

    private final a$4                    mOwner;
    private final TotalCaptureResult     mResult;
    private final CaptureRequest mRequest;

    private c(a$4 owner, TotalCaptureResult result, CaptureRequest request) {
        mOwner = owner;
        mResult = result;
        mRequest = request;
    }

    /**
     * The constructor is private, so this is the only way to create one, and each call builds a
     * new instance.
     */
    public static Runnable a(a$4 owner, TotalCaptureResult result, CaptureRequest request) {
        return new c(owner, result, request);
    }

    @Override
    public final void run() {
        a$4.access$20900(mOwner, mResult, mRequest);
    }
}
