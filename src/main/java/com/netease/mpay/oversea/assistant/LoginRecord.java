/*
 * One login history entry parsed from JSON, with defaults for absent fields. fromJson never
 * returns null: malformed JSON yields an empty record whose key is null. key is the sdkUid, and a
 * record is marked invalid when that is empty or loginType is missing.
 */
package com.netease.mpay.oversea.assistant;

import android.text.TextUtils;

import org.json.JSONObject;

public class LoginRecord {

    public long timestamp;
    public int loginType;

    public String sdkUid;
    public String sdkToken;

    public String roleName;
    public String serverName;
    public String nickName;
    public String bindIds;
    public String account;
    public int age;
    public int deviceStatus;

    public String hydraAccountId;

    public boolean enable;
    /**
     * Starts true; only the JSON constructor can clear it.
     */
    private boolean invalid = true;

    private static class JsonKeys {
        public static String timestamp = "timestamp";
        public static String loginType = "loginType";

        public static String sdkUid = "sdkUid";
        public static String sdkToken = "sdkToken";

        public static String roleName = "roleName";
        public static String serverName = "serverName";
        public static String nickName = "nickName";
        public static String bindIds = "bindIds";
        public static String account = "account";
        public static String enable = "enable";

        public static String age = "age";
        public static String deviceStatus = "device_status";
        public static String hydraAccountId = "hydra_account_id";
    }

    /**
     * The empty braces make an anonymous subclass, which records LoginRecord as its superclass's
     * type argument.
     */
    public static final TypedMarker<LoginRecord> typeToken = new TypedMarker<LoginRecord>() {
    };

    public static LoginRecord fromJson(String serialized) {

        LoginRecord record = null;

        try {
            JSONObject obj = new JSONObject(serialized);
            record = new LoginRecord(obj);
        } catch (Exception e) {
            // Such a record has a null key, so AccountHistory's contains check fails and the
            // record is skipped.
            record = new LoginRecord();
        }

        return record;

    }

    private LoginRecord() {
        this.invalid = true;
    }

    private LoginRecord(JSONObject obj) {

        this.invalid = true;

        timestamp = obj.optLong(JsonKeys.timestamp);
        // -99 marks a missing login type and makes the record invalid.
        loginType = obj.optInt(JsonKeys.loginType, -99);

        sdkUid = obj.optString(JsonKeys.sdkUid);
        sdkToken = obj.optString(JsonKeys.sdkToken);
        roleName = obj.optString(JsonKeys.roleName, "--");
        serverName = obj.optString(JsonKeys.serverName, "--");
        nickName = obj.optString(JsonKeys.nickName);
        // A missing bindIds or account gives "", while roleName and serverName default to "--",
        // enable to true and age to 2.
        bindIds = obj.optString(JsonKeys.bindIds, "");
        account = obj.optString(JsonKeys.account, "");
        enable = obj.optBoolean(JsonKeys.enable, true);
        age = obj.optInt(JsonKeys.age, 2);
        deviceStatus = obj.optInt(JsonKeys.deviceStatus, 0);
        hydraAccountId = obj.optString(JsonKeys.hydraAccountId, "");

        key = sdkUid;

        // An empty sdkUid makes the record invalid, while sdkUid "u1" with loginType 2 gives a
        // valid record.
        invalid = TextUtils.isEmpty(key) || (loginType == -99);
    }

    public String key;


}
