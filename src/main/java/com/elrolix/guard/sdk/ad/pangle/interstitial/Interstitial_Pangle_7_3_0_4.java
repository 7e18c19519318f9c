/*
 * Extracts creative details from a loaded Pangle interstitial ad via reflection and sends them
 * once as JSON through pushSourceData. parse records the ad info and SDK version and gets the
 * network ad object from the TradPlus adapter. parsePangleClass finds a holder field whose type
 * name contains the Is model prefix and reads the first element of the holder's rJU list. It
 * builds a map of that element's fields keyed by name.
 */
package com.elrolix.guard.sdk.ad.pangle.interstitial;

import android.util.Log;

import com.alibaba.fastjson2.JSON;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.pangle.PangleUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Interstitial_Pangle_7_3_0_4 extends BaseParse {

    private static final String TAG = "Pangle_7_3_0_4";

    /**
     * The cast requires a TPBaseAdapter and fails before parsing if the adapter is anything else.
     * tpAdInfo and sdkVersion are saved on the instance ahead of the walk.
     */
    @Override
    public void parse(Object adapter, TPAdInfo tpAdInfo,String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        parsePangleClass(getNetworkObject((TPBaseAdapter) adapter));
    }

    /**
     * Returns the adapter's network ad object, which parsePangleClass uses as its root.
     */
    @Override
    public Object getNetworkObject(TPBaseAdapter mTPBaseAdapter) {
        return mTPBaseAdapter.getNetworkObjectAd();
    }
    /**
     * No more than one JSON string leaves a single call. The scan halts at the first top-level
     * field that produces a non-empty map, and pushes nothing if none does.
     */
    private void parsePangleClass(Object mRealAd) {
        try {
            //网络对象
            Field[] declaredFields = mRealAd.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                // The map is recreated for every top-level field, so data from a field that throws
                // partway through is thrown away.
                Map<String, Object> map = new HashMap<String, Object>();
                try {
                    // The full type name is tested with contains, so a type whose name only starts
                    // with this prefix also passes.
                    if (field.getType().getName().contains("com.bytedance.sdk.openadsdk.core.model.Is")) {
                        Object o = field.get(mRealAd);
                        Field[] declaredFields1 = o.getClass().getDeclaredFields();
                        for (Field field1 : declaredFields1) {
                            field1.setAccessible(true);
                            // Only the first field named rJU is followed. The break after it stops
                            // the scan of the holder's remaining fields.
                            if (field1.getName().equals("rJU")) {
                                //即image,title之类的
                                Object vision  = ((List<Object>) field1.get(o)).get(0);
                                // Only the entry at index 0 is read. All of its declared fields,
                                // static ones too, are added under their own names, and since
                                // field names are unique within a class, nothing is overwritten.
                                Field[] declaredFields2 = vision.getClass().getDeclaredFields();
                                for (Field field2 : declaredFields2) {
                                    field2.setAccessible(true);
                                    String fName = field2.getName();
                                    // vW, cW and zcA pass through PangleUtils.getResources, and
                                    // iEF passes through PangleUtils.getMainImage. Every other
                                    // field is stored unchanged and serialized as fastjson2 sees
                                    // fit.
                                    if ("vW".equals(fName) || "cW".equals(fName) || "zcA".equals(fName)) {
                                        map.put(fName, PangleUtils.getResources(vision,field2));
                                    }else if ("iEF".equals(fName)){
                                        //mainImge
                                        map.put(fName, PangleUtils.getMainImage(vision,field2));
                                    }else {
                                        map.put(fName, field2.get(vision));
                                    }
                                }
                                break;
                            }
                        }
                    }
                } catch (Throwable e0) {
                    // If any step for this field throws, the message is logged at info level and
                    // the loop advances to the next top-level field without a push.
                    Log.i(TAG, "parsePangleClass: "+e0.getMessage());
                    continue;
                }
                // An empty map here means the type did not match or the holder had no rJU field.
                if (map.size() > 0) {
                    pushSourceData(JSON.toJSONString(map));
                    break;
                }
            }

        } catch (Throwable e1) {
            // Exceptions raised outside the inner handler, such as from getDeclaredFields on the
            // root or setAccessible, terminate the scan entirely.
            e1.printStackTrace();
        }
    }



}
