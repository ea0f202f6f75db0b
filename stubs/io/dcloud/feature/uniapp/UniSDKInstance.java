package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;

/** Stand-in for the host's page: its Context, whether it is destroyed, and its global events. */
public class UniSDKInstance {
    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isDestroy() {
        return false;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }
}
