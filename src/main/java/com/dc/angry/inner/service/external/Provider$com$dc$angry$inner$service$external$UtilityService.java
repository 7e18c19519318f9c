/*
 * Registers UtilityService under IUtilityService through the single ServiceProviderMetadata entry
 * that init returns. The entry's getter reads from one InstanceProvider built around
 * UtilityService's constructor, so each call goes through the provider created in that init call.
 * The load, start and unload hooks do nothing, which matches UtilityService, since it implements
 * no lifecycle interface.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.IUtilityService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers UtilityService as IUtilityService.
 */
public class Provider$com$dc$angry$inner$service$external$UtilityService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$external$UtilityService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<UtilityService> instanceProvider = new InstanceProvider<>(UtilityService::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IUtilityService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // UtilityService declares no members, so the load hook ignores both the
                        // instance and the config manager.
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
