/*
 * Picks and runs a version-specific parser for the MTG ad network in the guard SDK. check asks
 * executeByVersion for a BaseParse for the ad's format and, if one comes back, hands it the
 * adapter, the ad info and the network version string. executeByVersion builds a package path from
 * getNetworkPackage and the lowercased format name. It then maps the fixed string from
 * getNetworkVersion to one of the class-name suffix constants and passes package and name to
 * CustomClassFactory.executeByVersion. An unknown format, or a failure while creating the parser,
 * can leave the result null, and then nothing is parsed.
 */
package com.elrolix.guard.sdk.ad.mtg;

import com.elrolix.guard.sdk.BaseParseManager;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.factory.CustomClassFactory;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.Locale;

/**
 * Overrides the network hooks of BaseParseManager and holds no instance state besides static
 * constants, so each call works everything out again from the same fixed values.
 */
public class ParseMTGManager extends BaseParseManager {

    /**
     * Class-name suffixes: each is appended after the format name and an underscore, so the
     * factory receives names like Banner_MTG_MAL_16_2_41. What ends up in the name is the
     * constant's value, not its field name.
     */
    public static final String MAL_16_2_41_CLASS = "MTG_MAL_16_2_41";
    public static final String MAL_16_3_51_CLASS = "MTG_MAL_16_3_51";
    public static final String MAL_16_4_81_CLASS = "MTG_MAL_16_4_81";
    public static final String MAL_16_5_21_CLASS = "MTG_MAL_16_5_21";
    public static final String MAL_16_5_41_CLASS = "MTG_MAL_16_5_41";
    public static final String MAL_16_5_61_CLASS = "MTG_MAL_16_5_61";
    public static final String MAL_16_6_11_CLASS = "MTG_MAL_16_6_11";
    /**
     * From this constant on, the values carry dots where the earlier ones carry underscores, and
     * the string is passed to the factory exactly as it is built, for example
     * Interstitial_MTG_MAL_16.6.31.
     */
    public static final String MAL_16_6_31_CLASS = "MTG_MAL_16.6.31";
    public static final String MAL_16_7_31_CLASS = "MTG_MAL_16.7.31";
    public static final String MAL_16_8_61_CLASS = "MTG_MAL_16.8.61";
    public static final String MAL_16_8_81_CLASS = "MTG_MAL_16.8.81";
    public static final String MAL_16_9_31_CLASS = "MTG_MAL_16.9.31";
    public static final String MAL_16_9_51_CLASS = "MTG_MAL_16.9.51";
    public static final String MAL_16_9_61_CLASS = "MTG_MAL_16.9.61";

    @Override
    public void check(TPBaseAdapter adapter, TPAdInfo adInfo) {
        // adInfo must be non-null, because its format field is read directly and passed on to the
        // lookup.
        BaseParse baseParse = executeByVersion(adInfo.format);
        // A null here means the format is not one of the five names handled below, or no parser
        // could be created; the ad is then skipped without any message from this method.
        if (baseParse != null) {
            // The parser gets this manager's version string rather than one taken from adInfo, so
            // the lookup and the parser both work from the same value.
            baseParse.parse(adapter, adInfo, getNetworkVersion());
        }
    }

    /**
     * The version is a constant, so only the MAL_16.9.91 case labels below are reached at present.
     * They give the 16.9.51 parser for Banner, Interstitial, NativeAd and Splash, and the 16.9.61
     * parser for Reward. Changing this value reroutes every format at once.
     */
    @Override
    public String getNetworkVersion() {
        return "MAL_16.9.91";
    }

    /**
     * Resolves at run time to com.elrolix.guard.sdk.ad.mtg, so the parser packages are looked up
     * under wherever this class lives.
     */
    @Override
    public String getNetworkPackage() {
        return ParseMTGManager.class.getPackage().getName();
    }

