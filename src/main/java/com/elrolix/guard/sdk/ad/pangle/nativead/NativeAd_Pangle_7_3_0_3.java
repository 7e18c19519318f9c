/*
 * Pulls the fields of a Pangle native ad's inner data object out by reflection and hands them to
 * pushSourceData as one fastjson2 JSON string. parse records the ad info and version, gets the
 * network object through getNativeAd, and passes it to parseNative. parseNative starts at the
 * superclass of that object and goes down two levels of fields, each named phM, then copies every
 * declared field of the object it reaches into a map. A few named fields are routed through
 * PangleUtils on the way. At most one push happens per parse call.
 */
package com.elrolix.guard.sdk.ad.pangle.nativead;

import com.alibaba.fastjson2.JSON;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.pangle.PangleUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class NativeAd_Pangle_7_3_0_3 extends BaseParse {

    /**
     * Casts obj to TPBaseAdapter outside any try, so a non-adapter argument throws
     * ClassCastException to the caller. tpAdInfo and sdkVersion are set first, so they are already
     * in place when parseNative pushes.
     */
    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        TPBaseAdapter adapter = (TPBaseAdapter) obj;
        Object object = getNetworkObject(adapter);
        parseNative(object);
    }


    public void parseNative(Object obj) {
        // A null network object ends the call with nothing pushed.
        if (null != obj) {
            try {
                Class<?> clazz = obj.getClass();
                // Only fields declared on the immediate superclass are scanned, not those of the
                // runtime class itself.
                Field[] fieldArray = clazz.getSuperclass().getDeclaredFields();
                for (Field itField : fieldArray) {
                    // This call sits outside the inner try, so a failure here reaches the outer
                    // catch and ends the whole scan.
                    itField.setAccessible(true);
                    // A fresh map per outer field means a half-built map from a failed field is
                    // never carried into the next one.
                    Map<String, Object> map = new HashMap<>();
                    try {
                        String str = itField.getName();
                        if ("phM".equals(str)) {
                            Object o = itField.get(obj);
                            Class<?> oClass = o.getClass();
                            Field[] faray2 = oClass.getDeclaredFields();
                            for (Field f2 : faray2) {
                                f2.setAccessible(true);
                                String str2 = f2.getName();
                                if ("phM".equals(str2)) {
                                    Object obConfig = f2.get(o);
                                    Class<?> obConfigClass = obConfig.getClass();
                                    Field[] fields1 = obConfigClass.getDeclaredFields();
                                    for (Field field1 : fields1) {
                                        field1.setAccessible(true);
                                        String field1Name = field1.getName();
                                        if ("Cw".equals(field1Name) || "uiI".equals(field1Name) || "sX".equals(field1Name)) {
                                            // Cw, uiI and sX go through PangleUtils.getResources
                                            // and LsH through getMainImage. Every other field is
                                            // stored as its raw value under its own name. Names
                                            // are unique within one class, so no entry overwrites
                                            // another.
                                            map.put(field1Name, PangleUtils.getResources(obConfig, field1));
                                        } else if ("LsH".equals(field1Name)) {
                                            map.put(field1Name, PangleUtils.getMainImage(obConfig, field1));
                                        } else {
                                            map.put(field1Name, field1.get(obConfig));
                                        }
                                    }
                                }
                            }

                        }
                    } catch (Throwable e) {
                        // A null at either phM level, or any failing read or helper call, lands
                        // here. This field's partial map is dropped and the loop moves on without
                        // pushing.
                        continue;
                    }
                    // The first non-empty map is serialized and pushed, and the scan stops. A
                    // serialization failure falls through to the outer catch.
                    if (map.size() > 0) {
                        pushSourceData(JSON.toJSONString(map));
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Uses the inherited getNativeAd, where the reward parsers call the adapter's
     * getNetworkObjectAd.
     */
    @Override
    public Object getNetworkObject(TPBaseAdapter baseAdapter) {
        return getNativeAd(baseAdapter);
    }
}
