/*
 * Describes GameInfoCacheService to the service registry under its own class, with no interface to
 * look it up by. init returns one ServiceProviderMetadata set up in an anonymous subclass's
 * initializer, which captures the local instanceProvider and findings.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers GameInfoCacheService as GameInfoCacheService.
 */
public class Provider$com$dc$angry$inner$service$internal$GameInfoCacheService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$internal$GameInfoCacheService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<GameInfoCacheService> instanceProvider = new InstanceProvider<>(GameInfoCacheService::new);

        // Empty: GameInfoCacheService has no fields for found services.
        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = GameInfoCacheService.class;
                        extra = "";
                        // A bound method reference, so the registry's lookups go through the one
                        // instanceProvider made above.
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // Empty hooks; the class has no lifecycle methods to forward to.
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
