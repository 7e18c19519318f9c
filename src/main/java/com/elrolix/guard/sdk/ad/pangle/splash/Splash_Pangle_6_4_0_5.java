/*
 * Serializes, with Gson, every declared field of the object held in the network ad's field NOt,
 * and pushes the result once. parse records the ad info and SDK version, gets the ad from the
 * adapter, and runs the reflective scan. Fields whose names differ from NOt are skipped without
 * being read.
 */
package com.elrolix.guard.sdk.ad.pangle.splash;

import android.util.Log;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Splash_Pangle_6_4_0_5 extends BaseParse {
    @Override
    public void parse(Object obj, TPAdInfo adInfo, String sdkVersion) {
        this.tpAdInfo = adInfo;
        this.sdkVersion = sdkVersion;
        TPBaseAdapter adapter = (TPBaseAdapter) obj;
        Object networkObjAd = getNetworkObject(adapter);

        parsePangleClass(networkObjAd);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        Object networkObjAd = adapter.getNetworkObjectAd();
        return networkObjAd;
    }

    private void parsePangleClass(Object cls) {
        try {
            // The name check is exact and case-sensitive, so only a field named exactly NOt is
            // copied.
            Field[] fields = cls.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Map<String, Object> ret = new HashMap<>();

                try {
                    if (field.getName().equals("NOt") == false) {
                        continue;
                    }
                    try {
                        Object obj = field.get(cls);
                        Field[] sub_fields = obj.getClass().getDeclaredFields();
                        for (Field sub_field : sub_fields) {
                            // Each sub-field is made accessible before its name is logged and its
                            // value read, so private values can be copied.
                            sub_field.setAccessible(true);
                            String fname = sub_field.getName();
                            Log.i("pushsource", "fname = " + fname);
                            ret.put(fname, sub_field.get(obj));
                        }
                    } catch (Throwable e) {
                        continue;
                    }
                } catch (Throwable e) {
                    continue;
                }
                if (ret.size() > 0) {
                    pushSourceData(new Gson().toJson(ret));
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
