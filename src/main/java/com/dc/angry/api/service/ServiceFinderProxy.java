package com.dc.angry.api.service;

import com.dc.angry.base.registry.ServiceRegistry;

/**
 * Finds a registered service by its type (and extra); null when none is registered or the
 * registry has not started.
 */
public final class ServiceFinderProxy {

    private ServiceFinderProxy() {
    }

    public static <T> T findService(Class<T> type) {
        return findService(type, "");
    }

    public static <T> T findService(Class<T> type, String extra) {
        ServiceRegistry registry = ServiceRegistry.current();
        return registry == null ? null : registry.find(type, "", extra);
    }
}
