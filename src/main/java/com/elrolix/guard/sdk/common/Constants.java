/*
 * Holds shared constants: numeric network ids with a few network names, ad format labels, and the
 * config and material endpoint URLs. It also has a helper that can redirect those URLs to another
 * server through a system property.
 */
package com.elrolix.guard.sdk.common;

public class Constants {

    public static final int VUNGLE  = 7;
    public static final String GUARDCONF = "https://api.sample-service.example/conf";
    public static final String GUARDAPI = "https://api.sample-service.example/material";
    public static final String TESTGUARDCONF = "http://test-api.sample-service.example/conf";
    public static final String TESTGUARDAPI = "http://test-api.sample-service.example/material";

    /**
     * System property: when set to an origin such as "http://127.0.0.1:18083", both endpoints go
     * there with their own paths.
     */
    public static final String SERVER_PROPERTY = "elrolix.guard.server";

    public static String address(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // Keeps everything from the first slash after the scheme's double slash, so the configured
        // origin replaces only the scheme and host. For example, the conf URL keeps its /conf
        // path.
        return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }


    public static final String INTERSTITIAL = "Interstitial";
    public static final String SPLASH = "Splash";
    public static final String BANNER = "Banner";
    public static final String NATIVE = "NativeAd";
    public static final String REWARD = "Reward";
    public static final String INSTREAM = "InStream";

    public static final int MTG = 18;
    public static final String NAME_MTG = "MTG";
    public static final int PANGLE = 19;
    public static final String NAME_PANGLE = "Pangle";

    public static final int ADMOB = 2;
    public static final int ADX = 40;
    public static final int APPLOVIN = 9;



}
