/*
 * Reads the Pangle banner object from a TradPlus banner adapter and pushes the declared fields of
 * the object held in its vDE field as one fastjson2 JSON string. parse stores the inherited ad
 * info and SDK version before calling getNetworkObject and parsePangleClass, so both are in place
 * when pushSourceData runs. Some named fields are converted through PangleUtils rather than stored
 * raw.
 */
package com.elrolix.guard.sdk.ad.pangle.banner;

import com.alibaba.fastjson2.JSON;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.pangle.PangleUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Banner_Pangle_7_3_0_4 extends BaseParse {
    private static final String TAG = "Pangle_7_3_0_4";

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
        // The render view is used only when getNetworkObj returns null; a missing banner
        // implementation yields null.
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
            // Only the runtime class's own declared fields are scanned, so a vDE field declared on
            // a superclass is never found.
            Field[] pangleFields = pangleClass.getDeclaredFields();
            for (Field field : pangleFields) {
                field.setAccessible(true);
                Map map = new HashMap();
                try {
                    if (field.getName().equals("vDE")) {
                        Object object = field.get(obj);
                        Field[] fields = object.getClass().getDeclaredFields();
                        for (Field field1 : fields) {
                            field1.setAccessible(true);
                            String name = field1.getName();
                            // vW, cW and zcA are converted by PangleUtils.getResources and iEF by
                            // getMainImage; all remaining fields are stored as read under their
                            // own names.
                            if ("vW".equals(name) || "cW".equals(name) || "zcA".equals(name)) {
                                map.put(name, PangleUtils.getResources(object, field1));
                            } else if ("iEF".equals(name)) {
                                map.put(name, PangleUtils.getMainImage(object, field1));
                            } else {
                                map.put(name, field1.get(object));
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any failed read or conversion bypasses the size check, so entries already
                    // added for this field are discarded.
                    continue;
                }

                if (map.size() > 0) {
                    pushSourceData(JSON.toJSONString(map));
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
