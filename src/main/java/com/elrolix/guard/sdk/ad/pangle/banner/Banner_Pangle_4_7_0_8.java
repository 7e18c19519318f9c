/*
 * Resolves the Pangle object behind a TradPlus banner adapter and pushes the fields of one nested
 * model object as a JSON string. parse stores the ad info and version on the inherited fields
 * before calling getNetworkObject and then parsePangleClass. The scanner falls back one level up
 * the class hierarchy when the object's own class declares nothing.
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

public class Banner_Pangle_4_7_0_8 extends BaseParse {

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
        // Returns the network object when it is set, otherwise the render view, otherwise null. A
        // null result later throws inside parsePangleClass and is caught there.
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
            // If the runtime class declares no fields, for example a bare subclass, the direct
            // superclass's declared fields are used instead. Only one level up is checked.
            if (fields.length == 0) {
                fields = c.getSuperclass().getDeclaredFields();
            }
            // With no fields on either class there is nothing to match, so the method returns
            // without pushing anything.
            if (fields.length == 0) return;
            Log.i("PushSourceRequest", "" + fields.length);
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                field.setAccessible(true);
                Map<String, Object> map = new HashMap<>();
                try {
                    // The type's full name is matched by substring, so any class whose name begins
                    // with this package-and-class text qualifies, including nested ones. The
                    // field's value is flattened into the map.
                    if (field.getType().getName().contains("com.bytedance.sdk.openadsdk.core.model.n")) {
                        Object gfcInstance = field.get(data);
                        Field[] gfs = gfcInstance.getClass().getDeclaredFields();
                        for (Field gf : gfs) {
                            gf.setAccessible(true);
                            map.put(gf.getName(), gf.get(gfcInstance));
                        }
                    }
                } catch (Throwable throwable) {
                    // A null value or a failed reflective read skips this field and discards the
                    // partial map, and the scan goes on.
                    continue;
                }
                // Only a non-empty map is sent, and the break keeps it to a single push. An empty
                // matched object sends nothing and the loop keeps looking.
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
