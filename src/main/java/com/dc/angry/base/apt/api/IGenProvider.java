package com.dc.angry.base.apt.api;

import com.dc.angry.base.apt.meta.ServiceProviderMetadata;

/**
 * Describes the services one class provides; init() is called once by the registry.
 */
public interface IGenProvider {

    ServiceProviderMetadata[] init();
}
