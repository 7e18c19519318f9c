/*
 * Describes DataProcessorServiceImpl to the service registry under its own class. The service
 * declares no members, so the metadata needs no wiring: a getter through an InstanceProvider, an
 * empty findings list and three no-op lifecycle hooks.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers DataProcessorServiceImpl as DataProcessorServiceImpl.
 */
public class Provider$com$dc$angry$inner$service$internal$DataProcessorServiceImpl implements IGenProvider {

    public Provider$com$dc$angry$inner$service$internal$DataProcessorServiceImpl() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // The constructor reference hands creation to instanceProvider; nothing is built here.
        InstanceProvider<DataProcessorServiceImpl> instanceProvider = new InstanceProvider<>(DataProcessorServiceImpl::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = DataProcessorServiceImpl.class;
                        extra = "";
                        // Each call on serviceGetter reaches this same instanceProvider.
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // No-op: the class has no settings to load.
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
