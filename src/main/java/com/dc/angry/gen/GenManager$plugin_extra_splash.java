package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.splash.Provider$com$dc$angry$splash$SplashService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Contributes only the splash provider. It has no type keys and no external name mapping.
 */
public class GenManager$plugin_extra_splash implements IGenManager {

    @Override
    public Map<Type, String> getServiceDefines() {
        Map<Type, String> defines = new HashMap<Type, String>();
        return defines;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        IGenProvider[] providers = new IGenProvider[]{
                new Provider$com$dc$angry$splash$SplashService(),
        };
        return providers;
    }
}
