/*
 * Pushes, as Gson JSON, a map of every declared field of the object held in the network ad's field
 * IVU. parse fills the inherited tpAdInfo and sdkVersion, takes the network ad from the adapter,
 * and scans only the fields its own class declares. At most one push happens per call.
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

public class Splash_Pangle_6_3_0_2 extends BaseParse {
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

    /**
     * Example: the ad class declares a, IVU and b, and IVU's value declares x=1 and y=2. Then a
     * and b are skipped, the map becomes x→1 and y→2, and the pushed string is {"x":1,"y":2}. Key
     * order follows HashMap iteration.
     */
    private void parsePangleClass(Object cls) {
        try {
            Field[] fields = cls.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Map<String, Object> ret = new HashMap<>();

                try {
                    if (field.getName().equals("IVU") == false) {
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
                        continue;
                    }
                } catch (Throwable e) {
                    continue;
                }
                // The break stops the scan after the single push.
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
