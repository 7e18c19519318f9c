/*
 * Copies the fields of one inner object held by a native ad's network object into a map and
 * reports them as JSON. parse stores the ad info and version, gets the network object through
 * getNetworkObject and passes it to parseNative. parseNative finds the field NOt on the object's
 * immediate superclass, reads every declared field of its value by name and sends the Gson output
 * to pushSourceData.
 */
package com.elrolix.guard.sdk.ad.pangle.nativead;

import android.util.Log;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class NativeAd_Pangle_6_4_0_5 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        TPBaseAdapter adapter = (TPBaseAdapter) object;
        Object mNetworkObj = getNetworkObject(adapter);
        parseNative(mNetworkObj);
    }
    /**
     * 6.4.0.5
     */
    public void parseNative(Object mNetworkObj) {
        try {
            if (mNetworkObj == null) {
                return;
            }

            // Only fields declared directly on the immediate superclass are searched; a null
            // superclass throws here and lands in the outer catch.
            Class cz = mNetworkObj.getClass().getSuperclass();
            Field[] fields = cz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Map<String, Object> dataObject = new HashMap<>();
                try {
                    if (f.getName().equals("NOt")) {
                        // A null value makes getClass throw, so the inner catch skips this field
                        // and nothing is pushed.
                        Object object = f.get(mNetworkObj);

                        Field[] adParamsField = object.getClass().getDeclaredFields();
                        for (Field tf : adParamsField) {
                            tf.setAccessible(true);
                            String tfName = tf.getName();
                            Log.i("pushsource","fname = " + tfName);
                            Object tfValue = tf.get(object);
                            dataObject.put(tfName, tfValue);
                        }
                    } else {
                        continue;
                    }
                } catch (Throwable th) {
                    continue;
                }

                // Field names are unique within a class, so only one field can fill the map, and
                // pushSourceData runs at most once per call.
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
