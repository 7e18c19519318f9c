package com.netease.ntunisdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codes put into respCode of extend call replies, with the messages of the sibling RespConst files.
 */
public final class ExtendCode {
    public static final int SUCCESS = 0;
    public static final int NO_EXIST_METHOD = 1;

    private ExtendCode() {
    }

    /**
     * Puts respCode and its respMsg into the reply object.
     */
    public static void formatResult(JSONObject jo, int code) throws JSONException {
        jo.put("respCode", code);
        jo.put("respMsg", code == SUCCESS ? "success" : "the methodId not exist");
    }
}
