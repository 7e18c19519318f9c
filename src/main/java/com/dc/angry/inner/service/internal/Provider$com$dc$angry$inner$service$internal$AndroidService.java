/*
 * Describes AndroidService to the service registry under IAndroidService: one
 * ServiceProviderMetadata whose getter goes through an InstanceProvider built on
 * AndroidService::new. The hooks are empty, matching AndroidService, which has no lifecycle
 * methods; its activity is set through initActivity instead.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers AndroidService as IAndroidService.
 */
public class Provider$com$dc$angry$inner$service$internal$AndroidService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$internal$AndroidService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<AndroidService> instanceProvider = new InstanceProvider<>(AndroidService::new);

        // Empty list: no AndroidService field gets an injected service; its context comes from
        // Utils.getApp().
        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IAndroidService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // Nothing to do here; mActivity is set only when initActivity is called.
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
