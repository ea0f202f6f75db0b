/*
 * Lets uni-app JavaScript play background music through the audio effect manager of the shared
 * room engine's TRTC cloud, and reports playback back as global events. startPlayMusic registers
 * one shared observer for the music id before starting playback, so start, progress and completion
 * for that id are forwarded by sendEvent, which drops them once the page instance is destroyed.
 * The stop, pause and resume calls look the manager up again on each call and act by id.
 */
package com.tencent.uniplugin.tuiroomengine;

import com.alibaba.fastjson.JSONObject;
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine;
import com.tencent.liteav.audio.TXAudioEffectManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManagerModule extends UniModule {

    /**
     * One observer instance serves every id, and the id is always the first event value so
     * JavaScript can tell tracks apart; for example onPlayProgress(2, 1500, 60000) fires event
     * onPlayProgress with data [2, 1500, 60000].
     */
    private final TXAudioEffectManager.TXMusicPlayObserver mMusicPlayObserver = new TXAudioEffectManager.TXMusicPlayObserver() {

        @Override
        public void onStart(int id, int errorCode) {
            sendEvent("onStart", id, errorCode);
        }

        @Override
        public void onPlayProgress(int id, long curPtsMS, long durationMS) {
            sendEvent("onPlayProgress", id, curPtsMS, durationMS);
        }

        @Override
        public void onComplete(int id, int errorCode) {
            sendEvent("onComplete", id, errorCode);
        }
    };

    private TXAudioEffectManager getAudioEffectManager() {
        return TUIRoomEngine.sharedInstance().getTRTCCloud().getAudioEffectManager();
    }

    @UniJSMethod(uiThread = false)
    public boolean startPlayMusic(JSONObject options) {
        if (options == null) {
            return false;
        }
        int id = options.getIntValue("id");
        TXAudioEffectManager audioEffectManager = getAudioEffectManager();
        // Set before starting so the observer is already in place when playback for this id
        // begins.
        audioEffectManager.setMusicObserver(id, mMusicPlayObserver);
        return audioEffectManager.startPlayMusic(getAudioMusicParam(options));
    }

    @UniJSMethod(uiThread = false)
    public void stopPlayMusic(int id) {
        getAudioEffectManager().stopPlayMusic(id);
    }

    @UniJSMethod(uiThread = false)
    public void pausePlayMusic(int id) {
        getAudioEffectManager().pausePlayMusic(id);
    }

    @UniJSMethod(uiThread = false)
    public void resumePlayMusic(int id) {
        getAudioEffectManager().resumePlayMusic(id);
    }

    /**
     * The primitive getters give 0 or false for a missing field, so only id and path are needed.
     */
    private TXAudioEffectManager.AudioMusicParam getAudioMusicParam(JSONObject options) {
        int id = options.getIntValue("id");
        String path = options.getString("path");
        TXAudioEffectManager.AudioMusicParam param = new TXAudioEffectManager.AudioMusicParam(id, path);
        param.loopCount = options.getIntValue("loopCount");
        param.publish = options.getBooleanValue("publish");
        param.isShortFile = options.getBooleanValue("isShortFile");
        param.startTimeMS = options.getLongValue("startTimeMS");
        param.endTimeMS = options.getLongValue("endTimeMS");
        return param;
    }

    public void sendEvent(String eventId, Object... params) {
        Map<String, Object> data = new HashMap<>();
        // Wrapping the arguments as a list keeps their order, so JavaScript reads them by position
        // from data.
        data.put("data", Arrays.asList(params));
        // Events for a destroyed page instance are dropped silently.
        if (mWXSDKInstance.isDestroy()) {
            return;
        }
        mWXSDKInstance.fireGlobalEventCallback(eventId, data);
    }
}
