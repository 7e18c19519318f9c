/*
 * Extracts splash ad data for this SDK layout using a shorter chain of three private fields, with
 * only the last one taken from a parent class. parse records the ad info and version, gets the
 * network object from the adapter, and passes it to parsePangleClass. That method serializes the
 * reached object with Gson for pushSourceData. Any failure is printed and leaves nothing pushed.
 */
package com.elrolix.guard.sdk.ad.admob.splash;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class Splash_Admob_24_1_0 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String netWorkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = netWorkVersion;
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
            // This hop is read from the runtime class itself, so a layout that moves the field to
            // a parent class would throw NoSuchFieldException here.
            Field field2 = genObject.getClass().getDeclaredField("zza");
            field2.setAccessible(true);
            Object innerObj = field2.get(genObject);
            // getSuperclass is required because "zzb" is declared on the parent class, and
            // getDeclaredField does not look at inherited fields.
            Field field3 = innerObj.getClass().getSuperclass().getDeclaredField("zzb");
            field3.setAccessible(true);
            Object dataObj = field3.get(innerObj);
            pushSourceData(new Gson().toJson(dataObj));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
