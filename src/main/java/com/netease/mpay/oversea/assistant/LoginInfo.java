/*
 * Holds one saved login session and rebuilds it from a serialized map of numeric string keys.
 * parse removes each known key from the map, parses numbers with defaults, and keeps any keys that
 * are left in rawData. It yields null when neither type key is set, or when the type or the login
 * account count is not numeric.
 */
package com.netease.mpay.oversea.assistant;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginInfo {

    /**
     * Keys into the saved map. "4" is the older type key and "7" the newer one, and parse prefers
     * "7".
     */
    private static final String SAVED_INFO_ACCOUNT_UID = "1";
    private static final String SAVED_INFO_ACCOUNT_TOKEN = "2";
    private static final String SAVED_INFO_ACCOUNT_SECRET = "3";
    private static final String SAVED_INFO_ACCONUT_TYPE = "4";
    private static final String SAVED_INFO_ACCOUNT_NAME = "5";
    private static final String SAVED_INFO_ACCOUNT_LOGIN_TYPE_LIST = "6";
    private static final String SAVED_INFO_ACCONUT_TYPE_NEW = "7";
    private static final String SAVED_INFO_ACCOUNT_REFRESH_NEW = "8";
    private static final String SAVED_INFO_LOGIN_ACCOUNTS = "10";
    private static final String SAVED_INFO_ACCOUNT_BIND_TYPES_INFO = "11";
    private static final String SAVED_INFO_ACCONUT_HAS_LOGOUT = "12";

    private static final String SAVED_INFO_ACCOUNT_NICKNAME_NEW = "13";

    private static final String SAVED_INFO_ACCOUNT_QUICK_LOGIN_ENABLE = "14";
    private static final String SAVED_INFO_ACCOUNT_SECURITY_EMAIL = "15";

    private static final String SAVED_INFO_ADULT_STATUS = "16";
    private static final String SAVED_INFO_MINOR_STATUS = "17";

    private static final String SAVED_INFO_HYDRA_TOKEN = "18";
    private static final String SAVED_INFO_ACTION_TYPE = "19";
    private static final String SAVED_INFO_INHERIT_TYPE_NEW = "20";

    /**
     * Defaults to true and stays true unless a stored value other than "1" is present.
     */
    public boolean needRefresh = true;
    public boolean loggedOut = false;
    public String uid;
    public String token;
    public String secret;
    public int loginAccounts = 0;
    public String account;
    public String nickname;
    public String securityEmail = "";

    /**
     * These defaults, 2 and 102, match the ones LocalAccount uses.
     */
    public int ageStatus = 2;
    public int minorStatus = 102;
    public String isoCode;


    public int type;
    public String hydraAccountId;

    /**
     * After parse, holds only the map entries that no known key consumed.
     */
    private HashMap<String, String> rawData = null;

    public ArrayList<Integer> loginTypes;
    public String bindIds;

    /**
     * Read from key "19"; defaults to 0.
     */
    public int deviceStatus = 0;

    // 是否需要快速登录
    public boolean quickLoginEnabled = true;

    /**
     * True only when key "20" equals "1".
     */
    public boolean inheritLogin = false;

    /**
     * loggedOut is set when key "12" is present and is not "0".
     */
    public boolean hasLogout() {
        return loggedOut;
    }

    /**
     * Returns null when the bytes are not a String map, the map is empty, no type is stored, or
     * the type or account count is not numeric.
     */
    public static LoginInfo parse(byte[] bytes) {
        HashMap<String, String> map = null;
        try {
            map = CryptoUtil.castMap((HashMap<String, String>) CryptoUtil.deserialize(bytes), String.class, String.class);
        } catch (ClassCastException e) {
            return null;
        }

        if (map == null || map.isEmpty())
            return null;

        ArrayList<byte[]> loginTypes = null;
        try {
            String raw = map.remove(SAVED_INFO_ACCOUNT_LOGIN_TYPE_LIST);
            // The login-type list is itself a serialized list of byte arrays, each holding a
            // decimal number as text: the bytes of "3" give 3, and non-numeric items are dropped.
            if (raw != null)
                loginTypes = CryptoUtil.castList((ArrayList<byte[]>)CryptoUtil.deserialize(Codec.decode(raw)), byte[].class);
        } catch (ClassCastException e) {
        }

        ArrayList<Integer> outTypes = new ArrayList<Integer>();
        if (loginTypes != null) {
            for (byte[] item : loginTypes) {
                try{
                    outTypes.add(Integer.valueOf(new String(item)));
                } catch (Exception e) {
                }
            }
        }

        String refreshValue = map.remove(SAVED_INFO_ACCOUNT_REFRESH_NEW);
        String typeValue = map.remove(SAVED_INFO_ACCONUT_TYPE_NEW);
        String legacyTypeValue = map.remove(SAVED_INFO_ACCONUT_TYPE);
        String loginAccounts = map.remove(SAVED_INFO_LOGIN_ACCOUNTS);
        String bindIdsList = map.remove(SAVED_INFO_ACCOUNT_BIND_TYPES_INFO);
        String hasLogout = map.remove(SAVED_INFO_ACCONUT_HAS_LOGOUT);
        String nickname = map.remove(SAVED_INFO_ACCOUNT_NICKNAME_NEW);
        String quickLoginEnable = map.remove(SAVED_INFO_ACCOUNT_QUICK_LOGIN_ENABLE);
        String securityEmail = map.remove(SAVED_INFO_ACCOUNT_SECURITY_EMAIL);
        String hydraAccountId = map.remove(SAVED_INFO_HYDRA_TOKEN);
        String inheritValue = map.remove(SAVED_INFO_INHERIT_TYPE_NEW);

        int adultStatus;
        try {
            // Integer.parseInt(null) throws NumberFormatException, so an absent key also falls
            // back to the default.
            adultStatus = Integer.parseInt(map.remove(SAVED_INFO_ADULT_STATUS));
        } catch (Exception e) {
            adultStatus = 2;
        }
        int minorStatus;
        try {
            minorStatus = Integer.parseInt(map.remove(SAVED_INFO_MINOR_STATUS));
        } catch (Exception e) {
            minorStatus = 102;
        }

        int deviceStatus;
        try {
            deviceStatus = Integer.parseInt(map.remove(SAVED_INFO_ACTION_TYPE));
        } catch (Exception e) {
            deviceStatus = 0;
        }

        // 兼容原来的type字段
        if (TextUtils.isEmpty(typeValue)) {
            typeValue = legacyTypeValue;
        }
        // With neither the new nor the old type key set, there is no record.
        if (TextUtils.isEmpty(typeValue)) {
            return null;
        }

        try {
            // The uid, token, secret and name stay null when their keys are absent, and the type
            // must parse or the whole record is null.
            LoginInfo loginInfo = new LoginInfo(map.remove(SAVED_INFO_ACCOUNT_UID),
                    map.remove(SAVED_INFO_ACCOUNT_TOKEN),
                    map.remove(SAVED_INFO_ACCOUNT_SECRET),
                    map.remove(SAVED_INFO_ACCOUNT_NAME),
                    TextUtils.isEmpty(securityEmail) ? "" : securityEmail,
                    !TextUtils.isEmpty(hydraAccountId) ? hydraAccountId : "",
                    Integer.parseInt(typeValue), bindIdsList, outTypes, adultStatus, minorStatus, deviceStatus);
            // The arguments above have already removed their keys, so rawData keeps only
            // unrecognised entries.
            loginInfo.rawData = map;

            // A missing value or "1" gives true, and "0" gives false.
            loginInfo.needRefresh = TextUtils.isEmpty(refreshValue) || refreshValue.equals("1");
            // "1" marks the record as logged out, while "0" or a missing value does not.
            loginInfo.loggedOut = !TextUtils.isEmpty(hasLogout) && !hasLogout.equals("0");
            loginInfo.inheritLogin = !TextUtils.isEmpty(inheritValue) && inheritValue.equals("1");

            if (!TextUtils.isEmpty(loginAccounts)) {
                // A non-numeric count throws NumberFormatException, which the catch below turns
                // into null for the whole record.
                loginInfo.loginAccounts = Integer.parseInt(loginAccounts);
            }

            loginInfo.nickname = nickname;
            // Only an explicit "1" enables quick login; a missing value gives false, even though
            // the field itself defaults to true.
            loginInfo.quickLoginEnabled = !TextUtils.isEmpty(quickLoginEnable) && quickLoginEnable.equals("1") ? true : false;
            return loginInfo;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private LoginInfo(String uid, String token, String secret,
                      String account, String securityEmail, String hydraId, int type, String bindIds,
                      ArrayList<Integer> loginTypes, int adultStatus, int minorStatus, int deviceStatus) {
        this.uid = uid;
        this.token = token;
        this.secret = secret;
        this.type = type;
        this.loginTypes = loginTypes;
        this.account = account;
        this.hydraAccountId = hydraId;
        this.securityEmail = TextUtils.isEmpty(securityEmail) ? "" : securityEmail;
        this.bindIds = bindIds;
        // parse replaces this empty map with the remaining entries.
        rawData = new HashMap<String, String>();

        this.ageStatus = adultStatus;
        this.minorStatus = minorStatus;
        this.deviceStatus = deviceStatus;
    }


    @Override
    public String toString() {
        // The text includes the token and the hydra account id.
        return "LoginInfo:\n"
                + "uid:" + uid + "\n"
                + "nikename:" + nickname + "\n"
                + "type:" + type + "\n"
                + "token:" + token + "\n"
                + "hydra:" + hydraAccountId + "\n"
                + "login accounts:" + loginAccounts + "\n"
                + "account:" + account + "\n"
                + "securityEmail:" + securityEmail + "\n"
                + "bindIDList:" + bindIds + "\n"
                + "needReFresh:" + needRefresh + "\n"
                + "ageStatus:" + ageStatus + "\n"
                + "minorStatus:" + minorStatus + "\n"
                + "iso_code:" + isoCode + "\n"
                + "deviceStatus:" + deviceStatus + "\n"
                + "hasLogout:" + loggedOut + "\n"
                + "isInheritLogin:" + inheritLogin + "\n"
                + "quickLoginEnable:" + quickLoginEnabled;
    }
}
