package com.elrolix.guard.sdk.ad.admob;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;
import com.elrolix.guard.sdk.BaseParseManager;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.factory.CustomClassFactory;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.Locale;

/**
 * ParseAdmobManager
 * Admob反射解析管理类，用于获取对应的Admob及对象
 */
public class ParseAdmobManager extends BaseParseManager {
    public static final String ADMOB_21_4_0_CLASS = "Admob_21_4_0";
    public static final String ADMOB_23_0_0_CLASS = "Admob_23_0_0";
    public static final String ADMOB_23_6_0_CLASS = "Admob_23_6_0";
    public static final String ADMOB_24_0_0_CLASS = "Admob_24_0_0";
    public static final String ADMOB_24_1_0_CLASS = "Admob_24_1_0";
    public static final String ADMOB_24_2_0_CLASS = "Admob_24_2_0";
    public static final String ADMOB_24_3_0_CLASS = "Admob_24_3_0";
    public static final String ADMOB_24_4_0_CLASS = "Admob_24_4_0";


    @Override
    public BaseParse executeByVersion(String format) {
        String version = getNetworkVersion();
        String adFormat = getNameToFormat(format);
        String packageName = getNetworkPackage() + "." + adFormat.toLowerCase(Locale.ROOT) + ".";
        try {
            switch (adFormat) {
                case "NativeAd":
                    switch (version) {
                        case "23.6.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_23_6_0_CLASS);
                        case "24.0.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_23_6_0_CLASS);
                        case "24.1.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_24_1_0_CLASS);
                        case "24.2.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_24_1_0_CLASS);
                        case "24.3.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_24_1_0_CLASS);
                        case "24.4.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_24_1_0_CLASS);
                        default:
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_21_4_0_CLASS);
                    }
                case "Interstitial":
                case "Splash":
                    switch (version) {
                        case "23.0.0":
                        case "23.1.0":
                        case "23.2.0":
                        case "23.3.0":
                        case "23.4.0":
                        case "23.5.0":
                        case "23.6.0":
                        case "24.0.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_23_0_0_CLASS);
                        case "24.1.0":
                        case "24.2.0":
                        case "24.3.0":
                        case "24.4.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_24_1_0_CLASS);
                        default:
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_21_4_0_CLASS);
                    }
                case "Banner":
                    switch (version) {
                        case "23.0.0":
                        case "23.1.0":
                        case "23.2.0":
                        case "23.3.0":
                        case "23.4.0":
                        case "23.5.0":
                        case "23.6.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_23_0_0_CLASS);
                        case "24.0.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_24_0_0_CLASS);
                        case "24.1.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_24_1_0_CLASS);
                        case "24.2.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_24_2_0_CLASS);
                        case "24.3.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_24_3_0_CLASS);
                        case "24.4.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_24_4_0_CLASS);
                        default:
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_21_4_0_CLASS);
                    }
                case "Reward":
                    switch (version) {
                        case "23.0.0":
                        case "23.1.0":
                        case "23.2.0":
                        case "23.3.0":
                        case "23.4.0":
                        case "23.5.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_23_0_0_CLASS);
                        case "23.6.0":
                        case "24.0.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_23_6_0_CLASS);
                        case "24.1.0":
                        case "24.2.0":
                        case "24.3.0":
                        case "24.4.0":
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_24_1_0_CLASS);
                        default:
                            return CustomClassFactory.executeByVersion(packageName, adFormat + "_" + ADMOB_21_4_0_CLASS);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getNetworkVersion() {
        VersionInfo versionInfo = MobileAds.getVersion();
        return versionInfo.getMajorVersion() + "." + versionInfo.getMinorVersion() + "." + versionInfo.getMicroVersion();
    }

    @Override
    public String getNetworkPackage() {
        return ParseAdmobManager.class.getPackage().getName();
    }

    @Override
    public void check(TPBaseAdapter adapter, TPAdInfo info) {
        BaseParse parse = executeByVersion(info.format);
        if (parse != null) {
            parse.parse(adapter, info, getNetworkVersion());
        }
    }
}
