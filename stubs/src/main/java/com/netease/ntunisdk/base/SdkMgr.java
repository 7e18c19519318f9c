// Stand-in for the UniSDK base (not served anywhere): the manager that holds the props the host sets, knows the
// channels created, and hands an ntExtendFunc request to each of them.
package com.netease.ntunisdk.base;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SdkMgr {
    private static final String TAG = "SdkMgr";
    private static final String BASE_VERSION = "stand-in";
    private static final SdkMgr INST = new SdkMgr();

    private final Map<String, String> props = new ConcurrentHashMap<>();
    private final List<SdkBase> channels = new CopyOnWriteArrayList<>();

    private SdkMgr() {
    }

    public static SdkMgr getInst() {
        return INST;
    }

    public static String getBaseVersion() {
        return BASE_VERSION;
    }

    void addChannel(SdkBase channel) {
        channels.add(channel);
    }

    public String getPropStr(String key) {
        return props.get(key);
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public int getPropInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(props.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A feature is on when a channel has set it. */
    public boolean hasFeature(String name) {
        for (SdkBase channel : channels) {
            if (channel.hasFeature(name)) {
                return true;
            }
        }
        return false;
    }

    public void ntExtendFunc(String json) {
        UniSdkUtils.i(TAG, "ntExtendFunc: " + json);
        for (SdkBase channel : channels) {
            channel.extendFunc(json);
        }
    }
}
