/*
 * Contributes one provider, GoogleV7PayService, and no type definitions; on every call
 * getServiceDefines returns a new empty HashMap and getServiceProviders a new one-element array
 * holding a fresh instance.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.plugin_p_google_7.Provider$com$dc$angry$plugin_p_google_7$GoogleV7PayService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$plugin_p_google_7 implements IGenManager {

    @Override
    public Map<Type, String> getServiceDefines() {
        Map<Type, String> defines = new HashMap<Type, String>();
        return defines;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        IGenProvider[] providers = new IGenProvider[]{
                new Provider$com$dc$angry$plugin_p_google_7$GoogleV7PayService(),
        };
        return providers;
    }
}
