/*
 * Supplies the service framework with one registration record that serves EventService under
 * IEventService. init wraps the no-argument constructor in an InstanceProvider, and the entry's
 * getter calls its getSingleTon. Path and extra are empty, and the entry has no findings.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.IEventService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers EventService as IEventService.
 */
public class Provider$com$dc$angry$inner$service$external$EventService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$external$EventService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // Created once per init call and captured by the getter, so every request for this entry
        // goes through this one provider object.
        InstanceProvider<EventService> instanceProvider = new InstanceProvider<>(EventService::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IEventService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The actions do nothing, matching EventService, which implements only
                        // IEventService and has nothing to configure, start or release.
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
