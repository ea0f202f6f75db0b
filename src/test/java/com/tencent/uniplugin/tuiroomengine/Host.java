/*
 * Plays the host's side for tests: a page whose destroyed flag tests can set and whose global
 * events are logged, modules keyed by simple class name, and a caller that finds an annotated
 * method by name, converts the arguments with fastjson and logs any non-void result. Events and
 * results go into printed in the order they happen, so an event raised inside a call comes before
 * that call's result.
 */
package com.tencent.uniplugin.tuiroomengine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Does the host's part: builds the modules on a page, calls their JS methods by name and prints what comes back. */
public class Host {
    /**
     * Each entry is the name, a space and the JSON of the data, such as "startPlayMusic true";
     * tests compare the whole list.
     */
    public final List<String> printed = new ArrayList<>();
    public boolean destroyed;
    private final Map<String, UniModule> mModules = new HashMap<>();

    public Host() {
        UniSDKInstance page = new UniSDKInstance() {
            @Override
            public boolean isDestroy() {
                return destroyed;
            }

            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                print(eventName, params);
            }
        };
        for (UniModule module : new UniModule[] {new TXAudioEffectManagerModule()}) {
            module.mWXSDKInstance = page;
            mModules.put(module.getClass().getSimpleName(), module);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a JS method with the given arguments in order and prints what it returns. */
    public Object call(String module, String method, Object... args) throws Exception {
        for (Method m : mModules.get(module).getClass().getMethods()) {
            if (!m.getName().equals(method) || !m.isAnnotationPresent(UniJSMethod.class)) {
                continue;
            }
            Object[] values = new Object[m.getParameterCount()];
            for (int i = 0; i < values.length; i++) {
                // Missing trailing arguments become null and extra ones are ignored; a JSON object
                // is turned into the parameter's type by fastjson.
                values[i] = i < args.length ? TypeUtils.cast(args[i], m.getParameterTypes()[i], ParserConfig.getGlobalInstance()) : null;
            }
            Object result = m.invoke(mModules.get(module), values);
            if (m.getReturnType() != void.class) {
                print(method, result);
            }
            // Runs only the tasks already due on the paused main looper, so zero-delay posts made
            // by the call finish before it returns, while delayed ones wait for idleFor.
            shadowOf(Looper.getMainLooper()).idle();
            return result;
        }
        throw new NoSuchMethodException(method);
    }

    private void print(String name, Object data) {
        printed.add(name + " " + JSON.toJSONString(data));
        System.out.println(printed.get(printed.size() - 1));
    }
}
