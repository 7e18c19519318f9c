// Stand-in for the Vungle ad SDK (outside code, not served): reports the SDK version, 7.0.0.
package com.vungle.ads;

public class VungleAds {
    public static String getSdkVersion() {
        return "7.0.0";
    }
}
