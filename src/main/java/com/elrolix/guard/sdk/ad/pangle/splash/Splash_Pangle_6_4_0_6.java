/*
 * Copies the fields of the object in the network ad's field IL into a name-to-value map and pushes
 * it as Gson JSON. Most fields are copied raw. Three are routed through PangleUtils helpers, so
 * their stored value is whatever those helpers return rather than the field's own value. parse
 * sets tpAdInfo and sdkVersion, then gets the network ad and scans its declared fields. At most
 * one push is made per call.
 */
package com.elrolix.guard.sdk.ad.pangle.splash;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.pangle.PangleUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Splash_Pangle_6_4_0_6 extends BaseParse {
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
                    if (field.getName().equals("IL") == false) {
                        continue;
                    }
                    try {
                        Object obj = field.get(cls);
                        Field[] sub_fields = obj.getClass().getDeclaredFields();
                        for (Field sub_field : sub_fields) {
                            sub_field.setAccessible(true);
                            String fname = sub_field.getName();
                            // vb and RJ go through getResources, and WR through getMainImage. Each
                            // helper is passed the owning object and the Field. Any exception from
                            // a helper aborts this field's copy through the catch below, and
                            // nothing is pushed.
                            if ("vb".equals(fname) || "RJ".equals(fname)) {
                                ret.put(fname, PangleUtils.getResources(obj, sub_field));
                            } else if ("WR".equals(fname)) {
                                ret.put(fname, PangleUtils.getMainImage(obj, sub_field));
                            } else {
                                ret.put(fname, sub_field.get(obj));
                            }
                        }
                    } catch (Throwable e) {
                        continue;
                    }
                } catch (Throwable e) {
                    continue;
                }
                if (ret.size() > 0) {
                    // Example: IL's value declares vb, WR and n=3. The map then holds
                    // getResources' result under vb, getMainImage's result under WR, and 3 under
                    // n, serialized together.
                    pushSourceData(new Gson().toJson(ret));
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
