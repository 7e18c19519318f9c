/*
 * Walks from a TradPlus banner adapter to its Pangle object and sends, as JSON, the fields of the
 * first nested model object whose type matches either of two name patterns. parse records the ad
 * info and version, gets the object from getNetworkObject and hands it to parsePangleClass. The
 * scan runs once per parse call and pushes at most once.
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

public class Banner_Pangle_5_0_0_9 extends BaseParse {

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
        // The banner implementation is checked first. Its network object wins over its render
        // view, and null comes back when neither is present.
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
            Class<?> c = data.getClass();
            fields = c.getDeclaredFields();
            // An empty field list on the runtime class switches the scan to the direct
            // superclass's declared fields. If both are empty, the early return below skips all
            // work.
            if (fields.length == 0) {
                fields = c.getSuperclass().getDeclaredFields();
            }
            if (fields.length == 0) return;
            Log.i("PushSourceRequest", "" + fields.length);
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                field.setAccessible(true);
                Map<String, Object> map = new HashMap<>();
                try {
                    // The type name is compared by substring against two patterns, and a match on
                    // either is enough. For example, a type named with the "model.p" pattern
                    // matches even though it fails the "model.o" test.
                    String fn = field.getType().getName();
                    if (fn.contains("com.bytedance.sdk.openadsdk.core.model.o")||fn.contains("com.bytedance.sdk.openadsdk.core.model.p")) {
                        Object gfcInstance = field.get(data);
                        Field[] gfs = gfcInstance.getClass().getDeclaredFields();
                        for (Field gf : gfs) {
                            gf.setAccessible(true);
                            map.put(gf.getName(), gf.get(gfcInstance));
                        }
                    }
                } catch (Throwable throwable) {
                    // If the field value is null or a read fails, this field is skipped and its
                    // partial map is thrown away.
                    continue;
                }
                // The first field that yields at least one entry is sent as JSON and ends the
                // loop. A Gson failure here reaches the outer catch and stops the scan without a
                // retry.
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
