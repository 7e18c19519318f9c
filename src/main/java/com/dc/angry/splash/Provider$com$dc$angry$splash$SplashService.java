/*
 * Registers SplashService as the ISplashService through one ServiceProviderMetadata entry. It
 * declares four dependencies, IAndroidService, IPackageService, IDCRemoteService and INetService,
 * each written by its setter into mAndroidService, mPackageService, mRemoteService or mNetService
 * on the instance from the InstanceProvider. The load hook reads the plugin_extra_splash config
 * section as SplashService.Config and passes it to onServiceLoad. The start and unload hooks call
 * onServiceStart and onServiceUnload.
 */
package com.dc.angry.splash;

import com.dc.angry.api.service.external.INetService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.ISplashService;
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

public class Provider$com$dc$angry$splash$SplashService implements IGenProvider {

    public Provider$com$dc$angry$splash$SplashService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<SplashService> instanceProvider = new InstanceProvider<>(SplashService::new);

        // Raw List holding one ServiceFindingMetadata per dependency; it is assigned as a whole to
        // serviceFindings below.
        List findings = new ArrayList<>();
        findings.add(ServiceFindingMetadata.create(
                "",
                IAndroidService.class,
                "",
                instance -> iAndroidService -> ((SplashService) instance).mAndroidService = iAndroidService
        ));
        findings.add(ServiceFindingMetadata.create(
                "",
                IPackageService.class,
                "",
                instance -> iPackageService -> ((SplashService) instance).mPackageService = iPackageService
        ));
        findings.add(ServiceFindingMetadata.create(
                "",
                IDCRemoteService.class,
                "",
                instance -> iRemoteService -> ((SplashService) instance).mRemoteService = iRemoteService
        ));
        // Adding a dependency means a new finding here plus a matching public field on
        // SplashService, since the setter assigns that field directly.
        findings.add(ServiceFindingMetadata.create(
                "",
                INetService.class,
                "",
                instance -> iNetService -> ((SplashService) instance).mNetService = iNetService
        ));

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = ISplashService.class;
                        extra = "";
                        Objects.requireNonNull(instanceProvider);
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The lambda parameter objectITypedService is the same instance the other
                        // hooks call instance; it must be a SplashService or the cast throws
                        // ClassCastException.
                        onLoadAction = ((objectITypedService, iConfigManager) -> ((SplashService) objectITypedService).onServiceLoad(iConfigManager.read("plugin_extra_splash", SplashService.Config.class)));
                        onStartAction = instance -> ((SplashService) instance).onServiceStart();
                        onUnloadAction = instance -> ((SplashService) instance).onServiceUnload();
                    }
                }
        };
    }

}
