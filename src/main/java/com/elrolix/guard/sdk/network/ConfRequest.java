/*
 * Fetches the guard configuration with a POST to a test or live address chosen by the debug flag.
 * The body is a JSON map of app and device fields, AES-encrypted as a whole. The reply is
 * decrypted and decoded by Gson into GuardConfInfo.
 */
package com.elrolix.guard.sdk.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.GuardManager;
import com.elrolix.guard.sdk.bean.GuardConfInfo;
import com.elrolix.guard.sdk.common.AESUtils;
import com.elrolix.guard.sdk.common.Constants;
import com.elrolix.guard.sdk.common.DataManager;

import java.util.HashMap;
import java.util.Map;

public class ConfRequest extends BaseHttpRequest {


    @Override
    protected String generateURL() {
        boolean debug = DataManager.getInstance().isDebug();
        return Constants.address(debug ? Constants.TESTGUARDCONF : Constants.GUARDCONF);
    }

    @Override
    protected byte[] postContent() {
        try {
            // Gson serializes the map into one JSON object, and the whole string is then
            // encrypted, so the server receives ciphertext text rather than plain JSON.
            Map map = new HashMap();
            DataManager manager = DataManager.getInstance();
            map.put("appkey",
                GuardManager.getInstance().getAppKey());


            map.put("sdkv", manager.getSdkv());
            map.put("os", manager.getOs());
            map.put("package", manager.getAppPackageName());

            map.put("iso", manager.getIsoCountryCode());
            map.put("did", manager.getUuid());
            map.put("device_aaid", manager.getGaid());
            // device_oaid is always sent empty, and device_eid repeats the GAID value.
            map.put("device_oaid","");
            map.put("device_make", manager.getDevice_make());
            map.put("device_model", manager.getDevice_model());
            // Concatenating with "" makes the connection type a JSON string rather than a number.
            map.put("device_contype", "" + manager.getDeviceConnectionType());
            map.put("device_osv", manager.getDevice_osv());
            map.put("device_eid", manager.getGaid());
            map.put("device_type", manager.getDevice_type());
            map.put("material_sdkv", manager.getMaterial_sdkv());

            String body = new AESUtils().encrypt(new Gson().toJson(map));
            Log.i("PushSourceRequest", "body = " + body);
            return body.getBytes("UTF-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int requestType() {
        return POST;
    }

    @Override
    protected Map<String, String> addHeaders() {
        Map<String, String> addHeaders = new HashMap<>();
        // Header s carries the user UUID. Unlike PushSourceRequest, no content-type header is set.
        addHeaders.put("s", GuardManager.getInstance().getUserUUID());
        return addHeaders;
    }

    @Override
    protected Object parseResult(String resultStr) {
        Log.i("PushSourceRequest", "conf result = " + resultStr);
        // The body string is never null. An empty body skips decoding and reaches loadSuccess as
        // an empty String rather than a GuardConfInfo. A decrypt result that Gson turns into null
        // is reported as a parse error.
        if (!TextUtils.isEmpty(resultStr)) {
            resultStr = new AESUtils().decrypt(resultStr);
            return new Gson().fromJson(resultStr, GuardConfInfo.class);
        }
        return resultStr;
    }

}
