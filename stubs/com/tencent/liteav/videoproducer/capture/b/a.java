package com.tencent.liteav.videoproducer.capture.b;

/** Stand-in for the camera capture (no camera here), with only what IndexedRunnable calls: it keeps the camera index. */
public class a {
    int cameraIndex;

    static void access$25000(a capture, int index) {
        capture.cameraIndex = index;
    }
}
