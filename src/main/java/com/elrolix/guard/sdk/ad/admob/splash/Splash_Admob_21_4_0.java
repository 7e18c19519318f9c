/*
 * Reads a splash ad's data out of the network SDK's ad object through a chain of private fields
 * and sends it to pushSourceData as JSON. The path matches the rewarded parser for the same
 * version, except that the third hop reads field "a" rather than "b". parse records the ad info
 * and version before the walk. The walk runs inside a catch-all, so a missing field or a null link
 * is printed and results in no push.
 */
package com.elrolix.guard.sdk.ad.admob.splash;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class Splash_Admob_21_4_0 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String netWorkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = netWorkVersion;
        // Thrown outside the try, a ClassCastException here propagates to whoever called parse.
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) object;
        Object networkObject = getNetworkObject(tpBaseAdapter);
        parsePangleClass(networkObject);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return tpBaseAdapter.getNetworkObjectAd();
    }

    private void parsePangleClass(Object networkObject) {
        // Walks the SDK's obfuscated fields by name to reach the ad data object
        try {
            Field field = networkObject.getClass().getDeclaredField("zzb");
            field.setAccessible(true);
            Object genObject = field.get(networkObject);
            // This field belongs to the parent class of the runtime object; getDeclaredField on
            // the runtime class alone would throw NoSuchFieldException.
            Field superField = genObject.getClass().getSuperclass().getDeclaredField("zza");
            superField.setAccessible(true);
            Object superObj = superField.get(genObject);
            Field field2 = superObj.getClass().getDeclaredField("a");
            field2.setAccessible(true);
            Object innerObj = field2.get(superObj);
            Field field3 = innerObj.getClass().getSuperclass().getDeclaredField("j");
            field3.setAccessible(true);
            Object jObj = field3.get(innerObj);
            Field[] dataDeclaredFields = jObj.getClass().getDeclaredFields();
            // Gson turns the reached object's fields into JSON; a null object yields the text null
            // instead of an exception.
            pushSourceData(new Gson().toJson(jObj));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
