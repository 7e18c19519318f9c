// Stand-in for the UniSDK base (not served anywhere): the class every channel extends. The host creates a channel
// by reflection through its (Context) constructor, drives it with init and extendFunc, and gets the channel's
// answers (extendFuncCall) through its OnExtendFuncListener.
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SdkBase {
    protected Context myCtx;
    private final Map<String, Boolean> features = new ConcurrentHashMap<>();
    private volatile OnExtendFuncListener extendFuncListener;

    public SdkBase(Context context) {
        myCtx = context;
        SdkMgr.getInst().addChannel(this);
    }

    public void setFeature(String name, boolean on) {
        features.put(name, on);
    }

    boolean hasFeature(String name) {
        return Boolean.TRUE.equals(features.get(name));
    }

    public void setExtendFuncListener(OnExtendFuncListener listener) {
        extendFuncListener = listener;
    }

    /** Hands a channel's answer to the host's listener. */
    public void extendFuncCall(String json) {
        UniSdkUtils.i(getChannel(), "extendFuncCall: " + json);
        OnExtendFuncListener listener = extendFuncListener;
        if (listener != null) {
            listener.onExtendFuncCall(json);
        }
    }

    public abstract String getChannel();

    public void init(OnFinishInitListener listener) {
        listener.finishInit(0);
    }

    public void extendFunc(String json) {
    }

    public void extendFunc(String json, Object... objects) {
        extendFunc(json);
    }

    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void sdkOnPause() {
    }

    public void login() {
    }

    public void logout() {
    }

    public void checkOrder(OrderInfo orderInfo) {
    }

    public String getSDKVersion() {
        return SdkMgr.getBaseVersion();
    }

    protected String getUniSDKVersion() {
        return SdkMgr.getBaseVersion();
    }

    public String getLoginUid() {
        return null;
    }

    public String getLoginSession() {
        return null;
    }

    public void exit() {
    }

    public void openManager() {
    }

    public void upLoadUserInfo() {
    }
}
