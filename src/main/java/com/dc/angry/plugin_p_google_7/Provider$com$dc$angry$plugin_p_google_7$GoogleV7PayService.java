/*
 * Builds the single ServiceProviderMetadata entry the framework uses to create and drive
 * GoogleV7PayService. serviceGetter takes the instance from an InstanceProvider wrapped around the
 * constructor. The load, start and unload actions cast that instance back and call onServiceLoad,
 * onServiceStart and onServiceUnload.
 */
package com.dc.angry.plugin_p_google_7;

import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Registers GoogleV7PayService as IPayService with extra "google". It has no findings: its pay
 * delegate injects its own collaborators when prepared.
 */
public class Provider$com$dc$angry$plugin_p_google_7$GoogleV7PayService implements IGenProvider {

    public Provider$com$dc$angry$plugin_p_google_7$GoogleV7PayService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // One provider serves every lookup, so all of them go through its getSingleTon.
        InstanceProvider<GoogleV7PayService> instanceProvider = new InstanceProvider<>(GoogleV7PayService::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IPayService.class;
                        extra = "google";
                        Objects.requireNonNull(instanceProvider);
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The products are read under "plugin_p_google_7" as ProductManager.Config.
                        onLoadAction = ((instance, iConfigManager) -> ((GoogleV7PayService) instance).onServiceLoad(iConfigManager.read("plugin_p_google_7", ProductManager.Config.class)));
                        onStartAction = instance -> ((GoogleV7PayService) instance).onServiceStart();
                        onUnloadAction = instance -> ((GoogleV7PayService) instance).onServiceUnload();
                    }
                }
        };
    }

}
