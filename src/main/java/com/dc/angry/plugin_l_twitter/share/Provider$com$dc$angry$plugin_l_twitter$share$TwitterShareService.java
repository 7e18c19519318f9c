/*
 * Describes TwitterShareService to the service registry as the IShareService entry with extra
 * "twitter", the same pair its @ServiceProvider annotation names. The findings list is empty, so
 * nothing is injected, and the three hooks forward to the service's own lifecycle methods, which
 * do nothing.
 */
package com.dc.angry.plugin_l_twitter.share;

import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers TwitterShareService as the IShareService entry "twitter"; it finds no other service.
 */
public class Provider$com$dc$angry$plugin_l_twitter$share$TwitterShareService implements IGenProvider {
    public ServiceProviderMetadata[] init() {
        final InstanceProvider<TwitterShareService> instanceProvider = new InstanceProvider(TwitterShareService::new);
        final List<ServiceFindingMetadata> findings = new ArrayList<>();
        return new ServiceProviderMetadata[] {
            new ServiceProviderMetadata() {{
                path = "";
                serviceType = com.dc.angry.api.service.external.IShareService.class;
                extra = "twitter";
                // A lambda rather than a method reference, but it likewise defers to the one
                // instanceProvider captured above.
                serviceGetter = () -> instanceProvider.getSingleTon();
                initialType = InitialType.JUST;
                serviceFindings = findings;
                // Asks the manager for Void-typed settings; TwitterShareService.onServiceLoad
                // ignores whatever comes back.
                onLoadAction = (instance, manager) -> ((com.dc.angry.plugin_l_twitter.share.TwitterShareService)instance).onServiceLoad(manager.read("", Void.class));
                onStartAction = instance -> ((com.dc.angry.plugin_l_twitter.share.TwitterShareService)instance).onServiceStart();
                onUnloadAction = instance -> ((com.dc.angry.plugin_l_twitter.share.TwitterShareService)instance).onServiceUnload();
            }}
        };
    }
}
