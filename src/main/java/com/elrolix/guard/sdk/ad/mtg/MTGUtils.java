/*
 * Copies the values of the given fields from one CampaignEx into a map keyed by field name,
 * skipping names containing jump. A null field array gives an empty map.
 */
package com.elrolix.guard.sdk.ad.mtg;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class MTGUtils {

    public static Map<String, Object> getResources(Field[] fieldArray, CampaignEx campaignEx) {
        HashMap<String, Object> resourceMap = new HashMap<>();
        if (fieldArray == null) {
            return resourceMap;
        }
        for (Field field : fieldArray) {
            // Opens private fields for reading; a failed read is printed and that field left out.
            field.setAccessible(true);
            try {
                String name = field.getName();
                if (!name.contains("jump")) {
                    resourceMap.put(name, field.get(campaignEx));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return resourceMap;
    }

}
