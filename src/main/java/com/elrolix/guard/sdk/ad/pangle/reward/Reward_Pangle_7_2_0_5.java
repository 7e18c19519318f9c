/*
 * Builds one JSON report from the network ad object that a TradPlus rewarded adapter exposes.
 * parse records the ad info and version, and getNetworkObject asks the adapter for its network ad.
 * parsePangleClass then walks by reflection from a field of model type NZ to the first entry of
 * its list RSy, and gathers that entry's declared fields into a map for pushSourceData.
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

public class Reward_Pangle_7_2_0_5 extends BaseParse {

    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;

        // The cast is unguarded, so passing something other than a TPBaseAdapter throws out of
        // parse; only failures inside parsePangleClass are caught.
        Object networkObject = getNetworkObject((TPBaseAdapter) object);
        parsePangleClass(networkObject);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter){
        return adapter.getNetworkObjectAd();
    }

    // Reads the fields of the first entry in the ad model's list via reflection and reports them as JSON.
    private void parsePangleClass(Object networkObject) {
        try {
            Field[] fields = networkObject.getClass().getDeclaredFields();
            for (Field field : fields) {
                // If this throws, only the outer catch sees it: the error is printed and the scan
                // ends instead of moving to the next field.
                field.setAccessible(true);
                Map map = new HashMap();
                try {
                    // Matching by contains on the full name lets longer names with the same prefix
                    // through too, such as an inner class NZ$1.
                    if (field.getType().getName().contains("com.bytedance.sdk.openadsdk.core.model.NZ")) {
                        Object model = field.get(networkObject);
                        Field[] nestFields = model.getClass().getDeclaredFields();
                        for (Field nestField : nestFields) {
                            nestField.setAccessible(true);
                            if (nestField.getName().equals("RSy")) {
                                List items = (List) nestField.get(model);
                                Object object = items.get(0);
                                Field[] itemFields = object.getClass().getDeclaredFields();
                                for (Field itemField : itemFields) {
                                    itemField.setAccessible(true);

                                    String fieldName  = itemField.getName();
                                    if( "Txm".equals(fieldName)   || "UY".equals(fieldName) || "VLY".equals(fieldName) ){
                                        Object resources = PangleUtils.getResources(object, itemField);
                                        map.put(itemField.getName() , resources);
                                    } else if("ETU".equals(fieldName)){
                                        Object mainImage = PangleUtils.getMainImage(object, itemField);
                                        map.put(itemField.getName() , mainImage);
                                    }else {
                                        map.put(itemField.getName() , itemField.get(object));
                                    }
                                }
                                break;
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Errors such as a null model, an RSy that is null or not a List, or an empty
                    // list at get(0) come here. continue also skips the size check, so a
                    // half-built map is never sent.
                    continue;
                }
                // Just the first field that produces a non-empty map is reported. An entry with no
                // declared fields yields nothing, and the loop goes on.
                if (map.size() > 0) {
                    pushSourceData(JSON.toJSONString(map));
                    return;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
