/*
 * Gets the ad object from a TPBaseAdapter and reflectively reports the contents of one of its
 * fields. parse fills the inherited tpAdInfo and sdkVersion, then calls getNetworkObject and
 * parsePangleClass in turn. The scan looks for the declared field named zXS and copies each
 * declared field of its object, name to value, into a map, logging every name. It then pushes the
 * map once through pushSourceData as Gson JSON.
 */
package com.elrolix.guard.sdk.ad.pangle.splash;

import android.util.Log;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析穿山甲SplashAd 5.8.1.0包的广告数据
 */
public class Splash_Pangle_5_8_1_0 extends BaseParse {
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


    /**
     * Reports only through pushSourceData and returns nothing. Every exception ends up caught here
     * or in the inner catches.
     */
    private void parsePangleClass(Object networkAd) {
        try {
            //反射获取穿山甲SDK返回的所有字段
            Field[] extraFields = networkAd.getClass().getDeclaredFields();
            for (Field extraField : extraFields) {
                //设置为true，可让Java中private字段强制使用
                extraField.setAccessible(true);

                Map sourceinfo = new HashMap();

                try {
                    // Only the field named exactly zXS is opened. All other fields leave the map
                    // empty and the loop continues.
                    if (extraField.getName().equals("zXS")){
                        try {
                            Object obj = extraField.get(networkAd);
                            Field[] childFields = obj.getClass().getDeclaredFields();
                            for (Field childField : childFields) {
                                childField.setAccessible(true);
                                String fname = childField.getName();

                                Log.i("pushsource","fname = " + fname );

                                sourceinfo.put(fname, childField.get(obj));
                            }
                        }catch (Throwable e){
                            continue;
                        }
                    }

                } catch (Throwable e) {
                    continue;
                }
                // An empty map means zXS was missing or its object declares no fields, so nothing
                // is pushed. A non-empty map is pushed once and ends the loop.
                if (sourceinfo.size() > 0) {
                    pushSourceData(new Gson().toJson(sourceinfo));
                    break;
                }
            }
        }catch (Throwable t){
            // A null networkAd fails at getClass() above and lands here, so parse returns quietly
            // without a push.
            t.printStackTrace();
        }
    }




}
