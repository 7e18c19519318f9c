package com.dc.angry.base.apt.api;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * One module's generated index: the default paths of its service types and its providers.
 */
public interface IGenManager {

    Map<Type, String> getServiceDefines();

    IGenProvider[] getServiceProviders();
}
