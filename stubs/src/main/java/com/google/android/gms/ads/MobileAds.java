// Stand-in for the Google Mobile Ads SDK (outside code, not served): reports the SDK version, 24.1.0.
package com.google.android.gms.ads;

public class MobileAds {
    public static VersionInfo getVersion() {
        return new VersionInfo(24, 1, 0);
    }
}
