/*
 * Describes EventDaoHelper to the service registry: init returns a single ServiceProviderMetadata
 * whose lookup type is the concrete class itself, not an interface. The getter, findings and
 * lifecycle hooks are all set in the instance initializer of an anonymous subclass, which captures
 * the two locals made first.
 */
package com.dc.angry.inner.service.helper;

import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers EventDaoHelper as EventDaoHelper.
 */
public class Provider$com$dc$angry$inner$service$helper$EventDaoHelper implements IGenProvider {

    public Provider$com$dc$angry$inner$service$helper$EventDaoHelper() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // The constructor reference is stored, not called, here; the service object comes from
        // this InstanceProvider when serviceGetter runs.
        InstanceProvider<EventDaoHelper> instanceProvider = new InstanceProvider<>(EventDaoHelper::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = EventDaoHelper.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // All three hooks are empty, so loading, starting and unloading leave the
                        // instance untouched.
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
