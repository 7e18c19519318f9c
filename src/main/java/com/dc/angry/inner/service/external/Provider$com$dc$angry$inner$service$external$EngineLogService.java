/*
 * Supplies the service framework with one registration record that serves EngineLogService under
 * IEngineLogService. init wraps the no-argument constructor in an InstanceProvider, and the
 * entry's getter asks it through getSingleTon. Path and extra are empty, and no other service is
 * injected.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.IEngineLogService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers EngineLogService as IEngineLogService.
 */
public class Provider$com$dc$angry$inner$service$external$EngineLogService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$external$EngineLogService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // Created once per init call and captured by the getter, so every request for this entry
        // goes through this one provider object.
        InstanceProvider<EngineLogService> instanceProvider = new InstanceProvider<>(EngineLogService::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IEngineLogService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The actions do nothing, matching EngineLogService, which implements only
                        // IEngineLogService and so has no config to read and nothing to start or
                        // release.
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
