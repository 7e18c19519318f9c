/*
 * Holds a saved account's uid, name, login type and two status codes, parsed from a serialized map
 * whose keys are the digit strings "0" to "4". A missing status field gets a default: 102 for the
 * minor status and 2 for the age status. A missing type gets 0.
 */
package com.netease.mpay.oversea.assistant;

import android.text.TextUtils;

import java.util.HashMap;

public final class LocalAccount {

    private static final String SAVED_INFO_ACCOUNT_UID    = "0";
    private static final String SAVED_INFO_ACCOUNT_NAME   = "1";
    private static final String SAVED_INFO_ACCOUNT_TYPE   = "2";
    private static final String SAVED_INFO_ACCOUNT_MINOR  = "3";
    private static final String SAVED_INFO_ACCOUNT_ADULT  = "4";

    public String uid;
    public String account;
    public int type;
    public int minorStatus;
    public int ageStatus;

    /**
     * Used only by parse, which overwrites every field afterwards.
     */
    private LocalAccount() {
        this.minorStatus = 102;
        this.ageStatus = 2;
        this.type = 0;
    }

    public LocalAccount(String uid, String account, int type, int minorStatus, int adultStatus) {
        this.uid = uid;
        this.account = account;
        this.type = type;
        this.minorStatus = minorStatus;
        this.ageStatus = adultStatus;
    }

    /**
     * Returns null when the bytes deserialize to something other than a String map, or to an empty
     * map.
     */
    public static LocalAccount parse(byte[] bytes) {

        HashMap<String, String> map = null;
        try {
            map = CryptoUtil.castMap((HashMap<String, String>)CryptoUtil.deserialize(bytes), String.class, String.class);
        } catch (ClassCastException e) {
            return null;
        }

        if (map == null || map.isEmpty())
            return null;

        LocalAccount account = new LocalAccount();
        String strType = map.remove(SAVED_INFO_ACCOUNT_TYPE);
        // The type is parsed without a catch, so a non-numeric type throws NumberFormatException
        // to the caller, while the two status fields fall back to defaults.
        account.type = !TextUtils.isEmpty(strType)
                ? Integer.parseInt(strType)
                : 0;

        String adultStatus = map.remove(SAVED_INFO_ACCOUNT_ADULT);
        String minorStatus = map.remove(SAVED_INFO_ACCOUNT_MINOR);

        int minor;
        // A missing value or one like "abc" gives 102, while "5" gives 5.
        if (TextUtils.isEmpty(minorStatus)) {
            minor = 102;
        } else {
            try {
                minor = Integer.parseInt(minorStatus);
            } catch (Exception e) {
                minor = 102;
            }
        }
        int adult;
        if (TextUtils.isEmpty(adultStatus)) {
            adult = 2;
        } else {
            try {
                adult = Integer.parseInt(adultStatus);
            } catch (Exception e) {
                adult = 2;
            }
        }

        // The name and uid stay null when their keys are absent.
        account.account = map.remove(SAVED_INFO_ACCOUNT_NAME);
        account.uid = map.remove(SAVED_INFO_ACCOUNT_UID);
        account.minorStatus = minor;
        account.ageStatus = adult;
        return account;

    }


    @Override
    public String toString(){
        // The uid is not included in this text.
        return "LocalAccount:{"
                + "account:" + account + ","
                + "type:" + type + ","
                + "minorStatus:" + minorStatus + ","
                + "ageStatus:" + ageStatus + "}\n";
    }

}
