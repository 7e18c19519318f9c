/*
 * Supplies the service framework with one registration record that serves NetService under
 * INetService. init wraps the no-argument constructor in an InstanceProvider, whose getSingleTon
 * becomes the entry's getter. Path and extra are empty, and the entry has no findings.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.INetService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers NetService as INetService.
 */
public class Provider$com$dc$angry$inner$service$external$NetService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$external$NetService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // Created once per init call and captured by the getter, so every request for this entry
        // goes through this one provider object.
        InstanceProvider<NetService> instanceProvider = new InstanceProvider<>(NetService::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = INetService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The actions do nothing: NetService implements only INetService, and its
                        // OkHttp client is built with the object, so there is no config to load.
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
