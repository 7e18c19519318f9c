/*
 * Captures the fields of one inner object from a native ad's network object and forwards them as
 * JSON. parse assigns the inherited ad info and version, gets the network object via
 * getNetworkObject, then runs parseNative. parseNative locates the field pFF among the immediate
 * superclass's declared fields and maps every declared field of its value by name. qfG, Sfl and Tf
 * pass through PangleUtils, and fastjson2 output reaches pushSourceData.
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

public class NativeAd_Pangle_6_5_0_5 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        // An argument that is not a TPBaseAdapter fails this cast with ClassCastException, which
        // parse does not catch.
        TPBaseAdapter adapter = (TPBaseAdapter) object;
        Object mNetworkObj = getNetworkObject(adapter);
        parseNative(mNetworkObj);
    }
    /**
     * 6.5.0.5
     */
    public void parseNative(Object mNetworkObj) {
        try {
            if (mNetworkObj == null) {
                return;
            }

            // Fields inherited from further up the hierarchy, or declared on the runtime class,
            // are not looked at.
            Class cz = mNetworkObj.getClass().getSuperclass();
            Field[] fields = cz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Map<String, Object> dataObject = new HashMap<>();
                try {
                    if (f.getName().equals("pFF")) {
                        Object object = f.get(mNetworkObj);

                        Field[] adParamsField = object.getClass().getDeclaredFields();
                        for (Field tf : adParamsField) {
                            tf.setAccessible(true);
                            String tfName = tf.getName();
                            // qfG and Sfl hold PangleUtils.getResources results and Tf holds
                            // getMainImage's result; every other field is copied raw into the map.
                            if ("qfG".equals(tfName) || "Sfl".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getResources(object,tf));
                            } else if ("Tf".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getMainImage(object,tf));
                            } else {
                                dataObject.put(tfName, tf.get(object));
                            }
                        }
                    } else {
                        continue;
                    }
                } catch (Throwable th) {
                    // An exception on any single inner field, or a null pFF value, discards the
                    // whole map and nothing is pushed for this call.
                    continue;
                }

                // An empty map, such as from an inner object without declared fields, is never
                // sent; break stops after the first push.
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
