/*
 * Reads the JSON ad payload held inside the network ad object of a TPBaseAdapter by reflection and
 * hands its text form to pushSourceData. parse records the ad info and SDK version, then follows
 * the declared field a, then the adObject field declared three superclasses up.
 */
package com.elrolix.guard.sdk.ad.applovin.reward;

import android.util.Log;

import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.utils.JsonUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class Reward_Applovin_11_7_0 extends BaseParse {
    @Override
    public void parse(Object adapter, TPAdInfo tpAdInfo, String sdkVersion) {
        //解析三方数据
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;

        //获取三方类对象
        Object object = getNetworkObject((TPBaseAdapter) adapter);
        parseApplovinRewardClass(object);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        return adapter.getNetworkObjectAd();
    }

    private void parseApplovinRewardClass(Object object) {
        try{
            // getDeclaredField looks only at the runtime class, not its parents; a null network
            // object or a missing field throws here and ends in the catch, so nothing is pushed.
            Field aField = object.getClass().getDeclaredField("a");
            aField.setAccessible(true);
            Object finalObj = aField.get(object);
            String aObjField = "adObject";

            //adObject 字段定义在上三层父类中
            Field adObj = finalObj.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField(aObjField);
            adObj.setAccessible(true);

            JSONObject jsonObj = (JSONObject) adObj.get(finalObj);
            ConcurrentHashMap<String, Object> map = JsonUtils.jsonToMap(jsonObj);
            if (map != null) {
                String requestJson = map.toString();
                Log.i("PushSourceRequest", requestJson);
                pushSourceData(requestJson);
            }
        }catch (Throwable e){
            // Any Throwable, Errors included, is printed and dropped, so reflection failures never
            // reach the caller of parse.
            e.printStackTrace();
        }
    }

}
