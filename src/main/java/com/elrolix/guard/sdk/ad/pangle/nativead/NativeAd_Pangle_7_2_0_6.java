/*
 * Extracts every field of one inner object from a native ad's network object and delivers it as
 * JSON. parse stores ad info and version on inherited fields, obtains the network object through
 * getNetworkObject and passes it to parseNative. parseNative matches the field MY on the immediate
 * superclass and maps the declared fields of its value by name. kBB, wD, ii and cl are converted
 * with PangleUtils, and fastjson2 serializes the map for pushSourceData.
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

public class NativeAd_Pangle_7_2_0_6 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdinfo, String version) {
        this.tpAdInfo = tpAdinfo;
        this.sdkVersion = version;
        // Outside any try, so a non-TPBaseAdapter argument surfaces as ClassCastException to the
        // caller.
        TPBaseAdapter adapter = (TPBaseAdapter) object;
        Object mNetworkObj = getNetworkObject(adapter);
        parseNative(mNetworkObj);
    }

    /**
     * 7.2.0.6
     */
    public void parseNative(Object mNetworkObj) {
        try {
            if (mNetworkObj == null) {
                return;
            }

            // Only fields declared directly on the immediate superclass are considered; a null
            // superclass is caught by the outer handler.
            Class cz = mNetworkObj.getClass().getSuperclass();
            Field[] fields = cz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Map<String, Object> dataObject = new HashMap<>();
                try {
                    if (f.getName().equals("MY")) {
                        Object object = f.get(mNetworkObj);

                        Field[] adParamsField = object.getClass().getDeclaredFields();
                        for (Field tf : adParamsField) {
                            tf.setAccessible(true);
                            String tfName = tf.getName();
                            // kBB, wD and ii store PangleUtils.getResources output and cl stores
                            // getMainImage output; every other field keeps its raw value.
                            if ("kBB".equals(tfName) || "wD".equals(tfName) || "ii".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getResources(object,tf));
                            } else if ("cl".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getMainImage(object,tf));
                            } else {
                                dataObject.put(tfName, tf.get(object));
                            }
                        }
                    } else {
                        continue;
                    }
                } catch (Throwable th) {
                    // A null MY value or an exception on any inner field drops the whole map, so
                    // nothing partial is reported.
                    continue;
                }

                // An empty map is never sent, and break limits each call to a single push.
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
