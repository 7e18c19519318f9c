/*
 * Reports an ad's material to the guard API. The constructor keeps the material text, the TradPlus
 * ad info and the ad source's SDK version. postContent merges these with app and device fields
 * into an AES-encrypted JSON body. The reply text goes to the listener unparsed.
 */
package com.elrolix.guard.sdk.network;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.GuardManager;
import com.elrolix.guard.sdk.common.AESUtils;
import com.elrolix.guard.sdk.common.Constants;
import com.elrolix.guard.sdk.common.DataManager;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.HashMap;
import java.util.Map;

public class PushSourceRequest extends BaseHttpRequest {
    /**
     * Holds the raw material. Inside postContent a local variable of the same name shadows it, but
     * only after the map has been filled.
     */
    private String body;

    /**
     * postContent reads this object's fields directly, so a null here throws inside the try and
     * the request goes out with no body.
     */
    private TPAdInfo tpAdInfo;

    private String sdkVersion;

    public PushSourceRequest(String material, TPAdInfo adInfo, String sdkVersion) {
        Log.i("PushSourceRequest", "body = " + material);
        this.body = material;
        this.tpAdInfo = adInfo;
        this.sdkVersion = sdkVersion;
    }

    @Override
    protected String generateURL() {
        boolean debug = DataManager.getInstance().isDebug();
        return Constants.address(debug ? Constants.TESTGUARDAPI : Constants.GUARDAPI);
    }

    @Override
    protected byte[] postContent() {
        Log.i("PushSourceRequest", "postContent = ");
        try {
            Map map = new HashMap();
            DataManager manager = DataManager.getInstance();
            map.put("appkey",
                GuardManager.getInstance().getAppKey());


            map.put("sdkv", manager.getSdkv());
            // Unlike ConfRequest, os is the fixed value "1", and the make, model and OS version
            // come from android.os.Build rather than DataManager.
            map.put("os", "1");
            map.put("package", manager.getAppPackageName());

            map.put("iso", manager.getIsoCountryCode());
            map.put("did", manager.getUuid());
            map.put("device_aaid", manager.getGaid());
            map.put("device_oaid","");
            map.put("device_make", Build.BRAND);
            map.put("device_model", Build.MODEL);
            map.put("device_contype", "" + manager.getDeviceConnectionType());
            map.put("device_osv", Build.VERSION.RELEASE);
            map.put("device_eid", manager.getGaid());
            map.put("device_type", manager.getDevice_type());
            map.put("material", body);
            map.put("adsource_id", tpAdInfo.adNetworkId);
            map.put("adsource_sdkv", sdkVersion);
            // material_sdkv is a fixed string here, while ConfRequest reads it from DataManager.
            map.put("material_sdkv", "1.3.6");
            map.put("request_id", tpAdInfo.requestId);
            map.put("adsource_placement_id", tpAdInfo.adSourcePlacementId);
            map.put("bucket_id", tpAdInfo.bucketId);
            map.put("segment_id", tpAdInfo.segmentId);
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
        Map<String,String> addHeaders = new HashMap<>();
        addHeaders.put("s", GuardManager.getInstance().getUserUUID());
        // The s header carries the user UUID, as in ConfRequest, and text/plain matches the
        // encrypted text body.
        addHeaders.put("content-type", "text/plain");
        return addHeaders;
    }

    @Override
    protected Object parseResult(String resultStr) {
        // No parsing takes place, so any body, including an empty one, is non-null and counts as
        // success.
        Log.i("PushSourceRequest", "result = " + resultStr);
        return resultStr;
    }
}
