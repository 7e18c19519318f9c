/*
 * Extracts a Pangle splash ad from a TradPlus adapter's network object and forwards its contents
 * as JSON. parse sets tpAdInfo and sdkVersion before parsePangleClass runs. That method finds the
 * field ed on the ad object and records each field of the value it holds, keyed by field name.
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

public class Splash_Pangle_7_5_0_2 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        parsePangleClass(getNetworkObject((TPBaseAdapter) object));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter baseAdapter) {
        return baseAdapter.getNetworkObjectAd();
    }

    private void parsePangleClass(Object obj) {
        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Map<String, Object> map = new HashMap<>();
                try {
                    // Field names are the obfuscated ones of this Pangle SDK version
                    if (field.getName().equals("ed")) {
                        // A null ed throws on the next getClass; the catch below moves on and
                        // nothing is sent.
                        Object o = field.get(obj);
                        Field[] declaredFields = o.getClass().getDeclaredFields();
                        for (Field field2 : declaredFields) {
                            field2.setAccessible(true);
                            String name = field2.getName();
                            // For example, th, jPh and uBq take their value from getResources, Vgq
                            // from getMainImage, and any other field, static ones too, is stored
                            // as read.
                            if ("th".equals(name) || "jPh".equals(name) || "uBq".equals(name)) {
                                map.put(name, PangleUtils.getResources(o, field2));
                            } else if ("Vgq".equals(name)) {
                                map.put(name, PangleUtils.getMainImage(o, field2));
                            } else {
                                map.put(name, field2.get(o));
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // Continuing discards the partly filled map, so data from a failed read is
                    // never pushed.
                    continue;
                }

                if (map.size() > 0) {
                    pushSourceData(JSON.toJSONString(map));
                    break;
                }
            }
        } catch (Throwable e) {
            // A null ad object fails before the loop and is printed here.
            e.printStackTrace();
        }
    }
}
