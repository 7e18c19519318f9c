/*
 * Key names of the GDPR fields that setConfig reads and forwards to InMobi.
 */
package com.netease.ntunisdk.inmobiad;

public interface ConfigFiled {
    static String gdpr = "gdpr";
    static String gdpr_consent = "gdpr_consent";
    static String gdpr_consent_available = "gdpr_consent_available";
}
