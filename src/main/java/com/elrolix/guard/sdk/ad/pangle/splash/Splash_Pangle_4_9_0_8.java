/*
 * Reads the ad object held by a TPBaseAdapter by reflection and reports one object nested inside
 * it as JSON. parse stores the ad info and version, fetches the ad through getNetworkObject, and
 * hands it to parsePangleClass. That method scans the ad class's own declared fields for one whose
 * type name contains a fixed string, copies every declared field of that field's object into a
 * name-to-value map, and sends the map to pushSourceData as Gson JSON, at most once per call.
 */
package com.elrolix.guard.sdk.ad.pangle.splash;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析穿山甲SplashAd 4.9.0.8包的广告数据
 */
public class Splash_Pangle_4_9_0_8 extends BaseParse {


    /**
     * The cast and the fetch sit outside any try, so a non-TPBaseAdapter argument or a null
     * adapter throws out of parse instead of being swallowed.
     */
    @Override
    public  void parse(Object adapter, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;

        Object networkAd = getNetworkObject((TPBaseAdapter) adapter);

        parsePangleClass(networkAd);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        return  adapter.getNetworkObjectAd();
    }


    private void parsePangleClass(Object networkAd){
        try {
            //反射获取穿山甲SDK返回的所有字段
            Field[] extraFields = networkAd.getClass().getDeclaredFields();
            for (Field extraField : extraFields) {
                //设置为true，可让Java中private字段强制使用
                extraField.setAccessible(true);
                Map sourceinfo = new HashMap();

                try {
                    String type = extraField.getType().getName();
                    // This is a substring test, so any type name that contains the string also
                    // matches, such as one ending in model.nb or a nested class named model.n$X.
                    if (type.contains("com.bytedance.sdk.openadsdk.core.model.n")) {
                        Object obj = extraField.get(networkAd);
                        Field[] childFields = obj.getClass().getDeclaredFields();
                        for (Field childField : childFields) {
                            childField.setAccessible(true);
                            sourceinfo.put(childField.getName(), childField.get(obj));
                        }
                    }
                } catch (Throwable e) {
                    // A null field value makes obj.getClass() throw. The catch moves on to the
                    // next field, and the partly filled map is dropped with it.
                    continue;
                }
                if (sourceinfo.size() > 0) {
                    pushSourceData(new Gson().toJson(sourceinfo));
                    // Breaking after the first non-empty map means a later matching field is never
                    // reported.
                    break;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }


}
