/*
 * Captures an owner of type a and an int so that a later run call hands both, unchanged, to
 * a.access$21900.
 */
package com.tencent.liteav.videoproducer.capture.b;

final class b implements Runnable {

    private final a mOwner;
    private final int mArg;

    private b(a owner, int arg) {
        mOwner = owner;
        mArg = arg;
    }

    public static Runnable a(a owner, int arg) {
        return new b(owner, arg);
    }

    @Override
    public final void run() {
        a.access$21900(mOwner, mArg);
    }
}
