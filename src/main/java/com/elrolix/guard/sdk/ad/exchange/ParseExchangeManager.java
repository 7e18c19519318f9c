/*
 * Picks and runs the payload parser for one ad from this network. check asks executeByVersion for
 * a parser matching the ad's format and, if one comes back, calls its parse with the adapter, the
 * ad info and the fixed string from getNetworkVersion. executeByVersion builds a subpackage path
 * and a class name from the format name and this class's package, then hands them to
 * CustomClassFactory.
 */
package com.elrolix.guard.sdk.ad.exchange;

import com.elrolix.guard.sdk.BaseParseManager;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.factory.CustomClassFactory;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.Locale;

public class ParseExchangeManager extends BaseParseManager {

    /**
     * Shared suffix of every parser class name, so the format name plus an underscore gives, for
     * example, Banner_Exchange_9_6_0.
     */
    public static final String EXCHANGE_CLASS = "Exchange_9_6_0";

    @Override
    public void check(TPBaseAdapter tpBaseAdapter, TPAdInfo tpAdInfo) {
        BaseParse baseParse = executeByVersion(tpAdInfo.format);
        // A null parser, returned for unknown formats or failed lookups, means the ad is skipped
        // without error.
        if (baseParse != null) {
            baseParse.parse(tpBaseAdapter, tpAdInfo, getNetworkVersion());
        }
    }

    @Override
    public String getNetworkVersion() {
        // Handed to each parser's parse and stored there as sdkVersion; it plays no part in
        // choosing the class.
        return "11.1.0";
    }

    @Override
    public String getNetworkPackage() {
        return ParseExchangeManager.class.getPackage().getName();
    }

    @Override
    public BaseParse executeByVersion(String format) {
        String networkVersion = getNetworkVersion();
        String formatName = getNameToFormat(format);
        String networkPackage = getNetworkPackage();
        String className = "";
        // With this package and the name Banner, the result is
        // com.elrolix.guard.sdk.ad.exchange.banner. with a trailing dot, matching lowercase
        // subpackages such as nativead and instream.
        networkPackage = networkPackage + "." + formatName.toLowerCase(Locale.ROOT) + ".";
        BaseParse baseParse = null;

        try {
            // Only the known ad formats have a parser class in this package
            int matchFormat;
            // Any name other than these six, including one differing only in case, gets -1,
            // matches no case below and leaves baseParse null.
            switch (formatName) {
                case "Reward":
                    matchFormat = 2;
                    break;
                case "Splash":
                    matchFormat = 4;
                    break;
                case "InStream":
                    matchFormat = 5;
                    break;
                case "Interstitial":
                    matchFormat = 1;
                    break;
                case "Banner":
                    matchFormat = 0;
                    break;
                case "NativeAd":
                    matchFormat = 3;
                    break;
                default:
                    matchFormat = -1;
                    break;
            }

            // All six cases build the class name the same way, so a new format needs its name
            // above, a case here and a class in the matching lowercase subpackage.
            switch (matchFormat) {
                case 0:
                    networkVersion.hashCode();
                    className = formatName + "_" + EXCHANGE_CLASS;
                    baseParse = CustomClassFactory.executeByVersion(networkPackage, className);
                    break;
                case 1:
                    networkVersion.hashCode();
                    className = formatName + "_" + EXCHANGE_CLASS;
                    baseParse = CustomClassFactory.executeByVersion(networkPackage, className);
                    break;
                case 2:
                    networkVersion.hashCode();
                    className = formatName + "_" + EXCHANGE_CLASS;
                    baseParse = CustomClassFactory.executeByVersion(networkPackage, className);
                    break;
                case 3:
                    networkVersion.hashCode();
                    className = formatName + "_" + EXCHANGE_CLASS;
                    baseParse = CustomClassFactory.executeByVersion(networkPackage, className);
                    break;
                case 4:
                    networkVersion.hashCode();
                    className = formatName + "_" + EXCHANGE_CLASS;
                    baseParse = CustomClassFactory.executeByVersion(networkPackage, className);
                    break;
                case 5:
                    networkVersion.hashCode();
                    className = formatName + "_" + EXCHANGE_CLASS;
                    baseParse = CustomClassFactory.executeByVersion(networkPackage, className);
                    break;
            }
        } catch (Exception e) {
            // Any exception from the lookup is printed and swallowed, so the caller gets null.
            e.printStackTrace();
        }

        return baseParse;
    }
}
