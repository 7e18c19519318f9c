/*
 * Finds the declared field pFF on the TradPlus adapter's network ad and pushes every declared
 * field of its value as a fastjson2 JSON map. qfG and Sfl are converted through
 * PangleUtils.getResources, Tf through getMainImage, and the rest are copied as stored. parse must
 * receive a TPBaseAdapter and records the ad info and SDK version before any reflection.
 */
package com.elrolix.guard.sdk.ad.pangle.splash;

import com.alibaba.fastjson2.JSON;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.pangle.PangleUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Splash_Pangle_6_5_0_5 extends BaseParse {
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
            // Only fields declared by the network ad's own class are scanned. A null network ad
            // throws here and reaches the outer catch, so nothing is pushed.
            Field[] fields = cls.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Map<String, Object> ret = new HashMap<>();

                try {
                    if (field.getName().equals("pFF") == false) {
                        continue;
                    }
                    try {
                        Object obj = field.get(cls);
                        Field[] sub_fields = obj.getClass().getDeclaredFields();
                        for (Field sub_field : sub_fields) {
                            sub_field.setAccessible(true);
                            String fname = sub_field.getName();
                            // Example: if pFF's value declares qfG, Tf and k="x", the map holds
                            // getResources' result under qfG, getMainImage's result under Tf, and
                            // "x" under k.
                            if ("qfG".equals(fname) || "Sfl".equals(fname)) {
                                ret.put(fname, PangleUtils.getResources(obj, sub_field));
                            } else if ("Tf".equals(fname)) { //MainImage
                                ret.put(fname, PangleUtils.getMainImage(obj, sub_field));
                            } else {
                                ret.put(fname, sub_field.get(obj));
                            }
                        }
                    } catch (Throwable e) {
                        // A null pFF, a failed get or a throwing helper is printed here. The
                        // partial map is then discarded.
                        e.printStackTrace();
                        continue;
                    }
                } catch (Throwable e) {
                    continue;
                }
                if (ret.size() > 0) {
                    // pushSourceData gets the serialized string once, and the loop stops right
                    // after.
                    pushSourceData(JSON.toJSONString(ret));
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
