/*
 * Registers ProtocolService as IProtocolService and states that it needs an IAndroidService. The
 * findings list holds one ServiceFindingMetadata for that dependency, which fills the
 * mAndroidService field that showHomePage depends on. The lifecycle actions do nothing.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.IProtocolService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers ProtocolService as IProtocolService.
 */
public class Provider$com$dc$angry$inner$service$external$ProtocolService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$external$ProtocolService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // Created once per init call and captured by the getter, so every request for this entry
        // goes through this one provider object.
        InstanceProvider<ProtocolService> instanceProvider = new InstanceProvider<>(ProtocolService::new);

        List findings = new ArrayList<>();
        // The last argument is a curried setter: given the ProtocolService instance, it returns a
        // function that stores the found IAndroidService in its mAndroidService field. The path
        // and extra are empty, like those of the registrations in this package.
        findings.add(ServiceFindingMetadata.create(
                "",
                IAndroidService.class,
                "",
                instance -> found -> ((ProtocolService) instance).mAndroidService = found
        ));

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IProtocolService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        // Attaching the list here is what ties the IAndroidService dependency to
                        // this registration; without it, mAndroidService would stay null.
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
