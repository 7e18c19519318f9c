/*
 * Picks a parser for a Pangle ad and runs it, based on two inputs: the ad's format and the Pangle
 * SDK version string that is loaded at runtime. check() asks executeByVersion for a BaseParse and,
 * if it gets one, calls parse with the adapter, the ad info and the same SDK version string.
 * executeByVersion turns the format into a name with getNameToFormat and builds a package prefix
 * from this class's package plus that name in lower case. It then picks a class name of the form
 * "<FormatName>_Pangle_x_x_x_x" from a per-format version table and passes both strings to
 * CustomClassFactory. Exceptions raised during the lookup are printed and turn into a null result,
 * and check() treats null as nothing to do.
 */
package com.elrolix.guard.sdk.ad.pangle;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.elrolix.guard.sdk.BaseParseManager;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.factory.CustomClassFactory;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.Locale;

/**
 * pangle解析管理类
 */
public class ParsePangleManager extends BaseParseManager {

    /**
     * Each constant is a class-name suffix, not a version string; executeByVersion prefixes it
     * with the format name and an underscore, so "Reward" plus this constant gives
     * "Reward_Pangle_4_7_0_3". This one is the default branch of all three version tables, so any
     * version string not listed there lands here.
     */
    public static final String PANGLE_4_7_0_3_CLASS  = "Pangle_4_7_0_3";
    public static final String PANGLE_4_7_0_8_CLASS  = "Pangle_4_7_0_8";
    public static final String PANGLE_4_9_0_8_CLASS  = "Pangle_4_9_0_8";
    public static final String PANGLE_5_0_0_9_CLASS  = "Pangle_5_0_0_9";
    /**
     * Only the Interstitial/Reward table uses this suffix; the other tables send the same 5.1.x to
     * 5.3.x versions to PANGLE_5_0_0_9_CLASS.
     */
    public static final String PANGLE_5_1_0_6_CLASS  = "Pangle_5_1_0_6";
    public static final String PANGLE_5_4_0_8_CLASS  = "Pangle_5_4_0_8";
    public static final String PANGLE_5_5_0_3_CLASS  = "Pangle_5_5_0_3";
    public static final String PANGLE_5_8_0_7_CLASS  = "Pangle_5_8_0_7";
    public static final String PANGLE_5_8_0_9_CLASS  = "Pangle_5_8_0_9";
    public static final String PANGLE_5_8_1_0_CLASS  = "Pangle_5_8_1_0";
    public static final String PANGLE_5_9_0_2_CLASS  = "Pangle_5_9_0_2";
    public static final String PANGLE_5_9_0_5_CLASS  = "Pangle_5_9_0_5";
    public static final String PANGLE_5_9_0_6_CLASS  = "Pangle_5_9_0_6";
    public static final String PANGLE_6_0_0_5_CLASS  = "Pangle_6_0_0_5";
    public static final String PANGLE_6_1_0_5_CLASS  = "Pangle_6_1_0_5";
    public static final String PANGLE_6_1_0_6_CLASS  = "Pangle_6_1_0_6";
    public static final String PANGLE_6_1_0_7_CLASS  = "Pangle_6_1_0_7";
    public static final String PANGLE_6_1_0_9_CLASS  = "Pangle_6_1_0_9";
    public static final String PANGLE_6_2_0_4_CLASS  = "Pangle_6_2_0_4";
    public static final String PANGLE_6_2_0_5_CLASS  = "Pangle_6_2_0_5";
    public static final String PANGLE_6_2_0_7_CLASS  = "Pangle_6_2_0_7";
    public static final String PANGLE_6_3_0_2_CLASS  = "Pangle_6_3_0_2";
    public static final String PANGLE_6_3_0_4_CLASS  = "Pangle_6_3_0_4";
    public static final String PANGLE_6_4_0_2_CLASS  = "Pangle_6_4_0_2";
    public static final String PANGLE_6_4_0_5_CLASS  = "Pangle_6_4_0_5";
    public static final String PANGLE_6_4_0_6_CLASS  = "Pangle_6_4_0_6";
    public static final String PANGLE_6_5_0_3_CLASS  = "Pangle_6_5_0_3";
    public static final String PANGLE_6_5_0_4_CLASS  = "Pangle_6_5_0_4";
    public static final String PANGLE_6_5_0_5_CLASS  = "Pangle_6_5_0_5";
    public static final String PANGLE_6_5_0_6_CLASS  = "Pangle_6_5_0_6";
    public static final String PANGLE_6_5_0_8_CLASS  = "Pangle_6_5_0_8";
    public static final String PANGLE_7_1_0_7_CLASS  = "Pangle_7_1_0_7";
    public static final String PANGLE_7_1_0_8_CLASS  = "Pangle_7_1_0_8";
    public static final String PANGLE_7_2_0_5_CLASS  = "Pangle_7_2_0_5";
    public static final String PANGLE_7_2_0_6_CLASS  = "Pangle_7_2_0_6";
    public static final String PANGLE_7_3_0_3_CLASS  = "Pangle_7_3_0_3";
    public static final String PANGLE_7_3_0_4_CLASS  = "Pangle_7_3_0_4";
    public static final String PANGLE_7_5_0_2_CLASS  = "Pangle_7_5_0_2";

