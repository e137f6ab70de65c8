/*
 * Holds an a$4 owner and a camera2 CaptureRequest, and run passes both to a$4.access$20800, so the
 * call can be deferred to whatever runs the Runnable.
 */
package com.tencent.liteav.videoproducer.capture.b;

import android.hardware.camera2.CaptureRequest;

final class d implements Runnable {

    private final a$4            mOwner;
    private final CaptureRequest mRequest;

    private d(a$4 owner, CaptureRequest request) {
        mOwner = owner;
        mRequest = request;
    }

    public static Runnable a(a$4 owner, CaptureRequest request) {
        return new d(owner, request);
    }

    @Override
    public final void run() {
        a$4.access$20800(mOwner, mRequest);
    }
}
