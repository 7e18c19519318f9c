/*
 * Registers SensitiveWord as the ISensitiveWordService through one ServiceProviderMetadata entry.
 * The instance comes from an InstanceProvider over the no-argument constructor. Three
 * dependencies, IAndroidService, IPackageService and IDCRemoteService, are declared as findings
 * whose setters write into its androidService, packageService and remoteService fields. The load
 * hook reads the plugin_extra_sensitiveword config section as SensitiveWord.Config before calling
 * onServiceLoad.
 */
package com.dc.angry.sensitiveword;

import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.ISensitiveWordService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IDCRemoteService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Provider$com$dc$angry$sensitiveword$SensitiveWord implements IGenProvider {

    public Provider$com$dc$angry$sensitiveword$SensitiveWord() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<SensitiveWord> instanceProvider = new InstanceProvider<>(SensitiveWord::new);

        List findings = new ArrayList<>();
        // Each finding pairs a service type with a curried setter: given the instance, it returns
        // a function that stores the located service into the named field.
        findings.add(ServiceFindingMetadata.create(
                "",
                IAndroidService.class,
                "",
                instance -> iAndroidService -> ((SensitiveWord) instance).androidService = iAndroidService
        ));
        findings.add(ServiceFindingMetadata.create(
                "",
                IPackageService.class,
                "",
                instance -> packageService -> ((SensitiveWord) instance).packageService = packageService
        ));
        findings.add(ServiceFindingMetadata.create(
                "",
                IDCRemoteService.class,
                "",
                instance -> remoteService -> ((SensitiveWord) instance).remoteService = remoteService
        ));

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = ISensitiveWordService.class;
                        extra = "";
                        Objects.requireNonNull(instanceProvider);
                        // getSingleTon is passed as a method reference, so the instance is
                        // obtained only when the framework calls serviceGetter.
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The cast to SensitiveWord assumes the framework hands back the object
                        // from serviceGetter; any other type would throw ClassCastException.
                        onLoadAction = ((instance, iConfigManager) -> ((SensitiveWord) instance).onServiceLoad(iConfigManager.read("plugin_extra_sensitiveword", SensitiveWord.Config.class)));
                        onStartAction = instance -> ((SensitiveWord) instance).onServiceStart();
                        onUnloadAction = instance -> ((SensitiveWord) instance).onServiceUnload();
                    }
                }
        };
    }

}
