/*
 * Contributes five Facebook providers and registers one external name. The static block maps
 * FacebookMonitor to IFacebookMonitor in ExternalApiMapper once, at class initialization, so that
 * name exists before any instance is made. getServiceDefines returns a new empty map.
 * getServiceProviders returns a new five-element array of fresh instances, including
 * FacebookMonitorService from the same monitor package as the interface.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.global.ExternalApiMapper;
import com.dc.angry.plugin_lsm_facebook.core.Provider$com$dc$angry$plugin_lsm_facebook$core$FacebookThirdSdkService;
import com.dc.angry.plugin_lsm_facebook.login.Provider$com$dc$angry$plugin_lsm_facebook$login$FacebookLoginService;
import com.dc.angry.plugin_lsm_facebook.login.Provider$com$dc$angry$plugin_lsm_facebook$login$FacebookSocialLoginService;
import com.dc.angry.plugin_lsm_facebook.monitor.IFacebookMonitor;
import com.dc.angry.plugin_lsm_facebook.monitor.Provider$com$dc$angry$plugin_lsm_facebook$monitor$FacebookMonitorService;
import com.dc.angry.plugin_lsm_facebook.share.Provider$com$dc$angry$plugin_lsm_facebook$share$FacebookShareService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$plugin_lsm_facebook implements IGenManager {

    static {
        // Follows the same naming rule as GenManager$api, the interface's simple name minus its
        // leading I, but the interface lives in the plugin's own monitor package rather than the
        // shared api package.
        ExternalApiMapper.map("FacebookMonitor", IFacebookMonitor.class);
    }

    @Override
    public Map<Type, String> getServiceDefines() {
        Map<Type, String> defines = new HashMap<Type, String>();
        return defines;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        IGenProvider[] providers = new IGenProvider[]{
                new Provider$com$dc$angry$plugin_lsm_facebook$login$FacebookSocialLoginService(),
                new Provider$com$dc$angry$plugin_lsm_facebook$monitor$FacebookMonitorService(),
                new Provider$com$dc$angry$plugin_lsm_facebook$share$FacebookShareService(),
                new Provider$com$dc$angry$plugin_lsm_facebook$login$FacebookLoginService(),
                new Provider$com$dc$angry$plugin_lsm_facebook$core$FacebookThirdSdkService(),
        };
        return providers;
    }
}
