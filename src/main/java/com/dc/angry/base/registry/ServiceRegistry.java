package com.dc.angry.base.registry;

import android.content.Context;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.config.ConfigManager;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.utils.log.Agl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the services of every GenManager$&lt;module&gt; the build holds, found by
 * (path, type, extra). An empty path stands for the type's default path from the managers'
 * defines.
 */
public class ServiceRegistry {

    /**
     * The modules whose com.dc.angry.gen.GenManager$&lt;module&gt; the build holds, loaded in this
     * order.
     */
    public static final String[] MODULES = {
            "api",
            "inner",
            "plugin_extra_splash",
            "plugin_extra_sensitiveword",
            "plugin_l_twitter",
            "plugin_wy_data_migrate",
            "plugin_p_google_7",
    };

    private static volatile ServiceRegistry current;

    private final Map<Type, String> defines = new HashMap<>();
    private final Map<String, ServiceProviderMetadata> index = new HashMap<>();
    private final List<ServiceProviderMetadata> entries;

    /**
     * Builds the registry of the modules the build holds, reading settings through context, and
     * makes it the one ServiceFinderProxy answers from.
     */
    public static ServiceRegistry start(Context context) {
        List<IGenManager> managers = new ArrayList<>();
        for (String module : MODULES) {
            try {
                managers.add((IGenManager) Class.forName("com.dc.angry.gen.GenManager$" + module)
                        .getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                Agl.e("ServiceRegistry cannot load module %s: %s", module, e);
            }
        }
        ServiceRegistry registry = new ServiceRegistry(managers);
        current = registry;
        registry.startServices(new ConfigManager(context));
        return registry;
    }

    /**
     * The registry ServiceFinderProxy answers from, or null before start.
     */
    public static ServiceRegistry current() {
        return current;
    }

    /**
     * Indexes every provider of the managers; init() is called once per provider.
     */
    public ServiceRegistry(List<IGenManager> managers) {
        List<IGenProvider> providers = new ArrayList<>();
        for (IGenManager manager : managers) {
            defines.putAll(manager.getServiceDefines());
            Collections.addAll(providers, manager.getServiceProviders());
        }
        List<ServiceProviderMetadata> entries = new ArrayList<>();
        for (IGenProvider provider : providers) {
            try {
                for (ServiceProviderMetadata metadata : provider.init()) {
                    index.put(key(metadata.serviceType, metadata.path, metadata.extra), metadata);
                    entries.add(metadata);
                }
            } catch (Exception e) {
                Agl.e("ServiceRegistry cannot init %s: %s", provider.getClass().getName(), e);
            }
        }
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Creates and injects each JUST service, then loads them all with the settings, then starts
     * them all; an instance registered under several entries is handled once.
     */
    public void startServices(IConfigManager configManager) {
        Set<Object> created = Collections.newSetFromMap(new IdentityHashMap<>());
        List<Object> instances = new ArrayList<>();
        List<ServiceProviderMetadata> handled = new ArrayList<>();
        for (ServiceProviderMetadata metadata : entries) {
            if (metadata.initialType != InitialType.JUST) {
                continue;
            }
            try {
                Object instance = metadata.serviceGetter.call();
                if (instance != null && created.add(instance)) {
                    instances.add(instance);
                    handled.add(metadata);
                    inject(instance, metadata);
                }
            } catch (Exception e) {
                Agl.e("ServiceRegistry cannot create %s: %s", metadata.serviceType, e);
            }
        }
        for (int i = 0; i < instances.size(); i++) {
            try {
                handled.get(i).onLoadAction.call(instances.get(i), configManager);
            } catch (Exception e) {
                Agl.e("ServiceRegistry cannot load %s: %s", handled.get(i).serviceType, e);
            }
        }
        for (int i = 0; i < instances.size(); i++) {
            try {
                handled.get(i).onStartAction.call(instances.get(i));
            } catch (Exception e) {
                Agl.e("ServiceRegistry cannot start %s: %s", handled.get(i).serviceType, e);
            }
        }
    }

    /**
     * Every registered entry, in registration order.
     */
    public List<ServiceProviderMetadata> getEntries() {
        return entries;
    }

    private void inject(Object instance, ServiceProviderMetadata metadata) {
        if (metadata.serviceFindings == null) {
            return;
        }
        for (ServiceFindingMetadata finding : metadata.serviceFindings) {
            Object found = find(finding.serviceType, finding.path, finding.extra);
            if (found == null) {
                Agl.w("ServiceRegistry finds no %s for %s", finding.serviceType, metadata.serviceType);
            } else {
                finding.injector.call(instance).call(found);
            }
        }
    }

    /**
     * The service registered under (path, type, extra), or null.
     */
    public <T> T find(Class<T> type, String path, String extra) {
        ServiceProviderMetadata metadata = index.get(key(type, path, extra));
        return metadata == null ? null : type.cast(metadata.serviceGetter.call());
    }

    private String key(Type type, String path, String extra) {
        if (path == null || path.isEmpty()) {
            String defined = defines.get(type);
            path = defined == null ? "" : defined;
        }
        return path + "|" + type.getTypeName() + "|" + (extra == null ? "" : extra);
    }
}
