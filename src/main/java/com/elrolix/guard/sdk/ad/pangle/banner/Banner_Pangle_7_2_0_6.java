/*
 * Reads the Pangle banner object from a TradPlus banner adapter, follows its MY field and then the
 * bWL field of that object, and pushes every field declared by the innermost object as one Gson
 * JSON string. parse stores the inherited ad info and SDK version before calling getNetworkObject
 * and parsePangleClass, so both are set when pushSourceData runs.
 */
package com.elrolix.guard.sdk.ad.pangle.banner;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Banner_Pangle_7_2_0_6 extends BaseParse {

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
            Field[] pangleFields = pangleClass.getDeclaredFields();
            // The search stops at the direct superclass, which is used only when the concrete
            // class declares no fields.
            if (pangleFields.length == 0) {
                Class pangleSuperclass = pangleClass.getSuperclass();
                pangleFields = pangleSuperclass.getDeclaredFields();
            }
            if (pangleFields.length != 0) {
                for (Field field : pangleFields) {
                    field.setAccessible(true);
                    Map map = new HashMap();
                    try {
                        if (field.getName().equals("MY")) {
                            try {
                                Object tplBannerAd = field.get(obj);
                                Field[] tplBannerAdFields = tplBannerAd.getClass().getDeclaredFields();
                                for (Field field1 : tplBannerAdFields) {
                                    field1.setAccessible(true);
                                    // Only the value of bWL is expanded, so MY's other fields
                                    // contribute nothing. Each field of the innermost object
                                    // becomes one map entry keyed by its name.
                                    if (field1.getName().equals("bWL")) {
                                        Object tplBannerAdTemp = field1.get(tplBannerAd);
                                        Field[] tplBannerAdTempFields = tplBannerAdTemp.getClass().getDeclaredFields();
                                        for (Field field2 : tplBannerAdTempFields) {
                                            field2.setAccessible(true);
                                            map.put(field2.getName(), field2.get(tplBannerAdTemp));
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                // Both catches bypass the size check, so entries added before a
                                // failed read, such as MY or bWL holding null, are discarded and
                                // the next outer field is tried.
                                continue;
                            }
                        }
                    } catch (Throwable e) {
                        continue;
                    }


                    // Example: with outer fields A, MY and B and a bWL object of two fields, two
                    // entries are pushed on the second pass and B is never read.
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
