/*
 * Copies the fields of an object held inside an ad object into a name-to-value map by reflection.
 * getResources reads one field and flattens the value it holds, while getMainImage reads a list
 * field and flattens its first element. On any failure, both log the message and return whatever
 * the map holds, which is normally empty.
 */
package com.elrolix.guard.sdk.ad.pangle;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PangleUtils {
    private static final String TAG = "PangleUtils";

    /**
     * f is read without setAccessible, so it must already be readable. Only fields declared on the
     * value's own runtime class are copied, not inherited ones.
     */
    public static Map<String, Object> getResources(Object icon, Field f) {
        Map<String, Object> result = new HashMap<>();
        try {
            Object irFile = f.get(icon);
            if (irFile != null) {
                Class<?> aClass = irFile.getClass();
                if (aClass != null) {
                    for (Field field : aClass.getDeclaredFields()) {
                        if (field != null) {
                            field.setAccessible(true);
                            result.put(field.getName(), field.get(irFile));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.i(TAG, "getResources: " + e.getMessage());
        }
        return result;
    }

    public static Map<String, Object> getMainImage(Object nativeAd, Field f) {
        Map<String, Object> result = new HashMap<>();
        try {
            // An empty list makes get(0) throw, which the catch logs, so the result stays empty. A
            // null list or a null first element also gives an empty map.
            List<Object> ms = (List<Object>) f.get(nativeAd);
            Object irFile = ms.get(0);
            if (irFile != null) {
                Class<?> aClass = irFile.getClass();
                if (aClass != null) {
                    for (Field field : aClass.getDeclaredFields()) {
                        if (field != null) {
                            field.setAccessible(true);
                            result.put(field.getName(), field.get(irFile));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.i(TAG, "getMainImage: " + e.getMessage());
        }
        return result;
    }
}
