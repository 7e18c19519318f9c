/*
 * Describes GatewayInnerService to the service registry under IGatewayInnerService. UserService
 * looks a service up by that interface and calls setConnected only when what it finds is a
 * GatewayInnerService; this registration is the IGatewayInnerService entry that lookup can return.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.internal.IGatewayInnerService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers GatewayInnerService as IGatewayInnerService.
 */
public class Provider$com$dc$angry$inner$service$internal$GatewayInnerService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$internal$GatewayInnerService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<GatewayInnerService> instanceProvider = new InstanceProvider<>(GatewayInnerService::new);

        // No findings: the gateway needs no other service, and its monitors arrive through
        // registerGatewayMonitor.
        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IGatewayInnerService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // Nothing to load or stop; the connected state changes only through
                        // setConnected.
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
