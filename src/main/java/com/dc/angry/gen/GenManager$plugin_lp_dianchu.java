/*
 * Contributes four Dianchu providers and no type definitions: a ChannelService and a
 * DianchuThirdSdkService from the core package, then the pay and login services. getServiceDefines
 * returns a new empty map on each call, and getServiceProviders returns a new four-element array
 * of fresh instances.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.plugin_lp_dianchu.core.Provider$com$dc$angry$plugin_lp_dianchu$core$ChannelService;
import com.dc.angry.plugin_lp_dianchu.core.Provider$com$dc$angry$plugin_lp_dianchu$core$DianchuThirdSdkService;
import com.dc.angry.plugin_lp_dianchu.login.Provider$com$dc$angry$plugin_lp_dianchu$login$DianchuLoginService;
import com.dc.angry.plugin_lp_dianchu.pay.Provider$com$dc$angry$plugin_lp_dianchu$pay$DianchuPayService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$plugin_lp_dianchu implements IGenManager {

    @Override
    public Map<Type, String> getServiceDefines() {
        Map<Type, String> defines = new HashMap<Type, String>();
        return defines;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // This ChannelService is the class in plugin_lp_dianchu.core; the inner manager lists no
        // ChannelService provider, while GenManager$api maps the name ChannelService to
        // IChannelService.
        IGenProvider[] providers = new IGenProvider[]{
                new Provider$com$dc$angry$plugin_lp_dianchu$core$ChannelService(),
                new Provider$com$dc$angry$plugin_lp_dianchu$core$DianchuThirdSdkService(),
                new Provider$com$dc$angry$plugin_lp_dianchu$pay$DianchuPayService(),
                new Provider$com$dc$angry$plugin_lp_dianchu$login$DianchuLoginService(),
        };
        return providers;
    }
}
