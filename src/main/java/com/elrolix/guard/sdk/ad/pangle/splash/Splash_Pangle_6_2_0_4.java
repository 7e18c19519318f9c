/*
 * Extracts the fields of one nested object inside a TradPlus splash adapter's network ad and
 * pushes them as a JSON object. parse sets the inherited tpAdInfo and sdkVersion first, so they
 * are in place before pushSourceData runs. It then passes the adapter's network ad to
 * parsePangleClass. That method looks only at fields declared by the ad's own class, not its
 * superclasses. It picks the one named hfI and serializes, with Gson, each field declared by that
 * value's class.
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

public class Splash_Pangle_6_2_0_4 extends BaseParse {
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
                Map<String, Object> ret = new HashMap<>();

                try {
                    if (field.getName().equals("hfI") == false) {
                        continue;
                    }
                    try {
                        // A null hfI value makes getClass throw. The catch turns that into
                        // skipping this field, so nothing is pushed for the call.
                        Object obj = field.get(cls);
                        Field[] sub_fields = obj.getClass().getDeclaredFields();
                        for (Field sub_field : sub_fields) {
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
