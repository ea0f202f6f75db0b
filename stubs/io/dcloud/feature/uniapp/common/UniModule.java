package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

/** Stand-in for the host's module base: the host sets the page before any JS call. */
public abstract class UniModule {
    public UniSDKInstance mWXSDKInstance;
}
