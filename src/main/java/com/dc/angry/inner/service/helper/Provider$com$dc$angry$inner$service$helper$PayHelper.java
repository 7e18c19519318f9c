/*
 * Describes PayHelper to the service registry under IPayHelper at path "helper/pay". Unlike the
 * other helper providers, its lifecycle hooks forward to PayHelper's own onServiceLoad,
 * onServiceStart and onServiceUnload, and the load step hands it settings read from the config
 * manager.
 */
package com.dc.angry.inner.service.helper;

import com.dc.angry.api.service.helper.IPayHelper;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers PayHelper as IPayHelper.
 */
public class Provider$com$dc$angry$inner$service$helper$PayHelper implements IGenProvider {

    public Provider$com$dc$angry$inner$service$helper$PayHelper() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<PayHelper> instanceProvider = new InstanceProvider<>(PayHelper::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "helper/pay";
                        serviceType = IPayHelper.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The config manager reads the "inner" section as PayHelper.Config, the
                        // same section DCRemoteService's provider reads into its own Config; each
                        // cast needs the registry to pass the PayHelper that serviceGetter
                        // produced.
                        onLoadAction = ((instance, iConfigManager) -> ((PayHelper) instance).onServiceLoad(iConfigManager.read("inner", PayHelper.Config.class)));
                        onStartAction = instance -> ((PayHelper) instance).onServiceStart();
                        onUnloadAction = instance -> ((PayHelper) instance).onServiceUnload();
                    }
                }
        };
    }
}