    /**
     * Entry point for one ad. The version lookup and the parse happen in sequence on the caller's
     * thread, and tpAdInfo must be non-null because its format field is read before any exception
     * handling applies.
     */
    @Override
    public void check(TPBaseAdapter baseAdapter, TPAdInfo tpAdInfo) {
        // The raw format value goes in here, and executeByVersion converts it to a name such as
        // "Banner" or "Reward".
        BaseParse baseParse = executeByVersion(tpAdInfo.format);
        // A null result covers three cases: an unsupported format name, an exception during
        // lookup, or a null from the factory. In all three the ad is skipped with no error.
        if (null != baseParse) {
            // getNetworkVersion is queried again rather than reused, so the parser receives the
            // same string the SDK reports, which executeByVersion also used to pick the class.
            baseParse.parse(baseAdapter, tpAdInfo, getNetworkVersion());
        }
    }

    @Override
    public String getNetworkVersion() {
        // If this returns null, the inner switch in executeByVersion throws a NullPointerException
        // inside the try, so the method returns null instead of crashing.
        return PAGSdk.getSDKVersion();
    }

    /**
     * Returns this class's own package, "com.elrolix.guard.sdk.ad.pangle", which executeByVersion
     * uses as the root for the per-format subpackages.
     */
    @Override
    public String getNetworkPackage() {
        // Because this is read from the class at runtime, it follows the class if it is moved to
        // another package. The per-format parser classes must then sit in subpackages under that
        // new location.
        return ParsePangleManager.class.getPackage().getName();
    }

