/*
 * Replays a JSON script against a fresh Host, one step at a time, so a module can be driven
 * without writing a test.
 */
package com.tencent.uniplugin.tuiroomengine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The start: runs the script named by -Dscript, a JSON array of [module, method, args...] and ["wait", ms] steps. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        Host host = new Host();
        for (Object item : JSON.parseArray(new String(Files.readAllBytes(Paths.get(System.getProperty("script")))))) {
            JSONArray step = (JSONArray) item;
            if (step.getString(0).equals("wait")) {
                // A wait step advances the fake clock and fires any delayed tasks, such as
                // progress reports, that fall due within it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step.getLongValue(1)));
            } else {
                // The elements after the method name are the arguments, as in
                // ["TXAudioEffectManagerModule","stopPlayMusic",3].
                host.call(step.getString(0), step.getString(1), step.subList(2, step.size()).toArray());
            }
        }
    }
}
