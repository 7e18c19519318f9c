/*
 * Routes an AppLovin ad to the parser class for its ad format and the installed AppLovin SDK
 * version. check asks executeByVersion for a parser and, if one comes back, runs its parse with
 * the adapter, the ad info and the SDK version string. executeByVersion builds a package name from
 * the format and picks a class suffix by exact match on the version, and CustomClassFactory
 * creates the parser. Unlisted formats, and exceptions during the lookup, give null, so check then
 * does nothing.
 */
package com.elrolix.guard.sdk.ad.applovin;

import com.applovin.sdk.AppLovinSdk;
import com.elrolix.guard.sdk.BaseParseManager;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.factory.CustomClassFactory;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.Locale;

public class ParseApplovinManager extends BaseParseManager {

    /**
     * The constants are class-name suffixes that are joined after the format name. A single suffix
     * can serve several SDK versions, and 13_3_1 is used only for interstitials.
     */
    public final static String APPLOVIN_11_7_0_CLASS = "Applovin_11_7_0";
    public final static String APPLOVIN_12_0_0_CLASS = "Applovin_12_0_0";
    public final static String APPLOVIN_12_1_0_CLASS = "Applovin_12_1_0";
    public final static String APPLOVIN_12_2_0_CLASS = "Applovin_12_2_0";
    public final static String APPLOVIN_12_3_0_CLASS = "Applovin_12_3_0";
    public final static String APPLOVIN_12_4_2_CLASS = "Applovin_12_4_2";
    public final static String APPLOVIN_12_5_0_CLASS = "Applovin_12_5_0";
    public final static String APPLOVIN_13_1_0_CLASS = "Applovin_13_1_0";
    public final static String APPLOVIN_13_3_0_CLASS = "Applovin_13_3_0";
    public final static String APPLOVIN_13_3_1_CLASS = "Applovin_13_3_1";

    @Override
    public void check(TPBaseAdapter adapter, TPAdInfo tpAdInfo) {
        // The format string is mapped to a name such as Banner, Reward or Interstitial inside
        // executeByVersion; a null result means this ad goes unparsed.
        BaseParse baseParse = executeByVersion(tpAdInfo.format);
        if (baseParse != null) {
            baseParse.parse(adapter, tpAdInfo, getNetworkVersion());
        }
    }

    @Override
    public String getNetworkVersion() {
        // The version is the SDK's own constant, so it matches the version string that
        // executeByVersion switches on.
        return AppLovinSdk.VERSION;
    }

    @Override
    public String getNetworkPackage() {
        // This resolves to com.elrolix.guard.sdk.ad.applovin, the base of every parser class name
        // built below.
        return ParseApplovinManager.class.getPackage().getName();
    }

    @Override
    public BaseParse executeByVersion(String format) {
        String version = getNetworkVersion();
        // getNameToFormat turns the ad info's format into the capitalized name that is used both
        // as the switch key and as the class-name prefix.
        String adFormat = getNameToFormat(format);
        // Example: "Reward" gives package "com.elrolix.guard.sdk.ad.applovin.reward." and class
        // "Reward_Applovin_12_5_0". A null adFormat throws here, before the try, and the exception
        // reaches the caller.
        String packageName = getNetworkPackage() + "." + adFormat.toLowerCase(Locale.ROOT) + ".";
        try {
            // Formats that match none of these cases leave the switch and reach the return null
            // below.
            switch (adFormat) {
                case "Banner":
                case "Reward":
                    /*第一个是banner和奖励，第二个是插屏*/
                    switch (version) {
                        case "12.0.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_12_0_0_CLASS);
                        case "12.1.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_12_1_0_CLASS);
                        case "12.2.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_12_2_0_CLASS);
                        case "12.3.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_12_3_0_CLASS);
                        case "12.4.2":
                        case "12.4.3":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_12_4_2_CLASS);
                        case "12.5.0":
                        case "12.6.0":
                        case "12.6.1":
                        case "13.0.0":
                        case "13.0.1":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_12_5_0_CLASS);
                        case "13.1.0":
                        case "13.2.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_13_1_0_CLASS);
                        case "13.3.0":
                        // For Banner and Reward, 13.3.1 reuses the 13_3_0 parser; the Interstitial
                        // branch below gives 13.3.1 its own class.
                        case "13.3.1":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_13_3_0_CLASS);
                        default:
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_11_7_0_CLASS);
                    }
                // Example: format Interstitial with version "12.6.1" gives package
                // "com.elrolix.guard.sdk.ad.applovin.interstitial." and class
                // "Interstitial_Applovin_12_5_0".
                case "Interstitial":
                    switch (version) {
                        case "12.0.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_12_0_0_CLASS);
                        case "12.1.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_12_1_0_CLASS);
                        case "12.2.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_12_2_0_CLASS);
                        case "12.3.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_12_3_0_CLASS);
                        case "12.4.2":
                        case "12.4.3":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_12_4_2_CLASS);
                        case "12.5.0":
                        case "12.6.0":
                        case "12.6.1":
                        case "13.0.0":
                        case "13.0.1":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_12_5_0_CLASS);
                        case "13.1.0":
                        case "13.2.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_13_1_0_CLASS);
                        case "13.3.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_13_3_0_CLASS);
                        case "13.3.1":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_13_3_1_CLASS);
                        default:
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + APPLOVIN_11_7_0_CLASS);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
