/*
 * Finds the Pangle object behind a TradPlus banner adapter and sends the fields of one nested
 * model object as JSON. parse first stores the ad info and SDK version on inherited fields, then
 * resolves the object with getNetworkObject and scans it with parsePangleClass. At most one JSON
 * string is pushed per call.
 */
package com.elrolix.guard.sdk.ad.pangle.banner;

import android.view.View;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Banner_Pangle_4_7_0_3 extends BaseParse {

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
        // The network object is preferred; the rendered view is tried only when that is null. The
        // method returns null when there is no banner or neither value is set.
        TPBannerAdImpl bannerAd = getBannerAd(adapter);
        if (bannerAd != null) {
            Object networkObj = bannerAd.getNetworkObj();
            if (networkObj != null) {
                return networkObj;
            }
            View renderView = bannerAd.getRenderView();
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
            // A null data makes getClass throw, and the outer catch only prints the trace. Only
            // fields declared directly on this runtime class are scanned, with no superclass
            // fallback.
            Class<?> c = data.getClass();
            fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                field.setAccessible(true);
                Map<String, Object> map = new HashMap<>();
                try {
                    // Because this is a substring test, nested types also match, for example a
                    // type named with the suffix "n$a". Fields of any other type leave the map
                    // empty and are passed over.
                    if (field.getType().getName().contains("com.bytedance.sdk.openadsdk.core.model.n")) {
                        Object gfcInstance = field.get(data);
                        Field[] gfs = gfcInstance.getClass().getDeclaredFields();
                        for (Field gf : gfs) {
                            gf.setAccessible(true);
                            map.put(gf.getName(), gf.get(gfcInstance));
                        }
                    }
                } catch (Throwable throwable) {
                    // A null field value or a failed read moves on to the next field, and any
                    // entries already put in the map are dropped with it.
                    continue;
                }
                // The first non-empty map is serialised and sent, and the loop then breaks, so a
                // later matching field is never sent. If Gson throws here, the outer catch ends
                // the whole scan.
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
