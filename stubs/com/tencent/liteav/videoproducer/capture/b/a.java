package com.tencent.liteav.videoproducer.capture.b;

/** Stand-in for the camera capture (no camera here), with only what IndexedRunnable calls; nothing switches cameras yet. */
public class a {
    static void access$25000(a capture, int index) {
    }
}
