/*
 * Checks the audio module through Host against the stub player by comparing the exact sequence of
 * events and results it logs.
 */
package com.tencent.uniplugin.tuiroomengine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TXAudioEffectManagerModuleTest {
    private final Host mHost = new Host();

    private Object play(int id, String path) throws Exception {
        // fastjson accepts the unquoted keys and single quotes; an endTimeMS of 0 makes the player
        // run to the end of the track.
        return mHost.call("TXAudioEffectManagerModule", "startPlayMusic", JSON.parseObject("{id:" + id + ",path:'" + path
                + "',loopCount:0,publish:false,isShortFile:false,startTimeMS:0,endTimeMS:0}"));
    }

    private void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTracksApartUntilTheyEnd() throws Exception {
        assertEquals(true, play(1, "example/track.wav"));
        play(2, "example/track.wav");
        play(3, "example/track.wav");
        mHost.call("TXAudioEffectManagerModule", "stopPlayMusic", 3);
        run(1000);
        mHost.call("TXAudioEffectManagerModule", "pausePlayMusic", 2);
        run(5000);
        mHost.call("TXAudioEffectManagerModule", "resumePlayMusic", 2);
        run(5000);
        // The track lasts 3000 ms. At 1000, tracks 1 and 2 report, and track 3 reports nothing
        // because it was stopped before its first tick. Track 2 pauses at 1000, so track 1 alone
        // ticks at 2000 and 3000 and completes. Track 2 resumes at 6000 and reports at 7000 and
        // 8000, then completes.
        assertEquals(List.of("onStart {\"data\":[1,0]}", "startPlayMusic true", "onStart {\"data\":[2,0]}", "startPlayMusic true",
                "onStart {\"data\":[3,0]}", "startPlayMusic true", "onPlayProgress {\"data\":[1,1000,3000]}",
                "onPlayProgress {\"data\":[2,1000,3000]}", "onPlayProgress {\"data\":[1,2000,3000]}",
                "onPlayProgress {\"data\":[1,3000,3000]}", "onComplete {\"data\":[1,0]}", "onPlayProgress {\"data\":[2,2000,3000]}",
                "onPlayProgress {\"data\":[2,3000,3000]}", "onComplete {\"data\":[2,0]}"), mHost.printed);
    }

    @Test
    public void refusesWhatItCannotPlay() throws Exception {
        assertEquals(false, play(3, "example/missing.wav"));
        // A null argument reaches the method as null; the expected log shows that this call
        // returns false without any onStart.
        assertEquals(false, mHost.call("TXAudioEffectManagerModule", "startPlayMusic", (Object) null));
        assertEquals(List.of("onStart {\"data\":[3,-1]}", "startPlayMusic false", "startPlayMusic false"), mHost.printed);
    }

    @Test
    public void playsWithOnlyIdAndPath() throws Exception {
        assertEquals(true, mHost.call("TXAudioEffectManagerModule", "startPlayMusic", JSON.parseObject("{id:5,path:'example/track.wav'}")));
    }

    @Test
    public void firesNoEventAfterThePageIsDestroyed() throws Exception {
        play(4, "example/track.wav");
        mHost.destroyed = true;
        run(5000);
        // The log stops at the start of playback, so none of the progress ticks that fall due
        // after the page is destroyed reach it.
        assertEquals(List.of("onStart {\"data\":[4,0]}", "startPlayMusic true"), mHost.printed);
    }
}
