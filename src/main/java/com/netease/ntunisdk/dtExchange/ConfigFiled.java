/*
 * Names the request key whose integer value setConfig turns into GDPR consent.
 */
package com.netease.ntunisdk.dtExchange;

public interface ConfigFiled {
    String gdpr = "gdpr";
}
