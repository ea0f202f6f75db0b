package io.dcloud.feature.uniapp;

import java.util.Map;

/** Stand-in for the host's page: whether it is destroyed, and its global events. */
public class UniSDKInstance {
    public boolean isDestroy() {
        return false;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }
}
