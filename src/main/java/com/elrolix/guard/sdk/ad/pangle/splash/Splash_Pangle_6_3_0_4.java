/*
 * Collects the declared fields of the object in the network ad's field Sg into a map and sends it
 * as Gson JSON through pushSourceData. parse sets the ad info and SDK version before reflection.
 * It then resolves the network ad with getNetworkObject and scans that ad's own declared fields
 * for Sg.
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

public class Splash_Pangle_6_3_0_4 extends BaseParse {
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
            Field[] fields = cls.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // A fresh map is made for each field, so a copy aborted partway through is thrown
                // away rather than mixed into a later push.
                Map<String, Object> ret = new HashMap<>();

                try {
                    if (field.getName().equals("Sg") == false) {
                        continue;
                    }
                    try {
                        Object obj = field.get(cls);
                        Field[] sub_fields = obj.getClass().getDeclaredFields();
                        for (Field sub_field : sub_fields) {
                            sub_field.setAccessible(true);
                            String fname = sub_field.getName();
                            Log.i("pushsource", "fname = " + fname);
                            ret.put(fname, sub_field.get(obj));
                        }
                    } catch (Throwable e) {
                        // Any read failure, such as a null Sg value, drops the partial map for
                        // this field and moves on without pushing.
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
