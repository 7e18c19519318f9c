/*
 * Adds a single provider, SensitiveWord, and no type definitions; each call to getServiceProviders
 * builds a new one-element array holding a fresh instance, while getServiceDefines returns an
 * empty mutable map.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.sensitiveword.Provider$com$dc$angry$sensitiveword$SensitiveWord;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$plugin_extra_sensitiveword implements IGenManager {

    @Override
    public Map<Type, String> getServiceDefines() {
        Map<Type, String> defines = new HashMap<Type, String>();
        return defines;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        IGenProvider[] providers = new IGenProvider[]{
                new Provider$com$dc$angry$sensitiveword$SensitiveWord(),
        };
        return providers;
    }
}
