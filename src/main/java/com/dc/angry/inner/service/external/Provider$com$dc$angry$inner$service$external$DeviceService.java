/*
 * Registers one DeviceService under two service types, IDeviceService and IDeviceInnerService, by
 * returning two metadata entries from init. Both entries share the same InstanceProvider and the
 * same empty findings list, so whichever type a caller looks up, its getter calls getSingleTon on
 * one provider object. Neither entry does any config or lifecycle work.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IDeviceInnerService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers DeviceService as IDeviceService and IDeviceInnerService, one instance for both.
 */
public class Provider$com$dc$angry$inner$service$external$DeviceService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$external$DeviceService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // Shared by both entries below. Giving each entry its own InstanceProvider would make the
        // two interfaces go through separate provider objects.
        InstanceProvider<DeviceService> instanceProvider = new InstanceProvider<>(DeviceService::new);

        // One empty list referenced by both entries; DeviceService asks for no other service.
        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IDeviceService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The actions do nothing, because DeviceService reads no settings and
                        // holds nothing that needs starting or releasing.
                        onLoadAction = (instance, iConfigManager) -> {
                        };
                        onStartAction = instance -> {
                        };
                        onUnloadAction = instance -> {
                        };
                    }
                },
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        // Only serviceType differs from the first entry. When editing either
                        // entry, keep the other fields in step.
                        serviceType = IDeviceInnerService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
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
