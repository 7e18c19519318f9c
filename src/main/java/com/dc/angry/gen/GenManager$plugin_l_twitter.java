/*
 * Contributes four Twitter providers, drawn from the core, share and login packages, and no type
 * definitions. getServiceDefines returns a new empty HashMap. On each call, getServiceProviders
 * builds a new array of fresh provider instances in the order core, share, login, social login.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.plugin_l_twitter.core.Provider$com$dc$angry$plugin_l_twitter$core$TwitterThirdSdkService;
import com.dc.angry.plugin_l_twitter.login.Provider$com$dc$angry$plugin_l_twitter$login$TwitterLoginService;
import com.dc.angry.plugin_l_twitter.login.Provider$com$dc$angry$plugin_l_twitter$login$TwitterSocialLoginService;
import com.dc.angry.plugin_l_twitter.share.Provider$com$dc$angry$plugin_l_twitter$share$TwitterShareService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$plugin_l_twitter implements IGenManager {

    @Override
    public Map<Type, String> getServiceDefines() {
        Map<Type, String> defines = new HashMap<Type, String>();
        return defines;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // TwitterLoginService and TwitterSocialLoginService both come from the login package but
        // are separate providers, so removing one leaves the other in the array.
        IGenProvider[] providers = new IGenProvider[]{
                new Provider$com$dc$angry$plugin_l_twitter$core$TwitterThirdSdkService(),
                new Provider$com$dc$angry$plugin_l_twitter$share$TwitterShareService(),
                new Provider$com$dc$angry$plugin_l_twitter$login$TwitterLoginService(),
                new Provider$com$dc$angry$plugin_l_twitter$login$TwitterSocialLoginService(),
        };
        return providers;
    }
}
