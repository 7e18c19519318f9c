/*
 * Reads one inner object of a native ad's network object field by field and publishes the result
 * as a fastjson2 JSON string. parse first sets the inherited ad info and version, then gets the
 * network object through getNetworkObject and calls parseNative. parseNative finds the field LD on
 * the immediate superclass and maps its value's declared fields by name. Ld, tD and sLN are
 * converted through PangleUtils, and the map goes to pushSourceData.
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

public class NativeAd_Pangle_6_5_0_4 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        // Because this cast is outside any try, a wrong argument type throws ClassCastException to
        // the caller.
        TPBaseAdapter adapter = (TPBaseAdapter) object;
        Object mNetworkObj = getNetworkObject(adapter);
        parseNative(mNetworkObj);
    }
    /**
     * 6.5.0.4
     */
    public void parseNative(Object mNetworkObj) {
        try {
            if (mNetworkObj == null) {
                return;
            }

            // The search covers only fields declared directly on the superclass; a null superclass
            // throws into the outer catch.
            Class cz = mNetworkObj.getClass().getSuperclass();
            Field[] fields = cz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Map<String, Object> dataObject = new HashMap<>();
                try {
                    if (f.getName().equals("LD")) {
                        Object object = f.get(mNetworkObj);

                        Field[] adParamsField = object.getClass().getDeclaredFields();
                        for (Field tf : adParamsField) {
                            tf.setAccessible(true);
                            String tfName = tf.getName();
                            // Ld and tD are stored as PangleUtils.getResources output and sLN as
                            // getMainImage output; the remaining fields keep their raw values.
                            if ("Ld".equals(tfName) || "tD".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getResources(object,tf));
                            } else if ("sLN".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getMainImage(object,tf));
                            } else {
                                dataObject.put(tfName, tf.get(object));
                            }
                        }
                    } else {
                        continue;
                    }
                } catch (Throwable th) {
                    // A null LD value or an exception on any inner field abandons the map, so
                    // partial data is never pushed.
                    continue;
                }

                // The map is filled by one field at most, so break caps pushSourceData at one call
                // per parse.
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
