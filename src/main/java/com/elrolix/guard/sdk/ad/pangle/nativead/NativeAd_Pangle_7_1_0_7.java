/*
 * Collects the fields of one inner object of a native ad's network object and reports them as
 * JSON. parse sets the inherited ad info and version, retrieves the network object through
 * getNetworkObject and hands it to parseNative. parseNative finds the field YsY declared on the
 * immediate superclass and maps each declared field of its value by name. Ykb, ZDb and yX are
 * converted through PangleUtils before fastjson2 serializes the map for pushSourceData.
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

public class NativeAd_Pangle_7_1_0_7 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        // An argument of any other type throws ClassCastException here, outside the try in
        // parseNative.
        TPBaseAdapter adapter = (TPBaseAdapter) object;
        Object mNetworkObj = getNetworkObject(adapter);
        parseNative(mNetworkObj);
    }
    /**
     * 7.1.0.7
     */
    public void parseNative(Object mNetworkObj) {
        try {
            if (mNetworkObj == null) {
                return;
            }

            // Only fields the immediate superclass declares itself are checked; a null superclass
            // is handled by the outer catch.
            Class cz = mNetworkObj.getClass().getSuperclass();
            Field[] fields = cz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Map<String, Object> dataObject = new HashMap<>();
                try {
                    if (f.getName().equals("YsY")) {
                        Object object = f.get(mNetworkObj);

                        Field[] adParamsField = object.getClass().getDeclaredFields();
                        for (Field tf : adParamsField) {
                            tf.setAccessible(true);
                            String tfName = tf.getName();
                            // Ykb and ZDb store PangleUtils.getResources results and yX stores
                            // getMainImage's result; other fields keep their raw values.
                            if ("Ykb".equals(tfName) || "ZDb".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getResources(object,tf));
                            } else if ("yX".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getMainImage(object,tf));
                            } else {
                                dataObject.put(tfName, tf.get(object));
                            }
                        }
                    } else {
                        continue;
                    }
                } catch (Throwable th) {
                    // If YsY is null or any inner field fails, the whole map is dropped and
                    // nothing is pushed.
                    continue;
                }

                // A single matching field fills the map, and break ensures only one push per call.
                if (dataObject.size() > 0) {
                    pushSourceData(JSON.toJSONString(dataObject));
                    break;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }



    /**
     * 获取底层hook的广告对象
     */
    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        return getNativeAd(adapter);
    }

}
