package com.dc.angry.base.global;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The names under which the host (the game's C# side) asks for a service interface, e.g.
 * "SplashService" for ISplashService; GenManager$api fills it.
 */
public final class ExternalApiMapper {
    private static final Map<String, Class<?>> API_MAP = new ConcurrentHashMap<>();

    private ExternalApiMapper() {
    }

    public static void map(String name, Class<?> api) {
        API_MAP.put(name, api);
    }

    /**
     * The interface mapped under name, or null.
     */
    public static Class<?> find(String name) {
        return name == null ? null : API_MAP.get(name);
    }
}
