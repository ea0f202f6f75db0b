package com.tencent.trtc;

import com.tencent.liteav.audio.TXAudioEffectManager;

/** Stand-in for the real-time audio and video SDK, with only what TXAudioEffectManagerModule calls: the music player. */
public class TRTCCloud {
    private final TXAudioEffectManager mAudioEffectManager = new TXAudioEffectManager();

    public TXAudioEffectManager getAudioEffectManager() {
        return mAudioEffectManager;
    }
}