    /**
     * Selects a parser in two steps: the format picks the inner switch and the version picks the
     * suffix. For example, format Banner at MAL_16.9.91 asks the factory for
     * Banner_MTG_MAL_16.9.51 in package com.elrolix.guard.sdk.ad.mtg.banner.
     */
    @Override
    public BaseParse executeByVersion(String format) {
        String version = getNetworkVersion();
        // The inherited getNameToFormat must turn the incoming format into a non-null name. The
        // toLowerCase call below runs outside the try, so a null would throw NullPointerException
        // to the caller instead of returning null.
        format = getNameToFormat(format);
        BaseParse baseParse = null;
        String rootPackage = getNetworkPackage() + "." + format.toLowerCase(Locale.ROOT) + ".";
        // Only the factory calls are guarded. If one throws, baseParse keeps whatever it held at
        // that moment, which is null unless a fall-through case had already filled it.
        try {
            // A switch on strings compares with equals, so matching is case-sensitive: a lowercase
            // banner would reach the default and yield null.
            switch (format) {
                // Banner has no parser between 16.2.41 and 16.5.41. Everything from 16.5.41 to
                // 16.8.61 shares one parser, and any version not listed, older or newer, goes to
                // the 16.2.41 default.
                case "Banner":
                    switch (version) {
                        case "MAL_16.5.41":
                        case "MAL_16.5.61":
                        case "MAL_16.5.81":
                        case "MAL_16.5.91":
                        case "MAL_16.6.11":
                        case "MAL_16.6.31":
                        case "MAL_16.6.51":
                        case "MAL_16.6.71":
                        case "MAL_16.7.21":
                        case "MAL_16.7.31":
                        case "MAL_16.7.41":
                        case "MAL_16.7.51":
                        case "MAL_16.7.61":
                        case "MAL_16.7.81":
                        case "MAL_16.8.11":
                        case "MAL_16.8.21":
                        case "MAL_16.8.31":
                        case "MAL_16.8.51":
                        case "MAL_16.8.61":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_5_41_CLASS);
                            break;
                        case "MAL_16.8.81":
                        case "MAL_16.8.91":
                        case "MAL_16.9.21":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_8_81_CLASS);
                            break;
                        case "MAL_16.9.31":
                        case "MAL_16.9.32":
                        case "MAL_16.9.41":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_9_31_CLASS);
                            break;
                        case "MAL_16.9.51":
                        case "MAL_16.9.61":
                        case "MAL_16.9.71":
                        case "MAL_16.9.91":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_9_51_CLASS);
                            break;
                        default:
                            // Catches every unlisted version, including ones newer than
                            // MAL_16.9.91. A version added to getNetworkVersion without a case
                            // here gets the oldest Banner parser.
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_2_41_CLASS);
                            break;
                    }
                    break;
                // Interstitial uses finer steps than Banner. New ranges start at 16.4.81, 16.5.21,
                // 16.5.61, 16.6.11 and 16.6.31 before reaching the later ranges Banner also uses.
                case "Interstitial":
                    switch (version) {
                        case "MAL_16.4.81":
                        case "MAL_16.4.91":
                        case "MAL_16.5.11":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_4_81_CLASS);
                            break;
                        // For MAL_16.5.21 the factory is called twice, first for
                        // Interstitial_MTG_MAL_16_5_21 and then for Interstitial_MTG_MAL_16_5_41.
                        // The second result is returned. If that second call throws, the first
                        // parser stays in baseParse.
                        case "MAL_16.5.21":
                        case "MAL_16.5.31":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_5_21_CLASS);
                            // no break: the 16.5.41 parser below replaces this one
                        case "MAL_16.5.41":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_5_41_CLASS);
                            break;
                        case "MAL_16.5.61":
                        case "MAL_16.5.81":
                        case "MAL_16.5.91":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_5_61_CLASS);
                            break;
                        // MAL_16.6.11 likewise makes two factory calls and ends with the parser
                        // whose suffix value is MTG_MAL_16.6.31.
                        case "MAL_16.6.11":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_6_11_CLASS);
                            // no break: the 16.6.31 parser below replaces this one
                        case "MAL_16.6.31":
                        case "MAL_16.6.51":
                        case "MAL_16.6.71":
                        case "MAL_16.7.21":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_6_31_CLASS);
                            break;
                        case "MAL_16.7.31":
                        case "MAL_16.7.41":
                        case "MAL_16.7.51":
                        case "MAL_16.7.61":
                        case "MAL_16.7.81":
                        case "MAL_16.8.11":
                        case "MAL_16.8.21":
                        case "MAL_16.8.31":
                        case "MAL_16.8.51":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_7_31_CLASS);
                            break;
                        // For Interstitial and Reward, 16.8.61 gets a parser of its own. Banner
                        // and NativeAd keep it in their 16.5.41 range, and Splash keeps it in its
                        // 16.6.11 range.
                        case "MAL_16.8.61":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_8_61_CLASS);
                            break;
                        case "MAL_16.8.81":
                        case "MAL_16.8.91":
                        case "MAL_16.9.21":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_8_81_CLASS);
                            break;
                        case "MAL_16.9.31":
                        case "MAL_16.9.32":
                        case "MAL_16.9.41":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_9_31_CLASS);
                            break;
                        case "MAL_16.9.51":
                        case "MAL_16.9.61":
                        case "MAL_16.9.71":
                        case "MAL_16.9.91":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_9_51_CLASS);
                            break;
                        // As with Banner, versions not listed, including those below 16.4.81, fall
                        // back to the 16.2.41 parser.
                        default:
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_2_41_CLASS);
                            break;
                    }
                    break;
                // Reward matches Interstitial case for case except at the top. There, 16.9.51
                // stands alone and 16.9.61 onward uses a suffix that only Reward uses.
                case "Reward":
                    switch (version) {
                        case "MAL_16.4.81":
                        case "MAL_16.4.91":
                        case "MAL_16.5.11":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_4_81_CLASS);
                            break;
                        // The same double factory call as in Interstitial, here building Reward_
                        // class names; the 16.5.41 result is the one kept.
                        case "MAL_16.5.21":
                        case "MAL_16.5.31":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_5_21_CLASS);
                            // no break: the 16.5.41 parser below replaces this one
                        case "MAL_16.5.41":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_5_41_CLASS);
                            break;
                        case "MAL_16.5.61":
                        case "MAL_16.5.81":
                        case "MAL_16.5.91":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_5_61_CLASS);
                            break;
                        case "MAL_16.6.11":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_6_11_CLASS);
                            // no break: the 16.6.31 parser below replaces this one
                        case "MAL_16.6.31":
                        case "MAL_16.6.51":
                        case "MAL_16.6.71":
                        case "MAL_16.7.21":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_6_31_CLASS);
                            break;
                        case "MAL_16.7.31":
                        case "MAL_16.7.41":
                        case "MAL_16.7.51":
                        case "MAL_16.7.61":
                        case "MAL_16.7.81":
                        case "MAL_16.8.11":
                        case "MAL_16.8.21":
                        case "MAL_16.8.31":
                        case "MAL_16.8.51":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_7_31_CLASS);
                            break;
                        case "MAL_16.8.61":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_8_61_CLASS);
                            break;
                        case "MAL_16.8.81":
                        case "MAL_16.8.91":
                        case "MAL_16.9.21":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_8_81_CLASS);
                            break;
                        case "MAL_16.9.31":
                        case "MAL_16.9.32":
                        case "MAL_16.9.41":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_9_31_CLASS);
                            break;
                        case "MAL_16.9.51":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_9_51_CLASS);
                            break;
                        // With the fixed version MAL_16.9.91, this is the Reward branch taken, so
                        // the factory is asked for Reward_MTG_MAL_16.9.61 in the mtg.reward
                        // package.
                        case "MAL_16.9.61":
                        case "MAL_16.9.71":
                        case "MAL_16.9.91":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_9_61_CLASS);
                            break;
                        default:
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_2_41_CLASS);
                            break;
                    }
                    break;
                // NativeAd groups versions exactly as Banner does. The only difference is its
                // default, which is the 16.3.51 parser rather than 16.2.41.
                case "NativeAd":
                    switch (version) {
                        case "MAL_16.5.41":
                        case "MAL_16.5.61":
                        case "MAL_16.5.81":
                        case "MAL_16.5.91":
                        case "MAL_16.6.11":
                        case "MAL_16.6.31":
                        case "MAL_16.6.51":
                        case "MAL_16.6.71":
                        case "MAL_16.7.21":
                        case "MAL_16.7.31":
                        case "MAL_16.7.41":
                        case "MAL_16.7.51":
                        case "MAL_16.7.61":
                        case "MAL_16.7.81":
                        case "MAL_16.8.11":
                        case "MAL_16.8.21":
                        case "MAL_16.8.31":
                        case "MAL_16.8.51":
                        case "MAL_16.8.61":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_5_41_CLASS);
                            break;
                        case "MAL_16.8.81":
                        case "MAL_16.8.91":
                        case "MAL_16.9.21":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_8_81_CLASS);
                            break;
                        case "MAL_16.9.31":
                        case "MAL_16.9.32":
                        case "MAL_16.9.41":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_9_31_CLASS);
                            break;
                        case "MAL_16.9.51":
                        case "MAL_16.9.61":
                        case "MAL_16.9.71":
                        case "MAL_16.9.91":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_9_51_CLASS);
                            break;
                        default:
                            // Versions below 16.5.41, and any not listed, use the 16.3.51 parser.
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_3_51_CLASS);
                            break;
                    }
                    break;
                // Splash uses coarser ranges than the other formats. 16.6.11 through 16.8.61 share
                // one parser, and 16.9.31 to 16.9.41 stay on the 16.8.81 parser rather than a
                // 16.9.31 one.
                case "Splash":
                    switch (version) {
                        case "MAL_16.5.41":
                        case "MAL_16.5.61":
                        case "MAL_16.5.81":
                        case "MAL_16.5.91":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_5_41_CLASS);
                            break;

                        case "MAL_16.6.11":
                        case "MAL_16.6.31":
                        case "MAL_16.6.51":
                        case "MAL_16.6.71":
                        case "MAL_16.7.21":
                        case "MAL_16.7.31":
                        case "MAL_16.7.41":
                        case "MAL_16.7.51":
                        case "MAL_16.7.61":
                        case "MAL_16.7.81":
                        case "MAL_16.8.11":
                        case "MAL_16.8.21":
                        case "MAL_16.8.31":
                        case "MAL_16.8.51":
                        case "MAL_16.8.61":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_6_11_CLASS);
                            break;
                        case "MAL_16.8.81":
                        case "MAL_16.8.91":
                        case "MAL_16.9.21":
                        case "MAL_16.9.31":
                        case "MAL_16.9.32":
                        case "MAL_16.9.41":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_8_81_CLASS);
                            break;
                        case "MAL_16.9.51":
                        case "MAL_16.9.61":
                        case "MAL_16.9.71":
                        case "MAL_16.9.91":
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_9_51_CLASS);
                            break;
                        default:
                            // As for NativeAd, versions not listed fall back to the 16.3.51
                            // parser.
                            baseParse = CustomClassFactory.executeByVersion(rootPackage, format + "_" + MAL_16_3_51_CLASS);
                            break;
                    }
                    break;
                // Any other format name leaves baseParse null without calling the factory, and
                // check then does nothing.
                default:
                    break;
            }
        } catch (Exception e) {
            // The exception is not rethrown, so the caller carries on with whatever baseParse
            // holds.
            e.printStackTrace();
        }
        // Null when the format is not handled or the first factory call threw. Otherwise it is the
        // value from the last factory call that returned normally.
        return baseParse;
    }
}
