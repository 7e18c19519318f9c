package com.elrolix.guard.sdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class JsonUtils {

    /**
     * Copies a JSON object into a map, nested objects into maps and arrays into lists. JSON null
     * stays JSONObject.NULL, because the map takes no null values. A null object gives null.
     */
    public static ConcurrentHashMap<String, Object> jsonToMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        return value;
    }
}
