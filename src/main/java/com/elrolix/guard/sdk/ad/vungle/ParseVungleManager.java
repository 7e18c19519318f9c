/*
 * Picks and runs the Vungle parser for one loaded ad. check asks executeByVersion for a parser and
 * passes it the adapter, the ad info and the SDK version. executeByVersion maps the format name
 * and the exact Vungle SDK version to a class name in a per-format subpackage and gets that parser
 * from CustomClassFactory. If nothing fits or the lookup throws, it returns null and check does
 * nothing.
 */
package com.elrolix.guard.sdk.ad.vungle;

import com.elrolix.guard.sdk.BaseParseManager;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.factory.CustomClassFactory;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.vungle.ads.VungleAds;

import java.util.Locale;

public class ParseVungleManager extends BaseParseManager {

    public static final String VUNGLE_6_12_0_CLASS = "Vungle_6_12_0";
    public static final String VUNGLE_7_0_0_CLASS = "Vungle_7_0_0";
    public static final String VUNGLE_7_4_0_CLASS = "Vungle_7_4_0";

    @Override
    public void check(TPBaseAdapter tpBaseAdapter, TPAdInfo tpAdInfo) {
        BaseParse baseParse = executeByVersion(tpAdInfo.format);
        if (baseParse != null) {
            baseParse.parse(tpBaseAdapter, tpAdInfo, getNetworkVersion());
        }
    }

    @Override
    public String getNetworkVersion() {
        // Fallback for when the Vungle call throws, for example when the SDK is absent at runtime.
        // It matches no version case below, so the 6.12.0 parsers get picked.
        String version = "12.0.0";
        try {
            version = VungleAds.getSdkVersion();
        } catch (Throwable e) {
        }
        return version;
    }

    @Override
    public String getNetworkPackage() {
        return ParseVungleManager.class.getPackage().getName();
    }

    @Override
    public BaseParse executeByVersion(String format) {
        String networkVersion = getNetworkVersion();
        String name = getNameToFormat(format);
        // Example: format name "Banner" gives the prefix "com.elrolix.guard.sdk.ad.vungle.banner."
        // for the class name Banner_Vungle_7_0_0.
        String packageCustom = getNetworkPackage() + "." + name.toLowerCase(Locale.ROOT) + ".";
        try {
            // Picks the parser class matching the ad format and the Vungle SDK version
            switch (name) {
                case "Banner":
                case "NativeAd":
                    // Versions must match exactly, so anything else, such as the 12.0.0 fallback,
                    // gets the 6.12.0 parser.
                    switch (networkVersion) {
                        case "7.0.0":
                        case "7.1.0":
                        case "7.3.1":
                        case "7.3.2":
                        case "7.4.0":
                        case "7.4.1":
                        case "7.4.2":
                        case "7.4.3":
                        case "7.5.0":
                            return CustomClassFactory.executeByVersion(packageCustom, name + "_" + VUNGLE_7_0_0_CLASS);
                        default:
                            return CustomClassFactory.executeByVersion(packageCustom, name + "_" + VUNGLE_6_12_0_CLASS);
                    }
                case "Interstitial":
                case "Reward":
                case "Splash":
                    // Full-screen formats split 7.x further: Reward on 7.4.1 becomes
                    // Reward_Vungle_7_4_0, while Reward on 7.3.2 becomes Reward_Vungle_7_0_0.
                    switch (networkVersion) {
                        case "7.0.0":
                        case "7.1.0":
                        case "7.3.1":
                        case "7.3.2":
                            return CustomClassFactory.executeByVersion(packageCustom, name + "_" + VUNGLE_7_0_0_CLASS);
                        case "7.4.0":
                        case "7.4.1":
                        case "7.4.2":
                        case "7.4.3":
                        case "7.5.0":
                            return CustomClassFactory.executeByVersion(packageCustom, name + "_" + VUNGLE_7_4_0_CLASS);
                        default:
                            return CustomClassFactory.executeByVersion(packageCustom, name + "_" + VUNGLE_6_12_0_CLASS);
                    }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached for a format that no case lists, or after the factory throws.
        return null;
    }
}
