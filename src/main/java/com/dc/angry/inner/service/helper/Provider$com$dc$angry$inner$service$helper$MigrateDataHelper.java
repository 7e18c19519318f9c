/*
 * Describes MigrateDataHelper to the service registry under its own class rather than an
 * interface: init builds one ServiceProviderMetadata through an anonymous subclass whose
 * initializer sets each field.
 */
package com.dc.angry.inner.service.helper;

import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers MigrateDataHelper as MigrateDataHelper.
 */
public class Provider$com$dc$angry$inner$service$helper$MigrateDataHelper implements IGenProvider {

    public Provider$com$dc$angry$inner$service$helper$MigrateDataHelper() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<MigrateDataHelper> instanceProvider = new InstanceProvider<>(MigrateDataHelper::new);

        // Nothing is added, so the registry fills no field of MigrateDataHelper with another
        // service.
        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = MigrateDataHelper.class;
                        extra = "";
                        // The getter is bound to the local instanceProvider, which the anonymous
                        // class captures; MigrateDataHelper::new is handed only to it.
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // No-op hooks, so no settings section is read for this helper.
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
