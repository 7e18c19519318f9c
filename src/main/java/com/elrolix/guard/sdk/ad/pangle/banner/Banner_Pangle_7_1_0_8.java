/*
 * Reads the Pangle banner object out of a TradPlus banner adapter and pushes every field declared
 * by the object held in its GNk field as one Gson JSON string. parse stores the ad info and SDK
 * version on the inherited fields before calling getNetworkObject and parsePangleClass, so both
 * are set by the time pushSourceData is reached.
 */
package com.elrolix.guard.sdk.ad.pangle.banner;

import android.util.Log;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Banner_Pangle_7_1_0_8 extends BaseParse {

    // 解析方法
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        Object pangleClass = getNetworkObject((TPBaseAdapter) object);
        parsePangleClass(pangleClass);
    }

    // 获取Pangle原始对象
    @Override
    public Object getNetworkObject(TPBaseAdapter rtbPangleBanner) {
        Object o = null;
        // Falls back to the render view only when getNetworkObj returns null; without a banner
        // implementation it returns null.
        TPBannerAdImpl adImpl = getBannerAd(rtbPangleBanner);
        if (adImpl != null) {
            o = adImpl.getNetworkObj();
            if (o == null) {
                o = adImpl.getRenderView();
            }
        }
        return o;
    }

    // 逆向Pangle的类,提取我们需要的值
    private void parsePangleClass(Object obj) {
        try {
            Class pangleClass = obj.getClass();
            Field[] pangleFields = pangleClass.getDeclaredFields();
            // Only one level up is searched: the direct superclass is used when the concrete class
            // declares no fields.
            if (pangleFields.length == 0) {
                Class pangleSuperclass = pangleClass.getSuperclass();
                pangleFields = pangleSuperclass.getDeclaredFields();
            }
            if (pangleFields.length != 0) {
                Log.i("PushSourceRequest", "pangleFields.length :" + pangleFields.length);
                for (Field field : pangleFields) {
                    field.setAccessible(true);
                    Map map = new HashMap();
                    try {
                        if (field.getName().equals("GNk")) {
                            Object tplBannerAd = field.get(obj);
                            Field[] tplBannerAdFields = tplBannerAd.getClass().getDeclaredFields();
                            for (Field field1 : tplBannerAdFields) {
                                field1.setAccessible(true);
                                map.put(field1.getName(), field1.get(tplBannerAd));
                            }
                        }
                    } catch (Throwable e) {
                        // A failure, such as GNk holding null, bypasses the size check, so a
                        // partly filled map is dropped and the next field is tried.
                        continue;
                    }

                    // Only GNk can fill the per-field map, so the first non-empty one is pushed
                    // and the return ends the scan, so there is at most one push per call.
                    if (map.size() > 0) {
                        pushSourceData(new Gson().toJson(map));
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
