/*
 * Reflects into a Pangle ad held by a TradPlus adapter and locates the field whose type name
 * contains "com.bytedance.sdk.openadsdk.core.model.BUe". It reads that object's "xa" list and
 * sends the first element's declared fields as one fastjson JSON object. parse sets the inherited
 * ad info and SDK version fields, then passes getNetworkObject's result to parsePangleClass. Three
 * field names get special handling through PangleUtils; the rest are stored as read.
 */
package com.elrolix.guard.sdk.ad.pangle.interstitial;

import com.alibaba.fastjson2.JSON;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.pangle.PangleUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Interstitial_Pangle_6_5_0_6 extends BaseParse {
    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        parsePangleClass(getNetworkObject((TPBaseAdapter) obj));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return tpBaseAdapter.getNetworkObjectAd();
    }

    /**
     * A new map per ad field means a failure part-way through leaves nothing behind; the first
     * field that yields at least one entry is pushed and the scan stops.
     */
    private void parsePangleClass(Object ad) {
        try {
            // Find the ad model field, take the first entry of its list and push its fields as JSON
            for (Field declaredField : ad.getClass().getDeclaredFields()) {
                declaredField.setAccessible(true);
                Map<String, Object> fieldMap = new HashMap();
                try {
                    Class<?> aClass = declaredField.getType();
                    String cName = aClass.getName();
                    if (cName.contains("com.bytedance.sdk.openadsdk.core.model.BUe")) {
                        // The inner catch and the outer one both skip to the next ad field, so
                        // errors here and errors in the type lookup end the same way.
                        try {
                            Object inner = declaredField.get(ad);
                            Field[] innerFields = inner.getClass().getDeclaredFields();
                            for (Field field : innerFields) {
                                field.setAccessible(true);
                                if (field.getName().equals("xa")) {
                                    List<Object> list = (List<Object>) field.get(inner);
                                    // Only element 0 is read; an empty list throws and is handled
                                    // by the catch below.
                                    Object item = list.get(0);
                                    Field[] itemFields = item.getClass().getDeclaredFields();
                                    for (Field f : itemFields) {
                                        f.setAccessible(true);
                                        String fname = f.getName();
                                        // GIS and wTS store PangleUtils.getResources(item, f) and
                                        // TNB stores PangleUtils.getMainImage(item, f); if either
                                        // helper throws, the whole map for this ad field is
                                        // dropped.
                                        if ("GIS".equals(fname) || "wTS".equals(fname)) {
                                            fieldMap.put(fname, PangleUtils.getResources(item, f));
                                        } else if ("TNB".equals(fname)) {
                                            fieldMap.put(fname, PangleUtils.getMainImage(item, f));
                                        } else {
                                            fieldMap.put(fname, f.get(item));
                                        }
                                    }
                                    break;
                                }
                            }
                        } catch (Throwable e) {
                            continue;
                        }
                    }
                } catch (Throwable e) {
                    continue;
                }
                int size = fieldMap.size();
                if (size > 0) {
                    pushSourceData(JSON.toJSONString(fieldMap));
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
