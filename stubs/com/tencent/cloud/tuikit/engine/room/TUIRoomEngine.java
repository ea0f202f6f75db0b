package com.tencent.cloud.tuikit.engine.room;

import com.tencent.trtc.TRTCCloud;

/** Stand-in for the room engine, with only what TXAudioEffectManagerModule calls: the shared engine and its TRTCCloud. */
public class TUIRoomEngine {
    private static final TUIRoomEngine sInstance = new TUIRoomEngine();
    private final TRTCCloud mTRTCCloud = new TRTCCloud();

    public static TUIRoomEngine sharedInstance() {
        return sInstance;
    }

    public TRTCCloud getTRTCCloud() {
        return mTRTCCloud;
    }
}
