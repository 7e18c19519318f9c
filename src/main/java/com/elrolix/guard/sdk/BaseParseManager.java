/*
 * Abstract base for per-network parsers. Subclasses report a network's version and package and
 * choose a BaseParse for a given SDK version. ParseManager calls check with the adapter and ad
 * info, and this base version does nothing.
 */
package com.elrolix.guard.sdk;

import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

public abstract class BaseParseManager {
    protected final String TAG = "BaseParseManager";

    public abstract String getNetworkVersion();

    public abstract String getNetworkPackage();

    public abstract BaseParse executeByVersion(String sdkVersion);

    /**
     * Maps a lowercase ad-source format key to a class-style name, for example "rewarded-video"
     * gives "Reward". Any other value, null included, returns the empty string.
     */
    protected String getNameToFormat(String adsourceFormat) {
        String format = "";
        if ("banner".equals(adsourceFormat)) {
            format = "Banner";
        } else if ("interstitial".equals(adsourceFormat)) {
            format = "Interstitial";
        } else if ("rewarded-video".equals(adsourceFormat)) {
            format = "Reward";
        } else if ("native".equals(adsourceFormat)) {
            format = "NativeAd";
        } else if ("splash".equals(adsourceFormat)) {
            format = "Splash";
        } else if ("in-stream".equals(adsourceFormat)) {
            format = "InStream";
        }
        return format;
    }

    public void check(TPBaseAdapter adapter, TPAdInfo tpAdInfo) {
    }
}
