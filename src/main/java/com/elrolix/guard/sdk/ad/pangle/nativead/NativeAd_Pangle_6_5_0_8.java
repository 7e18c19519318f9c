/*
 * Gathers the fields of one inner object from a native ad's network object and emits them as JSON.
 * parse records ad info and version, resolves the network object with getNetworkObject and calls
 * parseNative. parseNative finds the field Og on the immediate superclass and maps every declared
 * field of its value by name. fJy, fN, yFO and WV go through PangleUtils, and a fastjson2 string
 * of the map is sent through pushSourceData.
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

public class NativeAd_Pangle_6_5_0_8 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        // The cast sits outside any try, so a wrong type surfaces as ClassCastException to the
        // caller.
        TPBaseAdapter adapter = (TPBaseAdapter) object;
        Object mNetworkObj = getNetworkObject(adapter);
        parseNative(mNetworkObj);
    }
    /**
     * 6.5.0.8
     */
    public void parseNative(Object mNetworkObj) {
        try {
            if (mNetworkObj == null) {
                return;
            }

            // Fields declared on the runtime class or on higher ancestors are skipped; a null
            // superclass is caught by the outer handler.
            Class cz = mNetworkObj.getClass().getSuperclass();
            Field[] fields = cz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Map<String, Object> dataObject = new HashMap<>();
                try {
                    if (f.getName().equals("Og")) {
                        Object object = f.get(mNetworkObj);

                        Field[] adParamsField = object.getClass().getDeclaredFields();
                        for (Field tf : adParamsField) {
                            tf.setAccessible(true);
                            String tfName = tf.getName();
                            // All three of these names are stored through
                            // PangleUtils.getResources, WV through getMainImage, and everything
                            // else as the raw value.
                            if ("fJy".equals(tfName) || "fN".equals(tfName) || "yFO".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getResources(object,tf));
                            } else if ("WV".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getMainImage(object,tf));
                            } else {
                                dataObject.put(tfName, tf.get(object));
                            }
                        }
                    } else {
                        continue;
                    }
                } catch (Throwable th) {
                    // A null Og value or a failure on any inner field drops the whole map, so
                    // nothing is reported.
                    continue;
                }

                // At most one field fills the map, so pushSourceData runs once at most per call.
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
