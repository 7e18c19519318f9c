/*
 * Supplies the service framework with one registration record that serves NotifyService under
 * INotifyService. init wraps the no-argument constructor in an InstanceProvider and points the
 * entry's getter at its getSingleTon. Path and extra are empty, and no other service is injected.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers NotifyService as INotifyService.
 */
public class Provider$com$dc$angry$inner$service$external$NotifyService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$external$NotifyService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // Created once per init call and captured by the getter, so every request for this entry
        // goes through this one provider object.
        InstanceProvider<NotifyService> instanceProvider = new InstanceProvider<>(NotifyService::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = INotifyService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The actions do nothing, matching NotifyService, which implements only
                        // INotifyService and has nothing to configure, start or release.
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
