/*
 * Builds BaseParse objects by reflection from a class name, through a replaceable static instance
 * whose internalCreate does the actual loading. executeByVersion turns a version string into a
 * class name and hands it to create. Failures in lookup, cast or construction are printed and come
 * back as null rather than being thrown.
 */
package com.elrolix.guard.sdk.factory;

import com.elrolix.guard.sdk.ad.BaseParse;

import java.lang.reflect.Constructor;

public class CustomClassFactory {
    private static CustomClassFactory instance = new CustomClassFactory();

    //根据class名获取class
    public static synchronized BaseParse create(String className) {
        try {
            return instance.internalCreate(className);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Deprecated
    public static void setInstance(CustomClassFactory factory) {
        instance = factory;
    }

    protected BaseParse internalCreate(String className) throws Exception {
        final Class<? extends BaseParse> parseClass =
                Class.forName(className).asSubclass(BaseParse.class);
        // Looks up the no-argument constructor and opens its access, so a private constructor also
        // works. A class without such a constructor fails here, and create then returns null.
        final Constructor<? extends BaseParse> cons = parseClass.getDeclaredConstructor(
                new Class[0]);
        cons.setAccessible(true);
        return cons.newInstance();
    }

    public static BaseParse executeByVersion(String basePath, String version) throws Exception {
        // Dots become underscores, so base path "a.b.V" with version "1.3.6" gives the class name
        // "a.b.V1_3_6".
        String versionClassPath = basePath + version.replace(".", "_");
        return create(versionClassPath);
    }
}
