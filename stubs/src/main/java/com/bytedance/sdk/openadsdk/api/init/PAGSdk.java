// Stand-in for the Pangle ad SDK (outside code, not served): reports the SDK version, 7.5.0.2.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGSdk {
    public static String getSDKVersion() {
        return "7.5.0.2";
    }
}
