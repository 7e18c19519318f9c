/*
 * Dumps all fields of the object held in a Pangle native ad's superclass field named rN into a
 * map, and sends it once as Gson JSON via pushSourceData. parse records the ad info and SDK
 * version and takes the ad object from the inherited getNativeAd. parseNative then picks the
 * holder by exact field name.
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

public class NativeAd_Pangle_5_9_0_2 extends BaseParse {
    @Override
    public void parse(Object adapter, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        parseNative(getNetworkObject((TPBaseAdapter) adapter));
    }
    /**
     * A null ad is ignored. The search covers only fields declared on the direct superclass, never
     * the ad class's own fields.
     */
    public void parseNative(Object mRealAd ) {

        if (mRealAd != null) {
            try {
                Field[] declaredFields0 = mRealAd.getClass().getSuperclass().getDeclaredFields();
                for (Field field : declaredFields0) {
                    field.setAccessible(true);
                    Map<String, Object> map = new HashMap<String, Object>();
                    try {

                        // An exact, case-sensitive field-name match; the type of the rN field is
                        // not checked.
                        if (field.getName().equals("rN")) {
                            Object o = field.get(mRealAd);
                            Field[] declaredFields1 = o.getClass().getDeclaredFields();
                            for (Field field1 : declaredFields1) {
                                field1.setAccessible(true);
                                String fName = field1.getName();
                                // Logs each copied field name under pushsource. Static fields are
                                // included and read like instance fields.
                                Log.i("pushsource","fname = "+fName);
                                map.put(fName, field1.get(o));
                            }
                        }
                    } catch (Throwable e0) {
                        // A failure while reading silently drops this field's partial map, and the
                        // loop continues.
                        continue;
                    }
                    // The first non-empty map is serialized and pushed, then the loop ends, so
                    // each call pushes at most once.
                    if (map.size() > 0) {
                        pushSourceData(new Gson().toJson(map));
                        break;
                    }
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }

    }
    @Override
    public Object getNetworkObject(TPBaseAdapter mTPBaseAdapter) {
        // Obtains the ad object through the inherited getNativeAd.
        return getNativeAd(mTPBaseAdapter);
    }
}