    /**
     * Resolves the parser in three stages: format name to subpackage, format name to version
     * table, and SDK version to class-name suffix. Any format name outside the five handled here
     * leaves the result null because the outer switch has no default.
     */
    @Override
    public BaseParse executeByVersion(String format) {
        String versionName = getNetworkVersion();
        // The returned name must be non-null and must exactly match one of the case labels
        // ("Interstitial", "Reward", "NativeAd", "Splash", "Banner") to select a table. A null
        // here throws at the next line, before the try, so the exception reaches the caller of
        // check.
        String formatToName = getNameToFormat(format);
        String packageName = getNetworkPackage() + "." + formatToName.toLowerCase(Locale.ROOT) + ".";
        BaseParse baseParse = null;

        // Only the table lookup and the factory calls are guarded. Any exception they raise,
        // including one from switching on a null version, is absorbed and yields null.
        try {
            // Formats are grouped so that those sharing a parser layout fall through to the same
            // version table. The chosen class name still carries the specific format name, so
            // "Interstitial" and "Reward" resolve to different classes in different subpackages.
            switch (formatToName) {
                case "Interstitial":
                case "Reward":
                    switch (versionName) {
                        case "5.0.0.9":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_0_0_9_CLASS);
                            break;
                        case "5.1.0.6":
                        case "5.1.0.8":
                        case "5.1.1.0":
                        case "5.2.0.5":
                        case "5.2.0.7":
                        case "5.3.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_1_0_6_CLASS);
                            break;
                        case "5.4.0.8":
                        case "5.4.1.1":
                            // In this table 5.4.x stops here; the 5.5.x to 5.7.x versions below
                            // get their own class.
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_4_0_8_CLASS);
                            break;
                        case "5.5.0.3":
                        case "5.5.0.4":
                        case "5.5.0.7":
                        case "5.5.0.8":
                        case "5.6.0.1":
                        case "5.6.0.3":
                        case "5.6.0.4":
                        case "5.7.0.2":
                        case "5.7.0.3":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_5_0_3_CLASS);
                            break;
                        case "5.8.0.7":
                            // From here to the default, each case maps one version to the suffix
                            // with the same digits. Adding support for a new SDK version means
                            // adding a constant and a case in each of the three tables.
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_8_0_7_CLASS);
                            break;
                        case "5.8.0.9":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_8_0_9_CLASS);
                            break;
                        case "5.8.1.0":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_8_1_0_CLASS);
                            break;
                        case "5.9.0.2":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_9_0_2_CLASS);
                            break;
                        case "5.9.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_9_0_5_CLASS);
                            break;
                        case "5.9.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_9_0_6_CLASS);
                            break;
                        case "6.0.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_0_0_5_CLASS);
                            break;
                        case "6.1.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_1_0_5_CLASS);
                            break;
                        case "6.1.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_1_0_6_CLASS);
                            break;
                        case "6.1.0.7":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_1_0_7_CLASS);
                            break;
                        case "6.1.0.9":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_1_0_9_CLASS);
                            break;
                        case "6.2.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_2_0_4_CLASS);
                            break;
                        case "6.2.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_2_0_5_CLASS);
                            break;
                        case "6.2.0.7":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_2_0_7_CLASS);
                            break;
                        case "6.3.0.2":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_3_0_2_CLASS);
                            break;
                        case "6.3.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_3_0_4_CLASS);
                            break;
                        case "6.4.0.2":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_4_0_2_CLASS);
                            break;
                        case "6.4.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_4_0_5_CLASS);
                            break;
                        case "6.4.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_4_0_6_CLASS);
                            break;
                        case "6.5.0.3":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_3_CLASS);
                            break;
                        case "6.5.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_4_CLASS);
                            break;
                        case "6.5.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_5_CLASS);
                            break;
                        case "6.5.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_6_CLASS);
                            break;
                        case "6.5.0.8":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_8_CLASS);
                            break;
                        case "7.1.0.7":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_1_0_7_CLASS);
                            break;
                        case "7.1.0.8":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_1_0_8_CLASS);
                            break;
                        case "7.2.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_2_0_5_CLASS);
                            break;
                        case "7.2.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_2_0_6_CLASS);
                            break;
                        case "7.3.0.3":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_3_0_3_CLASS);
                            break;
                        case "7.3.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_3_0_4_CLASS);
                            break;
                        case "7.5.0.2":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_5_0_2_CLASS);
                            break;
                        default:
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_4_7_0_3_CLASS);
                            break;
                    }
                    // Ends the outer switch. Without it, control would fall into the
                    // NativeAd/Splash case and overwrite baseParse with a class chosen from that
                    // table.
                    break;
                case "NativeAd":
                case "Splash":
                    switch (versionName) {
                        case "4.9.0.8":
                        case "4.9.0.9":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_4_9_0_8_CLASS);
                            break;
                        case "5.0.0.9":
                        case "5.1.0.6":
                        case "5.1.0.8":
                        case "5.1.1.0":
                        case "5.2.0.5":
                        case "5.2.0.7":
                        case "5.3.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_0_0_9_CLASS);
                            break;
                        case "5.4.0.8":
                        case "5.4.1.1":
                        case "5.5.0.3":
                        case "5.5.0.4":
                        case "5.5.0.7":
                        case "5.5.0.8":
                        case "5.6.0.1":
                        case "5.6.0.3":
                        case "5.6.0.4":
                        case "5.7.0.2":
                        case "5.7.0.3":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_4_0_8_CLASS);
                            break;
                        case "5.8.0.7":
                            // One-to-one mapping resumes here and matches the other two tables
                            // version for version.
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_8_0_7_CLASS);
                            break;
                        case "5.8.0.9":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_8_0_9_CLASS);
                            break;
                        case "5.8.1.0":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_8_1_0_CLASS);
                            break;
                        case "5.9.0.2":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_9_0_2_CLASS);
                            break;
                        case "5.9.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_9_0_5_CLASS);
                            break;
                        case "5.9.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_9_0_6_CLASS);
                            break;
                        case "6.0.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_0_0_5_CLASS);
                            break;
                        case "6.1.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_1_0_5_CLASS);
                            break;
                        case "6.1.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_1_0_6_CLASS);
                            break;
                        case "6.1.0.7":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_1_0_7_CLASS);
                            break;
                        case "6.1.0.9":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_1_0_9_CLASS);
                            break;
                        case "6.2.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_2_0_4_CLASS);
                            break;
                        case "6.2.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_2_0_5_CLASS);
                            break;
                        case "6.2.0.7":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_2_0_7_CLASS);
                            break;
                        case "6.3.0.2":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_3_0_2_CLASS);
                            break;
                        case "6.3.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_3_0_4_CLASS);
                            break;
                        case "6.4.0.2":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_4_0_2_CLASS);
                            break;
                        case "6.4.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_4_0_5_CLASS);
                            break;
                        case "6.4.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_4_0_6_CLASS);
                            break;
                        case "6.5.0.3":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_3_CLASS);
                            break;
                        case "6.5.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_4_CLASS);
                            break;
                        case "6.5.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_5_CLASS);
                            break;
                        case "6.5.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_6_CLASS);
                            break;
                        case "6.5.0.8":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_8_CLASS);
                            break;
                        case "7.1.0.7":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_1_0_7_CLASS);
                            break;
                        case "7.1.0.8":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_1_0_8_CLASS);
                            break;
                        case "7.2.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_2_0_5_CLASS);
                            break;
                        case "7.2.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_2_0_6_CLASS);
                            break;
                        case "7.3.0.3":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_3_0_3_CLASS);
                            break;
                        case "7.3.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_3_0_4_CLASS);
                            break;
                        case "7.5.0.2":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_5_0_2_CLASS);
                            break;
                        default:
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_4_7_0_3_CLASS);
                            break;
                    }
                    // Keeps the NativeAd/Splash result from being overwritten by the Banner table
                    // that follows.
                    break;
                case "Banner":
                    switch (versionName) {
                        case "4.7.0.8":
                        case "4.8.0.5":
                        case "4.9.0.5":
                        case "4.9.0.6":
                        case "4.9.0.8":
                        case "4.9.0.9":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_4_7_0_8_CLASS);
                            break;
                        case "5.0.0.9":
                        case "5.1.0.6":
                        case "5.1.0.8":
                        case "5.1.1.0":
                        case "5.2.0.5":
                        case "5.2.0.7":
                        case "5.3.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_0_0_9_CLASS);
                            break;
                        case "5.4.0.8":
                        case "5.4.1.1":
                        case "5.5.0.3":
                        case "5.5.0.4":
                        case "5.5.0.7":
                        case "5.5.0.8":
                        case "5.6.0.1":
                        case "5.6.0.3":
                        case "5.6.0.4":
                        case "5.7.0.2":
                        case "5.7.0.3":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_4_0_8_CLASS);
                            break;
                        case "5.8.0.7":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_8_0_7_CLASS);
                            break;
                        case "5.8.0.9":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_8_0_9_CLASS);
                            break;
                        case "5.8.1.0":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_8_1_0_CLASS);
                            break;
                        case "5.9.0.2":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_9_0_2_CLASS);
                            break;
                        case "5.9.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_9_0_5_CLASS);
                            break;
                        case "5.9.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_5_9_0_6_CLASS);
                            break;
                        case "6.0.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_0_0_5_CLASS);
                            break;
                        case "6.1.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_1_0_5_CLASS);
                            break;
                        case "6.1.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_1_0_6_CLASS);
                            break;
                        case "6.1.0.7":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_1_0_7_CLASS);
                            break;
                        case "6.1.0.9":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_1_0_9_CLASS);
                            break;
                        case "6.2.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_2_0_4_CLASS);
                            break;
                        case "6.2.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_2_0_5_CLASS);
                            break;
                        case "6.2.0.7":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_2_0_7_CLASS);
                            break;
                        case "6.3.0.2":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_3_0_2_CLASS);
                            break;
                        case "6.3.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_3_0_4_CLASS);
                            break;
                        case "6.4.0.2":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_4_0_2_CLASS);
                            break;
                        case "6.4.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_4_0_5_CLASS);
                            break;
                        case "6.4.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_4_0_6_CLASS);
                            break;
                        case "6.5.0.3":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_3_CLASS);
                            break;
                        case "6.5.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_4_CLASS);
                            break;
                        case "6.5.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_5_CLASS);
                            break;
                        case "6.5.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_6_CLASS);
                            break;
                        case "6.5.0.8":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_6_5_0_8_CLASS);
                            break;
                        case "7.1.0.7":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_1_0_7_CLASS);
                            break;
                        case "7.1.0.8":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_1_0_8_CLASS);
                            break;
                        case "7.2.0.5":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_2_0_5_CLASS);
                            break;
                        case "7.2.0.6":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_2_0_6_CLASS);
                            break;
                        case "7.3.0.3":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_3_0_3_CLASS);
                            break;
                        case "7.3.0.4":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_3_0_4_CLASS);
                            break;
                        case "7.5.0.2":
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_7_5_0_2_CLASS);
                            break;
                        default:
                            baseParse = CustomClassFactory.executeByVersion(packageName, formatToName + "_" + PANGLE_4_7_0_3_CLASS);
                            break;
                    }
                    // Last group; the break is kept so that any format case added after it does
                    // not inherit the banner result.
                    break;
            }
        } catch (Exception e) {
            // The failure is only printed. baseParse keeps its initial null because the assignment
            // never completes when the factory call or the switch throws.
            e.printStackTrace();
        }
        // May be null; check() relies on that to skip parsing, so callers other than check must
        // test for null themselves.
        return baseParse;
    }

}
