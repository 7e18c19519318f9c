/*
 * Extracts the fields of one inner object from a native ad's network object and sends them on as
 * JSON. parse saves the ad info and version, obtains the network object with getNetworkObject and
 * hands it to parseNative. parseNative matches the field tcp on the object's immediate superclass
 * and builds a map from each declared field name of its value. CeG, Cm and wuw are passed through
 * PangleUtils, and the Gson string goes to pushSourceData.
 */
package com.elrolix.guard.sdk.ad.pangle.nativead;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.pangle.PangleUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class NativeAd_Pangle_6_5_0_3 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        // No try guards this cast; a non-adapter argument throws ClassCastException out of parse.
        TPBaseAdapter adapter = (TPBaseAdapter) object;
        Object mNetworkObj = getNetworkObject(adapter);
        parseNative(mNetworkObj);
    }
    /**
     * 6.5.0.3
     */
    public void parseNative(Object mNetworkObj) {
        try {
            if (mNetworkObj == null) {
                return;
            }

            // Only fields declared directly on the superclass are examined; if getSuperclass
            // returns null the outer catch ends the call.
            Class cz = mNetworkObj.getClass().getSuperclass();
            Field[] fields = cz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Map<String, Object> dataObject = new HashMap<>();
                try {
                    if (f.getName().equals("tcp")) {
                        Object object = f.get(mNetworkObj);

                        Field[] adParamsField = object.getClass().getDeclaredFields();
                        for (Field tf : adParamsField) {
                            tf.setAccessible(true);
                            String tfName = tf.getName();
                            // These two names store the result of PangleUtils.getResources instead
                            // of the raw field; wuw stores getMainImage's result, and all other
                            // fields are stored as read.
                            if ("CeG".equals(tfName) || "Cm".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getResources(object,tf));
                            } else if ("wuw".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getMainImage(object,tf));
                            } else {
                                dataObject.put(tfName, tf.get(object));
                            }
                        }
                    } else {
                        continue;
                    }
                } catch (Throwable th) {
                    // A failure on any inner field, or a null tcp value, drops the whole map for
                    // this field and nothing is reported.
                    continue;
                }

                // Only the matched field can fill the map, so the break means at most one push per
                // call.
                if (dataObject.size() > 0) {
                    pushSourceData(new Gson().toJson(dataObject));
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
