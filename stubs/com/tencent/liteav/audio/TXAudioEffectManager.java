/*
 * Fakes the music player on the main looper: startPlayMusic measures the file with javax.sound,
 * reports onStart, and then a task repeated every 1000 ms advances the position to the end and
 * completes. Pausing removes that task and resuming posts it again.
 */
package com.tencent.liteav.audio;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/** Stand-in for the music player (no sound here): it reads a track's length, then reports its progress each second. */
public class TXAudioEffectManager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, TXMusicPlayObserver> mObservers = new HashMap<>();
    private final Map<Integer, Runnable> mTracks = new HashMap<>();

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id, loopCount;
        public String path;
        public boolean publish, isShortFile;
        public long startTimeMS, endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) { mObservers.put(id, observer); }

    /** Plays from startTimeMS to endTimeMS, or to the end for 0. */
    public boolean startPlayMusic(AudioMusicParam param) {
        TXMusicPlayObserver observer = mObservers.get(param.id);
        long durationMS;
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File(param.path));
            durationMS = (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
        } catch (Exception e) {
            observer.onStart(param.id, -1);
            return false;
        }
        long endMS = param.endTimeMS > 0 ? Math.min(param.endTimeMS, durationMS) : durationMS;
        stopPlayMusic(param.id);
        mTracks.put(param.id, new Runnable() {
            private long mPositionMS = param.startTimeMS;

            @Override
            public void run() {
                mPositionMS = Math.min(mPositionMS + 1000, endMS);
                observer.onPlayProgress(param.id, mPositionMS, durationMS);
                if (mPositionMS < endMS) {
                    mHandler.postDelayed(this, 1000);
                } else {
                    mTracks.remove(param.id);
                    observer.onComplete(param.id, 0);
                }
            }
        });
        observer.onStart(param.id, 0);
        resumePlayMusic(param.id);
        return true;
    }

    public void stopPlayMusic(int id) { pausePlayMusic(id); mTracks.remove(id); }

    public void pausePlayMusic(int id) { mHandler.removeCallbacks(mTracks.getOrDefault(id, () -> { })); }

    public void resumePlayMusic(int id) {
        pausePlayMusic(id);
        if (mTracks.containsKey(id)) mHandler.postDelayed(mTracks.get(id), 1000);
    }
}
