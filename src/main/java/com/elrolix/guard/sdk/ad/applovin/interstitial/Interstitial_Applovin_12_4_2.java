/*
 * Fetches the JSON payload of an AppLovin interstitial through a TradPlus adapter and pushes its
 * string form. After tpAdInfo and sdkVersion are stored, the adapter's network ad is read at
 * declared field "f". The "adObject" field is then read from the class three superclasses above
 * that value's class. The result passes through jsonToMap before reaching pushSourceData.
 */
package com.elrolix.guard.sdk.ad.applovin.interstitial;

import android.util.Log;

import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.utils.JsonUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class Interstitial_Applovin_12_4_2 extends BaseParse {
    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        parseApplovinInterstitialClass(getNetworkObject((TPBaseAdapter) obj));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        // Returns whatever the adapter exposes as its network ad; a null result makes getClass
        // throw inside the try, so nothing is pushed.
        return tpBaseAdapter.getNetworkObjectAd();
    }

    private void parseApplovinInterstitialClass(Object adObjectBase) {
        try {
            Class<?> applovinAdapterCall = adObjectBase.getClass();
            Field mField = applovinAdapterCall.getDeclaredField("f");
            mField.setAccessible(true);
            Object mFieldObject = mField.get(adObjectBase);
            // The ad JSON sits in a field three superclasses above the wrapped ad
            Class<?> adBaseClass = mFieldObject.getClass().getSuperclass().getSuperclass().getSuperclass();
            Field adObjectF = adBaseClass.getDeclaredField("adObject");
            adObjectF.setAccessible(true);
            Log.i("PushSourceRequest", "applovin");
            JSONObject adObject = (JSONObject) adObjectF.get(mFieldObject);
            ConcurrentHashMap<String, Object> adObjectJson = JsonUtils.jsonToMap(adObject);
            if (adObjectJson!=null){
                String adObjectString = adObjectJson.toString();
                // The full payload goes to logcat at info level under this tag before it is
                // pushed.
                Log.i("PushSourceRequest", adObjectString);
                pushSourceData(adObjectString);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

    }
}
