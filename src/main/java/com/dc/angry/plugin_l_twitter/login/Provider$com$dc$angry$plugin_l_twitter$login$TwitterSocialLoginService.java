/*
 * Builds the registration record that exposes TwitterSocialLoginService as an ISocialLoginService
 * tagged "twitter". It injects an IAndroidService into the service's mAndroidService field and
 * forwards load, start and unload to the service.
 */
package com.dc.angry.plugin_l_twitter.login;

import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 该文件由脚本工具自动生成，用于索引组件提供的功能。
 *
 */
public class Provider$com$dc$angry$plugin_l_twitter$login$TwitterSocialLoginService implements IGenProvider {
    public ServiceProviderMetadata[] init() {
        final InstanceProvider<TwitterSocialLoginService> instanceProvider = new InstanceProvider(TwitterSocialLoginService::new);
        final List<ServiceFindingMetadata> findings = new ArrayList<>();
        // Curried setter: it takes the host service first, then the found IAndroidService, and
        // casts both before the assignment.
        findings.add(
            ServiceFindingMetadata.create(
                "",
                IAndroidService.class,
                "",
                host -> IAndroidService ->
                ((TwitterSocialLoginService) host).mAndroidService = (com.dc.angry.api.service.internal.IAndroidService) IAndroidService
                
            )
        );
        return new ServiceProviderMetadata[] {
            new ServiceProviderMetadata() {{
                path = "";
                serviceType = com.dc.angry.api.service.external.ISocialLoginService.class;
                // This type and tag are what TwitterLoginService's record requests for its
                // mTwitterSocialLoginService field.
                extra = "twitter";
                serviceGetter = () -> instanceProvider.getSingleTon();
                initialType = InitialType.JUST;
                serviceFindings = findings;
                // The load hook reads with an empty key and Void.class as the type, and passes the
                // result to onServiceLoad.
                onLoadAction = (instance, manager) -> ((com.dc.angry.plugin_l_twitter.login.TwitterSocialLoginService)instance).onServiceLoad(manager.read("", Void.class));
                onStartAction = instance -> ((com.dc.angry.plugin_l_twitter.login.TwitterSocialLoginService)instance).onServiceStart();
                onUnloadAction = instance -> ((com.dc.angry.plugin_l_twitter.login.TwitterSocialLoginService)instance).onServiceUnload();
            }}
        };
    }
}
