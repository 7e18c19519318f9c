/*
 * Reads the JSON data of a loaded banner ad out of the TradPlus adapter's objects and forwards it.
 * parse saves the ad info and version string, takes the banner's network object (render view as
 * fallback) from getNetworkObject, and passes it to parseApplovinBannerClass. That step reads
 * private field "aGZ" by reflection and then the "adObject" JSONObject declared three superclasses
 * up from the value's class. The JSON goes through JsonUtils.jsonToMap, and the map's string is
 * logged and given to pushSourceData. Errors in the reflection are printed, not rethrown.
 */
package com.elrolix.guard.sdk.ad.applovin.banner;

import android.util.Log;
import android.view.View;

import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.utils.JsonUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class Banner_Applovin_12_1_0 extends BaseParse {

    @Override
    public void parse(Object adapterObj, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;

        Object object = getNetworkObject((TPBaseAdapter) adapterObj);
        parseBanner(object);
    }

    private void parseBanner(Object object) {
        parseApplovinBannerClass(object);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        TPBannerAdImpl mRenderAd = getBannerAd(adapter);
        if (mRenderAd != null) {
            Object networkObj = mRenderAd.getNetworkObj();
            if (networkObj != null) {
                return networkObj;
            }

            View renderView = mRenderAd.getRenderView();
            if (renderView != null) {
                return renderView;
            }
        }

        return null;
    }

    private void parseApplovinBannerClass(Object object) {
        try {
            // Reads the ad's JSON through the SDK's obfuscated field and its base class's "adObject"
            Field f1 = object.getClass().getDeclaredField("aGZ");
            // setAccessible lets the private field be read; without it, get would throw
            // IllegalAccessException.
            f1.setAccessible(true);
            Object obj = f1.get(object);
            Field f2 = obj.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("adObject");
            f2.setAccessible(true);
            // The cast throws ClassCastException if "adObject" holds anything other than a
            // JSONObject, while a null value passes the cast unchanged.
            JSONObject finalObj = (JSONObject) f2.get(obj);

            ConcurrentHashMap map = JsonUtils.jsonToMap(finalObj);
            if (map != null) {
                String data = map.toString();
                Log.i("PushSourceRequest", data);
                pushSourceData(data);
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
