/*
 * Describes DCEventManagerService to the service registry under its own class, since it implements
 * no interface. The class is empty, so the metadata needs no wiring: a getter backed by an
 * InstanceProvider, no findings and no-op hooks, all set in an anonymous ServiceProviderMetadata
 * subclass's initializer.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers DCEventManagerService as DCEventManagerService.
 */
public class Provider$com$dc$angry$inner$service$internal$DCEventManagerService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$internal$DCEventManagerService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<DCEventManagerService> instanceProvider = new InstanceProvider<>(DCEventManagerService::new);

        // Stays empty; the service has no field for the registry to fill.
        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = DCEventManagerService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The hooks ignore their arguments, so no settings section is read.
                        onLoadAction = (instance, iConfigManager) -> {
                        };
                        onStartAction = instance -> {
                        };
                        onUnloadAction = instance -> {
                        };
                    }
                }
        };
    }
}
