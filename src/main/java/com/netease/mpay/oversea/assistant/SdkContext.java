/*
 * Process-wide holder of the SDK version and package name, created lazily with double-checked
 * locking. Both getters return null until init has been called.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;

public class SdkContext {

    private String sdkVersion;

    public String getSdkVersion() {
        return sdkVersion;
    }

    private String packageName;

    /**
     * A later call overwrites both values.
     */
    public void init(Context context, String sdkVersion) {
        this.sdkVersion = sdkVersion;
        packageName = context.getPackageName();
    }

    private static SdkContext instance;

    private SdkContext() {
    }

    public static SdkContext getInstance() {
        if (instance == null) {
            synchronized (SdkContext.class) {
                if (instance == null) {
                    instance = new SdkContext();
                }
            }
        }
        return instance;
    }

    public String getPackageName() {
        return packageName;
    }

}
