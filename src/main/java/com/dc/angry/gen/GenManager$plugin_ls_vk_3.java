/*
 * Contributes four VK providers and no type definitions, all taken from the plugin_vk packages.
 * getServiceDefines returns a new empty map. getServiceProviders returns a new array of fresh
 * instances, with the social login service first and the core ThirdSdk service last.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.plugin_vk.core.Provider$com$dc$angry$plugin_vk$core$VKThirdSdkService;
import com.dc.angry.plugin_vk.login.Provider$com$dc$angry$plugin_vk$login$VKLoginService;
import com.dc.angry.plugin_vk.login.Provider$com$dc$angry$plugin_vk$login$VKSocialLoginService;
import com.dc.angry.plugin_vk.share.Provider$com$dc$angry$plugin_vk$share$VKShareService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$plugin_ls_vk_3 implements IGenManager {

    @Override
    public Map<Type, String> getServiceDefines() {
        Map<Type, String> defines = new HashMap<Type, String>();
        return defines;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // Each call allocates four new provider objects; hold on to the returned array if one set
        // of instances is needed.
        IGenProvider[] providers = new IGenProvider[]{
                new Provider$com$dc$angry$plugin_vk$login$VKSocialLoginService(),
                new Provider$com$dc$angry$plugin_vk$login$VKLoginService(),
                new Provider$com$dc$angry$plugin_vk$share$VKShareService(),
                new Provider$com$dc$angry$plugin_vk$core$VKThirdSdkService(),
        };
        return providers;
    }
}
