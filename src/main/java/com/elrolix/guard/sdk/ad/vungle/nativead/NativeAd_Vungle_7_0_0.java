/*
 * Serializes a native ad's private asset map to Gson JSON and pushes it, using the ad info and
 * version that parse stores first. A missing field or a value that is not a LinkedHashMap throws,
 * and the catch prints and swallows it.
 */
package com.elrolix.guard.sdk.ad.vungle.nativead;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class NativeAd_Vungle_7_0_0 extends BaseParse {

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return getNativeAd(tpBaseAdapter);
    }

    @Override
    public void parse(Object o, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        Object object = getNetworkObject((TPBaseAdapter) o);
        parseBanner(object);
    }

    public void parseBanner(Object o) {
        try {
            Field assetMapField = o.getClass().getDeclaredField("nativeAdAssetMap");
            assetMapField.setAccessible(true);
            // A null field value serializes to the JSON string null and is still pushed.
            LinkedHashMap map = (LinkedHashMap) assetMapField.get(o);
            pushSourceData(new Gson().toJson(map));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
