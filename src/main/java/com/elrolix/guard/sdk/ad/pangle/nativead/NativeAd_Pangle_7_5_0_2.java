/*
 * Extracts the fields of a Pangle native ad's data object by reflection and pushes them as one
 * fastjson2 JSON string through pushSourceData. parse records ad info and version, gets the object
 * through getNativeAd, and calls parseNative. parseNative goes one level down: the value of the
 * superclass field ed has every declared field copied into a map, with four named fields converted
 * by PangleUtils. The first non-empty map is the only one pushed.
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

public class NativeAd_Pangle_7_5_0_2 extends BaseParse {

    private static final String TAG = "Pangle_7_5_0_2";

    /**
     * The unchecked cast throws ClassCastException to the caller if obj is not a TPBaseAdapter.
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
        if (null != obj) {
            try {
                Class<?> clazz = obj.getClass();
                // Only the immediate superclass's declared fields are considered.
                Field[] fieldArray = clazz.getSuperclass().getDeclaredFields();
                for (Field itField : fieldArray) {
                    // A setAccessible failure here is outside the inner try and ends the whole
                    // scan through the outer catch.
                    itField.setAccessible(true);
                    Map<String, Object> map = new HashMap<>();
                    try {
                        String str = itField.getName();
                        if ("ed".equals(str)) {
                            Object o = itField.get(obj);
                            Class<?> oClass = o.getClass();
                            Field[] faray2 = oClass.getDeclaredFields();
                            for (Field f2 : faray2) {
                                f2.setAccessible(true);
                                String str2 = f2.getName();
                                // th, jPh and uBq pass through PangleUtils.getResources and Vgq
                                // through getMainImage. All other fields of the ed value are
                                // stored raw under their own names.
                                if ("th".equals(str2) || "jPh".equals(str2) || "uBq".equals(str2)) {
                                    map.put(str2, PangleUtils.getResources(o, f2));
                                } else if ("Vgq".equals(str2)) {
                                    map.put(str2, PangleUtils.getMainImage(o, f2));
                                } else {
                                    map.put(str2, f2.get(o));
                                }
                            }

                        }
                    } catch (Throwable e) {
                        // If ed is null or any read fails, the partly filled map is dropped and
                        // nothing is pushed for this field.
                        continue;
                    }
                    // Pushes once and stops. An exception from fastjson2 serialization goes to the
                    // outer catch.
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

    @Override
    public Object getNetworkObject(TPBaseAdapter baseAdapter) {
        return getNativeAd(baseAdapter);
    }
}
