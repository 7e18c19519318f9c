/*
 * Contributes one provider, VKDataMigrateService from the plugin_wy_data_migrate package, and no
 * type definitions; GenManager$api maps the name WYDataMigrateService to IWYDataMigrateService.
 * Both methods build new results on each call.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.plugin_wy_data_migrate.Provider$com$dc$angry$plugin_wy_data_migrate$VKDataMigrateService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$plugin_wy_data_migrate implements IGenManager {

    @Override
    public Map<Type, String> getServiceDefines() {
        Map<Type, String> defines = new HashMap<Type, String>();
        return defines;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        IGenProvider[] providers = new IGenProvider[]{
                new Provider$com$dc$angry$plugin_wy_data_migrate$VKDataMigrateService(),
        };
        return providers;
    }
}
