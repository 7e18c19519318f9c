/*
 * Registers a VKShareService as an IShareService through one ServiceProviderMetadata entry. The
 * entry gets its instance from an InstanceProvider built on the no-argument constructor. It lists
 * one dependency, IAndroidService, to be stored into the instance's mAndroidService field. It
 * routes the load, start and unload hooks to the matching methods of that instance.
 */
package com.dc.angry.plugin_vk.share;

import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Provider$com$dc$angry$plugin_vk$share$VKShareService implements IGenProvider {

    public Provider$com$dc$angry$plugin_vk$share$VKShareService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<VKShareService> instanceProvider = new InstanceProvider<>(VKShareService::new);

        List findings = new ArrayList<>();
        // The curried lambda takes the service instance and returns a setter that writes the
        // located IAndroidService into its public mAndroidService field.
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "", instance -> iAndroidService -> ((VKShareService) instance).mAndroidService = iAndroidService));

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IShareService.class;
                        extra = "vkontakte";
                        Objects.requireNonNull(instanceProvider);
                        // getSingleTon is passed as a method reference, so no instance is obtained
                        // until the framework calls serviceGetter.
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The config is read with Object.class as its type, so onServiceLoad
                        // receives an untyped value rather than a dedicated config class.
                        onLoadAction = ((instance, iConfigManager) -> ((VKShareService) instance).onServiceLoad(iConfigManager.read("", Object.class)));
                        onStartAction = instance -> ((VKShareService) instance).onServiceStart();
                        onUnloadAction = instance -> ((VKShareService) instance).onServiceUnload();
                    }
                }
        };
    }

}
