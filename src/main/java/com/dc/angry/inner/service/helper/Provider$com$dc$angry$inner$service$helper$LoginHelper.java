/*
 * Describes LoginHelper to the service registry under the ILoginHelper interface: init returns one
 * ServiceProviderMetadata filled in by an anonymous subclass's instance initializer. Of the four
 * helper providers, only this one and the pay helper's give a non-empty path.
 */
package com.dc.angry.inner.service.helper;

import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers LoginHelper as ILoginHelper.
 */
public class Provider$com$dc$angry$inner$service$helper$LoginHelper implements IGenProvider {

    public Provider$com$dc$angry$inner$service$helper$LoginHelper() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<LoginHelper> instanceProvider = new InstanceProvider<>(LoginHelper::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "helper/login";
                        serviceType = ILoginHelper.class;
                        extra = "";
                        // Bound to this one instanceProvider, so every lookup goes through its
                        // getSingleTon.
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // Empty hooks: the registry's load, start and unload steps do nothing to
                        // LoginHelper.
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
