package com.netease.mpay.oversea.assistant;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reading side of the stored records: Java-serialized objects encrypted with {@link ByteCipher}.
 * Null in, or bytes that do not read, give null; a map or list holding another type throws
 * ClassCastException, which the callers catch.
 */
class CryptoUtil {

    static Object deserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return input.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    static <K, V> HashMap<K, V> castMap(Map<?, ?> map, Class<K> keyType, Class<V> valueType) {
        if (map == null) {
            return null;
        }
        HashMap<K, V> out = new HashMap<K, V>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            out.put(keyType.cast(entry.getKey()), valueType.cast(entry.getValue()));
        }
        return out;
    }

    static <T> ArrayList<T> castList(List<?> list, Class<T> type) {
        if (list == null) {
            return null;
        }
        ArrayList<T> out = new ArrayList<T>();
        for (Object item : list) {
            out.add(type.cast(item));
        }
        return out;
    }

    static byte[] decrypt(byte[] data, String key) {
        return ByteCipher.decrypt(data, key);
    }

    static byte[] process(byte[] data, String key) {
        return ByteCipher.decrypt(data, key);
    }
}
