/*
 * Takes JSON extension requests, applies the GDPR consent setting to the Fyber ad SDK, and answers
 * through sdkInst.extendFuncCall. extendFunc parses the request, checks its channel, and passes
 * only a setConfig methodId on to setConfig. setConfig turns gdpr 1 or 0 into a consent call on
 * InneractiveAdManager. Each reply is the request JSON with respCode and respMsg added.
 */
package com.netease.ntunisdk.dtExchange;

import android.text.TextUtils;
import android.util.Pair;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.UniSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fyber Exchange SDK扩展能力支持类
 */

public class DTExchangeImpl {

    private static final String TAG = "DTExchangeImpl";
    private final SdkBase sdkInst;

    public DTExchangeImpl(SdkBase sdkInst) {
        this.sdkInst = sdkInst;
    }

    /**
     * 扩展功能方法调用入口
     * @param jsonInfo  json格式的请求信息，字段说明见UniExtendFiled.java
     */
    public void extendFunc(String jsonInfo, Object... objs) {

        // Starts as success; only a setConfig error, an unknown methodId or an exception changes
        // these.
        int respCode = RespConst.success;
        String respMsg = RespConst.successMsg;

        try {
            JSONObject reqInfo = new JSONObject(jsonInfo);
            // 分为两大类支持逻辑，一是透传逻辑，二是渠道方法直接调用逻辑
            String channel = reqInfo.optString(UniExtendFiled.channel);
            String methodId = reqInfo.optString(UniExtendFiled.methodId);
            Pair<Integer, String> resp;
            // An admob request is handled only when subChannel is empty or equals this channel,
            // and only setConfig gets a reply.
            if ("admob".equals(channel)) {
                // 以下逻辑为透传逻辑
                String subChannel = reqInfo.optString(UniExtendFiled.subChannel);
                if (TextUtils.isEmpty(subChannel) || sdkInst.getChannel().equals(subChannel)) {
                    // 目前只对setConfig(gdpr)提供了特殊支持
                    if ("setConfig".equals(methodId)) {
                        resp = setConfig(reqInfo);
                        if (null != resp) {
                            respCode = resp.first;
                            respMsg = resp.second;
                        }

                        // The reply sets subChannel to this channel, so an empty subChannel comes
                        // back filled in.
                        reqInfo.put(UniExtendFiled.subChannel, sdkInst.getChannel());
                        reqInfo.put(UniExtendFiled.respCode, respCode);
                        reqInfo.put(UniExtendFiled.respMsg, respMsg);

                        sdkInst.extendFuncCall(reqInfo.toString());
                    }
                }
                // Returning here skips the shared reply below, so an admob request with another
                // methodId gets no answer.
                return;
            } else if (!sdkInst.getChannel().equals(channel)) {
                // A request for another channel is dropped without a reply.
                return;
            }
            if ("setConfig".equals(methodId)) {
                resp = setConfig(reqInfo);
                if (null != resp) {
                    respCode = resp.first;
                    respMsg = resp.second;
                }
            } else {
                // Any methodId other than setConfig gives respCode 1.
                respCode = RespConst.noMethodId;
                respMsg = RespConst.noMethodIdMsg;
            }
        } catch (Exception e) {
            UniSdkUtils.e(TAG, "extendFunc -> e=" + e.getMessage());
            // A parse failure or a setConfig error ends here with respCode 999.
            respCode = RespConst.exception;
            respMsg = "exception=" + e.getMessage();
        }
        // 调用回调
        try {
            // Parses jsonInfo again so the reply keeps every request field; if jsonInfo was not
            // valid JSON this throws too, and only a log is written.
            JSONObject reqInfo = new JSONObject(jsonInfo);
            reqInfo.put(UniExtendFiled.respCode, respCode);
            reqInfo.put(UniExtendFiled.respMsg, respMsg);

            sdkInst.extendFuncCall(reqInfo.toString());
        } catch (JSONException e) {
            UniSdkUtils.e(TAG, "extendFunc -> e=" + e.getMessage());
        }
    }

    /**
     * Returns null when gdpr is absent, 1 or 0, otherwise (2, paramErrorMsg + "gdpr").
     */
    private Pair<Integer, String> setConfig(JSONObject reqInfo) {

        int respCode = RespConst.success;
        String respMsg = RespConst.successMsg;

        boolean error = false;
        Object gdpr = reqInfo.opt(ConfigFiled.gdpr);
        if (null != gdpr) {
            // Only an Integer counts: gdpr 2, "1", true or 1.0 each give a parameter error.
            if (gdpr instanceof Integer){
                if ((int)gdpr == 1) {
                    InneractiveAdManager.setGdprConsent(true);
                } else if ((int)gdpr == 0) {
                    InneractiveAdManager.setGdprConsent(false);
                } else {
                    error = true;
                }
            } else {
                error = true;
            }
            if (error) {
                respCode = RespConst.paramError;
                respMsg = RespConst.paramErrorMsg + ConfigFiled.gdpr;
            }
        }

        // A null return lets extendFunc keep its success defaults.
        if (error) {
            return new Pair<>(respCode, respMsg);
        }

        return null;
    }
}
