/*
 * Describes DCRemoteService to the service registry under IDCRemoteService and wires in what it
 * needs: one finding asks for an IPackageService and stores it in the public mPackageService
 * field, and the load hook reads the "inner" settings section into DCRemoteService.Config. Start
 * and unload forward to the service's own methods, which are empty.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.internal.IDCRemoteService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers DCRemoteService as IDCRemoteService.
 */
public class Provider$com$dc$angry$inner$service$internal$DCRemoteService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$internal$DCRemoteService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<DCRemoteService> instanceProvider = new InstanceProvider<>(DCRemoteService::new);

        List findings = new ArrayList<>();
        // The finding is a curried setter: given the DCRemoteService instance, it returns a
        // consumer that writes the found IPackageService into mPackageService. Until that runs,
        // get sends an empty game_id query parameter.
        findings.add(ServiceFindingMetadata.create(
                "",
                IPackageService.class,
                "",
                instance -> found -> ((DCRemoteService) instance).mPackageService = found
        ));

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IDCRemoteService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // If read returns null, onServiceLoad keeps its default Config rather than
                        // storing null.
                        onLoadAction = ((instance, iConfigManager) -> ((DCRemoteService) instance).onServiceLoad(iConfigManager.read("inner", DCRemoteService.Config.class)));
                        onStartAction = instance -> ((DCRemoteService) instance).onServiceStart();
                        onUnloadAction = instance -> ((DCRemoteService) instance).onServiceUnload();
                    }
                }
        };
    }
}
