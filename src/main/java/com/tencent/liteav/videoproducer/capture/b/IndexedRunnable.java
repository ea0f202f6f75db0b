/*
 * Defers a call by bundling an a instance and an int index into a Runnable; running it hands both,
 * unchanged, to a static method on a.
 */
package com.tencent.liteav.videoproducer.capture.b;

final class IndexedRunnable implements Runnable {

    private final a capture;
    private final int index;

    private IndexedRunnable(a capture, int index) {
        this.capture = capture;
        this.index = index;
    }

    public static Runnable create(a capture, int index) {
        return new IndexedRunnable(capture, index);
    }

    @Override
    public void run() {
        a.access$25000(capture, index);
    }
}
