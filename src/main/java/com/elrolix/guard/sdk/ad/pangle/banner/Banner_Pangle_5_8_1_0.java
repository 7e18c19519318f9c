/*
 * Locates the Pangle object behind a TradPlus banner adapter and pushes, as JSON, the fields of
 * the object held in its field named "fug". parse records the ad info and version, fetches the
 * object with getNetworkObject and scans it with parsePangleClass. One JSON string at most is sent
 * per call.
 */
package com.elrolix.guard.sdk.ad.pangle.banner;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Banner_Pangle_5_8_1_0 extends BaseParse {

    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        TPBaseAdapter adapter = (TPBaseAdapter) object;
        Object data = getNetworkObject(adapter);
        parsePangleClass(data);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        // The banner's network object is returned when present, otherwise its render view, and
        // null when neither exists or there is no banner.
        TPBannerAdImpl interstitialAd = getBannerAd(adapter);
        if (interstitialAd != null) {
            Object networkObj = interstitialAd.getNetworkObj();
            if (networkObj != null) {
                return networkObj;
            }
            View renderView = interstitialAd.getRenderView();
            if (renderView != null) {
                return renderView;
            }
        }
        return null;
    }

    private void parsePangleClass(Object data) {
        try {
            Field[] fields;
            Field field;
            Class<?> c = data.getClass();
            fields = c.getDeclaredFields();
            // If the runtime class declares nothing, its direct superclass's declared fields are
            // used. The early return below skips the scan when both are empty.
            if (fields.length == 0) {
                fields = c.getSuperclass().getDeclaredFields();
            }
            if (fields.length == 0) return;
            // Records the candidate field count in the log before the scan.
            Log.i("PushSourceRequest", "pangleFields.length :" + fields.length);
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                field.setAccessible(true);
                Map<String, Object> map = new HashMap<>();
                try {
                    // Only a field named exactly "fug" is read. The declared fields of its value,
                    // not those of the value's superclasses, fill the map.
                    if (field.getName().equals("fug")) {
                        try {
                            Object mstampInstance = field.get(data);
                            Field[] gfs = mstampInstance.getClass().getDeclaredFields();
                            for (Field gf : gfs) {
                                gf.setAccessible(true);
                                String fname = gf.getName();
                                Log.i("pushsource", "fname = " + fname);
                                map.put(fname, gf.get(mstampInstance));
                            }
                        } catch (Throwable ignored) {
                            // A null field value or a failing inner read skips this field and
                            // discards what was collected for it.
                            continue;
                        }

                    }
                } catch (Throwable ignored) {
                    continue;
                }
                // The push happens only for a non-empty map, and the break stops the scan, so at
                // most one push is made. A Gson exception ends the scan through the outer catch.
                if (map.size() > 0) {
                    pushSourceData(new Gson().toJson(map));
                    break;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
