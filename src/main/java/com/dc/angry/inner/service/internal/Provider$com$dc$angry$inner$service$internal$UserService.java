/*
 * Describes UserService to the service registry under IUserService, with a getter through an
 * InstanceProvider and no findings. UserService finds the gateway itself through
 * ServiceFinderProxy inside setGameUser, so nothing is injected here.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.internal.IUserService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers UserService as IUserService.
 */
public class Provider$com$dc$angry$inner$service$internal$UserService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$internal$UserService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<UserService> instanceProvider = new InstanceProvider<>(UserService::new);

        // Stays empty because UserService's only dependency is looked up at call time, not stored
        // in a field.
        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IUserService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // No-op hooks: the signed-in user is held only in memory, in mGameUser,
                        // and no settings section is read.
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
