// Stand-in for LiteAV's camera2 capture controller (com.tencent.liteav.videoproducer.capture.b.a), only
// as far as the patched runnables b, c and d beside it in src/main/java call it. A plain stand-in: the
// camera is a device that is not rebuilt here, so there is no capture session to act on.
package com.tencent.liteav.videoproducer.capture.b;

public class a {

    /** What runnable b runs with its owner and int. No camera: nothing to do. */
    static void access$21900(a owner, int arg) {
    }
}
