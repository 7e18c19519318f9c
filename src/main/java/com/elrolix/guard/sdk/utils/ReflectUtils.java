package com.elrolix.guard.sdk.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReflectUtils {

    /**
     * Every field declared on clazz and on each of its superclasses below Object, the class's own
     * first. A null class gives an empty array.
     */
    public static Field[] getSuperclassFieldList(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Collections.addAll(fields, c.getDeclaredFields());
        }
        return fields.toArray(new Field[0]);
    }
}
