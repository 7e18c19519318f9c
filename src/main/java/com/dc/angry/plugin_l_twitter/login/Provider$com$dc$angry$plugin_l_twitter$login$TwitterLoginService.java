/*
 * Builds the registration record that exposes TwitterLoginService as an ILoginService tagged
 * "twitter", with five dependency lookups whose setters write the found services into its fields.
 * The first lookup requests the ISocialLoginService tagged "twitter", the same type and tag under
 * which TwitterSocialLoginService's record registers. The others request untagged Android, notify
 * and user services and a login helper.
 */
package com.dc.angry.plugin_l_twitter.login;

import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IUserService;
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
public class Provider$com$dc$angry$plugin_l_twitter$login$TwitterLoginService implements IGenProvider {
    public ServiceProviderMetadata[] init() {
        // Created on each init call with a raw type; the getter below reads the instance through
        // its getSingleTon.
        final InstanceProvider<TwitterLoginService> instanceProvider = new InstanceProvider(TwitterLoginService::new);
        final List<ServiceFindingMetadata> findings = new ArrayList<>();
        // Each setter is curried, host first and dependency second; its parameter is named after
        // the interface, so the cast spells out the fully qualified type.
        findings.add(
            ServiceFindingMetadata.create(
                "",
                ISocialLoginService.class,
                "twitter",
                host -> ISocialLoginService ->
                ((TwitterLoginService) host).mTwitterSocialLoginService = (com.dc.angry.api.service.external.ISocialLoginService)ISocialLoginService
                
            )
        );
        findings.add(
            ServiceFindingMetadata.create(
                "",
                IAndroidService.class,
                "",
                host -> IAndroidService ->
                ((TwitterLoginService) host).mAndroidService = (com.dc.angry.api.service.internal.IAndroidService) IAndroidService
                
            )
        );
        findings.add(
            ServiceFindingMetadata.create(
                "",
                INotifyService.class,
                "",
                host -> INotifyService ->
                ((TwitterLoginService) host).mNotifyService = (com.dc.angry.api.service.external.INotifyService)INotifyService
                
            )
        );
        findings.add(
            ServiceFindingMetadata.create(
                "",
                IUserService.class,
                "",
                host -> IUserService ->
                ((TwitterLoginService) host).mUserService = (com.dc.angry.api.service.internal.IUserService) IUserService
                
            )
        );
        // Unlike the other lookups, this one passes "helper/login" as its first string rather than
        // an empty one.
        findings.add(
            ServiceFindingMetadata.create(
                "helper/login",
                ILoginHelper.class,
                "",
                host -> ILoginHelper ->
                ((TwitterLoginService) host).mLoginHelper = (com.dc.angry.api.service.helper.ILoginHelper)ILoginHelper
                
            )
        );
        return new ServiceProviderMetadata[] {
            new ServiceProviderMetadata() {{
                path = "";
                serviceType = com.dc.angry.api.service.external.ILoginService.class;
                extra = "twitter";
                serviceGetter = () -> instanceProvider.getSingleTon();
                initialType = InitialType.JUST;
                serviceFindings = findings;
                // All three lifecycle hooks are empty, so this record gives the service no config
                // and no start or unload call.
                onLoadAction = (instance, manager) -> {
                };
                onStartAction = instance -> {
                };
                onUnloadAction = instance -> {
                };
            }}
        };
    }
}
