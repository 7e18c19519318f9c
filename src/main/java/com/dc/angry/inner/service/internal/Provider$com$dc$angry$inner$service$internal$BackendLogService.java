/*
 * Describes BackendLogService to the service registry under ILogService. BackendLogService
 * declares no members, so the metadata carries only a getter, an empty findings list and three
 * hooks that do nothing.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.internal.ILogService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers BackendLogService as ILogService.
 */
public class Provider$com$dc$angry$inner$service$internal$BackendLogService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$internal$BackendLogService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // BackendLogService::new is not invoked here; creating the object is left to
        // instanceProvider.
        InstanceProvider<BackendLogService> instanceProvider = new InstanceProvider<>(BackendLogService::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = ILogService.class;
                        extra = "";
                        // The method reference binds the getter to this local instanceProvider,
                        // which the anonymous subclass captures.
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // Load receives the config manager but reads nothing from it.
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
