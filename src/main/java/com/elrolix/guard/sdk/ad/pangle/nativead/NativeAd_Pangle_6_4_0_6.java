/*
 * Pulls the contents of one inner object from a native ad's network object and reports them as a
 * JSON string. parse records the ad info and version on the inherited fields, resolves the network
 * object through getNetworkObject and passes it to parseNative. parseNative looks up the field IL
 * on the immediate superclass and maps each declared field of its value by name. vb, RJ and WR are
 * converted through PangleUtils, and the Gson JSON goes to pushSourceData.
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

public class NativeAd_Pangle_6_4_0_6 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        // The cast is outside any try block, so an argument that is not a TPBaseAdapter throws
        // ClassCastException to the caller.
        TPBaseAdapter adapter = (TPBaseAdapter) object;
        Object mNetworkObj = getNetworkObject(adapter);
        parseNative(mNetworkObj);
    }
    /**
     * 6.4.0.6
     */
    public void parseNative(Object mNetworkObj) {
        try {
            if (mNetworkObj == null) {
                return;
            }

            // Fields of the runtime class itself or of higher ancestors are not searched.
            Class cz = mNetworkObj.getClass().getSuperclass();
            Field[] fields = cz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Map<String, Object> dataObject = new HashMap<>();
                try {
                    if (f.getName().equals("IL")) {
                        Object object = f.get(mNetworkObj);

                        Field[] adParamsField = object.getClass().getDeclaredFields();
                        for (Field tf : adParamsField) {
                            tf.setAccessible(true);
                            String tfName = tf.getName();
                            // For these names the map holds what PangleUtils.getResources returns
                            // for the owner and field rather than the raw value; WR goes through
                            // getMainImage, and every other field is stored raw.
                            if ("vb".equals(tfName) || "RJ".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getResources(object,tf));
                            } else if ("WR".equals(tfName)) {
                                dataObject.put(tfName, PangleUtils.getMainImage(object,tf));
                            } else {
                                dataObject.put(tfName, tf.get(object));
                            }
                        }
                    } else {
                        continue;
                    }
                } catch (Throwable th) {
                    // Any exception while reading one inner field, including one thrown inside
                    // PangleUtils, discards the whole map, so nothing is sent.
                    continue;
                }

                // An inner object with no declared fields leaves the map empty; the break limits
                // each call to one push.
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
