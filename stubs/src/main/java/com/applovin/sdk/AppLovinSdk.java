// Stand-in for the AppLovin ad SDK (outside code, not served): the SDK version, 13.3.0. Not final, so that a test
// can stand for another version.
package com.applovin.sdk;

public class AppLovinSdk {
    public static String VERSION = "13.3.0";
}
