/*
 * Gets a Pangle rewarded ad's content by reflection. parse records the ad info and version, then
 * parsePangleClass finds the network object's field whose type name contains model.ZRu. It reads
 * element 0 of that object's Ht list, copies all of that element's declared fields into a map
 * keyed by field name, and pushes the map once as Gson JSON.
 */
package com.elrolix.guard.sdk.ad.pangle.reward;

import android.util.Log;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reward_Pangle_6_4_0_5 extends BaseParse {

    @Override
    public void parse(Object adapter, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo=tpAdInfo;
        this.sdkVersion=sdkVersion;
        // getNetworkObject returns the adapter's getNetworkObjectAd. If that is null, getClass
        // throws in parsePangleClass, where the outer catch only prints the error.
        parsePangleClass(getNetworkObject((TPBaseAdapter) adapter));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return tpBaseAdapter.getNetworkObjectAd();
    }

    private void parsePangleClass(Object rewardVideoObj) {
        try {
            Class<?> aClass = rewardVideoObj.getClass();
            Field[] declaredFields = aClass.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                declaredField.setAccessible(true);
                Map map = new HashMap();
                try {
                    // A field whose type does not match leaves the map empty and falls through to
                    // the size check, so the loop goes on to the next field.
                    if(declaredField.getType().getName().contains("com.bytedance.sdk.openadsdk.core.model.ZRu")){
                        try {
                            Object variableObj = declaredField.get(rewardVideoObj);
                            Field[] fieldArrays = variableObj.getClass().getDeclaredFields();;
                            for (Field fields : fieldArrays) {
                                fields.setAccessible(true);
                                if(fields.getName().equals("Ht")){
                                    // Only the first list element is used. A null or empty list
                                    // throws, and the catch skips this candidate before its partly
                                    // filled map is checked.
                                    Object contentObj = ((List)fields.get(variableObj)).get(0);
                                    Field[] contentFields = contentObj.getClass().getDeclaredFields();
                                    for (Field contentField : contentFields) {
                                        contentField.setAccessible(true);
                                        String fname = contentField.getName();
                                        Log.i("pushsource","fname = "+fname);
                                        map.put(fname, contentField.get(contentObj));
                                    }
                                    break;
                                }
                            }
                        }catch (Throwable t){
                            continue;
                        }

                    }
                }catch (Throwable v){
                    continue;
                }

                // A map filled without a throw is serialised and pushed, and break ends the scan.
                // A throw from Gson or pushSourceData goes to the outer catch.
                if (map.size()>0) {
                    pushSourceData(new Gson().toJson(map));
                    break;
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
