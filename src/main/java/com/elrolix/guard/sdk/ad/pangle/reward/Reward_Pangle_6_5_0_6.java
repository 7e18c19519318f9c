/*
 * Reads a Pangle rewarded ad's content by reflection. parse saves the ad info and version, and
 * parsePangleClass finds the network object's field whose type name contains model.BUe. It takes
 * element 0 of that object's xa list and maps each declared field by name. GIS and wTS are stored
 * as PangleUtils.getResources results, TNB as a PangleUtils.getMainImage result and the rest as
 * read, and the map is pushed once as fastjson2 JSON.
 */
package com.elrolix.guard.sdk.ad.pangle.reward;

import com.alibaba.fastjson2.JSON;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.pangle.PangleUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reward_Pangle_6_5_0_6 extends BaseParse {

    @Override
    public void parse(Object adapter, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo=tpAdInfo;
        this.sdkVersion=sdkVersion;
        // The cast is outside any try, so a wrong adapter type reaches the caller. A null network
        // object fails in parsePangleClass and is only printed.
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
                    if(declaredField.getType().getName().contains("com.bytedance.sdk.openadsdk.core.model.BUe")){
                        try {
                            Object variableObj = declaredField.get(rewardVideoObj);
                            Field[] fieldArrays = variableObj.getClass().getDeclaredFields();;
                            for (Field fields : fieldArrays) {
                                fields.setAccessible(true);
                                if(fields.getName().equals("xa")){
                                    // A null holder or a null or empty xa list throws here, and
                                    // the inner catch skips to the next field of the ad object.
                                    Object contentObj = ((List)fields.get(variableObj)).get(0);
                                    Field[] contentFields = contentObj.getClass().getDeclaredFields();
                                    for (Field contentField : contentFields) {
                                        contentField.setAccessible(true);
                                        String ifname = contentField.getName();

                                        if("GIS".equals(ifname)||"wTS".equals(ifname)){
                                            Object iconBitmap = PangleUtils.getResources(contentObj,contentField);
                                            map.put(ifname, iconBitmap);
                                        }else if("TNB".equals(ifname)){
                                            // Unlike the other branches, getMainImage receives the
                                            // holder object and its xa list field, not the entry
                                            // and its own field.
                                            Object iconBitmap = PangleUtils.getMainImage(variableObj,fields);
                                            map.put(ifname, iconBitmap);
                                        }else {
                                            map.put(ifname, contentField.get(contentObj));
                                        }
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

                // The first map filled without a throw is pushed and the loop stops, so each parse
                // pushes at most once.
                if (map.size()>0) {
                    pushSourceData(JSON.toJSONString(map));
                    break;
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
