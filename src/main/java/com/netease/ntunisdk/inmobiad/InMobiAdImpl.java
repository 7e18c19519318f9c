/*
 * Handles extendFunc JSON requests for this SDK's channel or for the admob channel. The only
 * method handled is "setConfig", which checks three GDPR fields and passes them to InMobiConsent.
 * Replies go back through extendFuncCall as the request JSON with respCode and respMsg added.
 */
package com.netease.ntunisdk.inmobiad;

import android.text.TextUtils;
import android.util.Pair;

import com.google.ads.mediation.inmobi.InMobiConsent;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.UniSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiAdImpl {

    private static final String TAG = "InMobiAdImpl";
    private final SdkBase sdkInst;

    public InMobiAdImpl(SdkBase sdk) {
        sdkInst = sdk;
    }

    /**
     * Admob requests get their reply inside the admob branch, or are dropped when they don't
     * match. Requests for another channel get no reply. All other requests are answered once,
     * after the first try block.
     */
    public void extendFunc(String jsonData, Object... params) {
        int respCode = RespConst.success;
        String respMsg = RespConst.successMsg;
        try {
            JSONObject extend = new JSONObject(jsonData);
            String channel = extend.optString(UniExtendFiled.channel);
            String methodId = extend.optString(UniExtendFiled.methodId);
            //admob渠道调用到inmobi去处理gdpr值
            if ("admob".equals(channel)) {
                String subChannel = extend.optString(UniExtendFiled.subChannel);
                // An admob request is handled only when subChannel is empty or names this channel
                // and methodId is "setConfig"; any other admob request is dropped with no reply.
                if ((TextUtils.isEmpty(subChannel) || sdkInst.getChannel().equals(subChannel)) && "setConfig".equals(methodId)) {
                    Pair<Integer, String> pair = setConfig(extend);
                    if (pair != null) {
                        respCode = pair.first;
                        respMsg = pair.second;
                    }
                    // The reply names this SDK's channel as subChannel, so the caller can tell
                    // which SDK answered.
                    extend.put(UniExtendFiled.subChannel, sdkInst.getChannel());
                    extend.put(UniExtendFiled.respCode, respCode);
                    extend.put(UniExtendFiled.respMsg, respMsg);
                    sdkInst.extendFuncCall(extend.toString());
                }
                // Returning here skips the shared reply below, so an admob request is never
                // answered twice; if the admob branch throws, the catch and the reply below still
                // run with code 999.
                return;
            }
            if (!sdkInst.getChannel().equals(channel)) {
                return;
            }
            if ("setConfig".equals(methodId)) {
                Pair<Integer, String> pair = setConfig(extend);
                if (pair != null) {
                    respCode = pair.first;
                    respMsg = pair.second;
                }
            } else {
                respCode = RespConst.noMethodId;
                respMsg = RespConst.noMethodIdMsg;
            }
        } catch (Exception e) {
            UniSdkUtils.e(TAG, "extendFunc -> e=" + e.getMessage());
            respCode = RespConst.exception;
            respMsg = "exception=" + e.getMessage();
        }
        // The request is parsed again because the first parse is out of scope here. If jsonData
        // itself was not valid JSON, this parse fails as well and no reply is sent, only a log
        // line.
        try {
            JSONObject extend = new JSONObject(jsonData);
            extend.put(UniExtendFiled.respCode, respCode);
            extend.put(UniExtendFiled.respMsg, respMsg);
            sdkInst.extendFuncCall(extend.toString());
        } catch (JSONException e) {
            UniSdkUtils.e(TAG, "extendFunc -> e=" + e.getMessage());
        }
    }

    /**
     * Returns null once the consent update is passed to InMobi, or a (paramError, message) pair
     * naming the first field of the wrong type; for example gdpr 2 or the string "1" yields "error
     * in the input, please check gdpr".
     */
    private Pair<Integer, String> setConfig(JSONObject extend) {
        Object consentAvailable = extend.opt(ConfigFiled.gdpr_consent_available);//BOOL
        if (consentAvailable != null && !(consentAvailable instanceof Boolean)) {
            return new Pair<>(RespConst.paramError, RespConst.paramErrorMsg.concat(ConfigFiled.gdpr_consent_available));
        }
        Object consent = extend.opt(ConfigFiled.gdpr_consent);//STRING
        if (consent != null && !(consent instanceof String)) {
            return new Pair<>(RespConst.paramError, RespConst.paramErrorMsg.concat(ConfigFiled.gdpr_consent));
        }
        Object gdprObj = extend.opt(ConfigFiled.gdpr);//Number
        // Records only whether gdpr is present, so a missing gdpr never raises paramError but a
        // present one of any other type does.
        boolean gdpr = gdprObj != null;
        boolean paramError = false;
        String gdprStr = null;
        // Only an Integer 0 or 1 passes: a JSON value such as 1.0 parses as Double and a very
        // large one as Long, so both are rejected.
        if (gdprObj instanceof Integer) {
            Integer gdprInt = (Integer) gdprObj;
            if (gdprInt == 0 || gdprInt == 1) {
                gdprStr = String.valueOf(gdprObj);
            } else {
                paramError = gdpr;
            }
        } else {
            paramError = gdpr;
        }
        if (paramError) {
            return new Pair<>(RespConst.paramError, RespConst.paramErrorMsg.concat(ConfigFiled.gdpr));
        }
        JSONObject consentObject = new JSONObject();
        try {
            if (consentAvailable != null) {
                // The instanceof check above guarantees the cast; a false value is still
                // forwarded.
                consentObject.put(ConfigFiled.gdpr_consent_available, (boolean) consentAvailable);
            }
            if (!TextUtils.isEmpty(gdprStr)) {
                consentObject.put(ConfigFiled.gdpr, gdprStr);
            }
            // TextUtils.isEmpty treats null as empty, so both a missing and an empty consent
            // string are left out.
            if (!TextUtils.isEmpty((String) consent)) {
                consentObject.put(ConfigFiled.gdpr_consent, consent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UniSdkUtils.d(TAG, "setConfig -> consentObject=" + consentObject);
        // The object may be empty when none of the three fields was given; it is passed on anyway.
        InMobiConsent.updateGDPRConsent(consentObject);
        return null;
    }

}
