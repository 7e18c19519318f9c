/*
 * Reflectively reads the object stored in the network ad's field rMN and pushes all of that
 * object's own declared fields as one JSON map. parse records the ad info and SDK version, fetches
 * the adapter's network ad, and hands it to parsePangleClass. Any failure inside the per-field
 * work skips that field. Failures outside it are printed, and the method returns without pushing.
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

public class Splash_Pangle_6_2_0_7 extends BaseParse {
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
                // setAccessible lets get read private fields. It runs on every declared field,
                // including ones the name check then skips.
                field.setAccessible(true);
                Map<String, Object> ret = new HashMap<>();

                try {
                    if (field.getName().equals("rMN") == false) {
                        continue;
                    }
                    try {
                        Object obj = field.get(cls);
                        Field[] sub_fields = obj.getClass().getDeclaredFields();
                        for (Field sub_field : sub_fields) {
                            sub_field.setAccessible(true);
                            // The name is logged under the pushsource tag before its value is
                            // read. So the log still shows a name whose get then fails and aborts
                            // the copy.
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
