package com.dc.angry.base.apt.meta;

import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.func.Func1;

/**
 * A service that a provided instance needs: the registry finds it by (path, serviceType, extra)
 * and hands it to the setter that injector returns for the instance.
 */
public class ServiceFindingMetadata {
    public final String path;
    public final Class<?> serviceType;
    public final String extra;
    public final Func1<Object, Action1<Object>> injector;

    private ServiceFindingMetadata(String path, Class<?> serviceType, String extra, Func1<Object, Action1<Object>> injector) {
        this.path = path;
        this.serviceType = serviceType;
        this.extra = extra;
        this.injector = injector;
    }

    @SuppressWarnings("unchecked")
    public static <T> ServiceFindingMetadata create(String path, Class<T> serviceType, String extra, Func1<Object, Action1<T>> injector) {
        return new ServiceFindingMetadata(path, serviceType, extra, instance -> (Action1<Object>) (Action1<?>) injector.call(instance));
    }
}
