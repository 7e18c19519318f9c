/*
 * Registers one PackageService under IPackageService and IPackageInnerService, and connects its
 * lifecycle to the framework. init returns two entries that share an InstanceProvider, so both
 * getters reach the same provider object. Each entry's load action reads the "inner" settings
 * section as PackageService.Config and passes it to onServiceLoad. Start and unload forward to the
 * matching methods.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.internal.IPackageInnerService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers PackageService as IPackageService and IPackageInnerService, one instance for both.
 */
public class Provider$com$dc$angry$inner$service$external$PackageService implements IGenProvider {

    public Provider$com$dc$angry$inner$service$external$PackageService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // Shared by both entries, so IPackageService and IPackageInnerService are both served
        // through this one provider's getSingleTon.
        InstanceProvider<PackageService> instanceProvider = new InstanceProvider<>(PackageService::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IPackageService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The cast is needed to reach onServiceLoad; it holds because this entry's
                        // getter supplies PackageService objects. If read yields null,
                        // onServiceLoad keeps the default Config, so gameId stays "".
                        onLoadAction = ((instance, iConfigManager) -> ((PackageService) instance).onServiceLoad(iConfigManager.read("inner", PackageService.Config.class)));
                        // Start and unload go to PackageService's own methods, which currently do
                        // nothing. Work added there runs through these actions without any change
                        // to this file.
                        onStartAction = instance -> ((PackageService) instance).onServiceStart();
                        onUnloadAction = instance -> ((PackageService) instance).onServiceUnload();
                    }
                },
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IPackageInnerService.class;
                        extra = "";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The same actions as the first entry, so the Config applied does not
                        // depend on which interface the service was registered under.
                        onLoadAction = ((instance, iConfigManager) -> ((PackageService) instance).onServiceLoad(iConfigManager.read("inner", PackageService.Config.class)));
                        onStartAction = instance -> ((PackageService) instance).onServiceStart();
                        onUnloadAction = instance -> ((PackageService) instance).onServiceUnload();
                    }
                }
        };
    }
}
