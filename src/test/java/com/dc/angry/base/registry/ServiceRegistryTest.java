/*
 * Builds a ServiceRegistry from the inner GenManager plus a test Manager, starts it with the app's
 * config, and follows one service through its Recorder call list. The list must read injection,
 * load with the "inner" section's game_id, then start, each once and in that order. The Manager
 * registers one singleton under both Recorder and IRecorded, and gives IRecorded the path
 * "test/recorded", so finds by either type return the same object. The test then checks the
 * external name table and the global finder that the app itself set up.
 */
package com.dc.angry.base.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ISplashService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.config.ConfigManager;
import com.dc.angry.base.global.ExternalApiMapper;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;
import com.dc.angry.gen.GenManager$inner;
import com.dc.angry.utils.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A service of a GenManager is found, injected, loaded with its settings section and started. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {

    /** A service registered under two types; it records what the registry does to it. */
    public static class Recorder implements IRecorded {
        /**
         * Filled by the inject, load and start callbacks of entry, so its order is the order in
         * which the registry calls them.
         */
        final List<String> calls = new ArrayList<>();
        IAndroidService androidService;
    }

    public interface IRecorded {
    }

    static class Manager implements IGenManager {
        /**
         * Both entries use this provider's getSingleTon as their getter, which is why finds by
         * Recorder and by IRecorded must give the same instance.
         */
        final InstanceProvider<Recorder> provider = new InstanceProvider<>(Recorder::new);

        @Override
        public Map<Type, String> getServiceDefines() {
            // Only IRecorded has a define, and its path is used at the third find; Recorder is
            // found with the empty path.
            return Collections.singletonMap(IRecorded.class, "test/recorded");
        }

        @Override
        public IGenProvider[] getServiceProviders() {
            return new IGenProvider[]{() -> new ServiceProviderMetadata[]{entry(Recorder.class), entry(IRecorded.class)}};
        }

        ServiceProviderMetadata entry(Class<?> type) {
            ServiceProviderMetadata metadata = new ServiceProviderMetadata();
            metadata.path = "";
            metadata.serviceType = type;
            // The extra "x" is the third argument that find must pass to reach either entry.
            metadata.extra = "x";
            metadata.serviceGetter = provider::getSingleTon;
            metadata.initialType = InitialType.JUST;
            // Requests IAndroidService with an empty path and extra. The curried callback first
            // takes the instance being built, then the service that was found.
            metadata.serviceFindings = Collections.singletonList(ServiceFindingMetadata.create("", IAndroidService.class, "",
                    instance -> found -> {
                        ((Recorder) instance).calls.add("inject");
                        ((Recorder) instance).androidService = found;
                    }));
            // Reads the "inner" config section as a JSONObject; the test expects its game_id to be
            // 115, which gives "load 115".
            metadata.onLoadAction = (instance, manager) -> ((Recorder) instance).calls.add("load " + manager.read("inner", JSONObject.class).getString("game_id"));
            metadata.onStartAction = instance -> ((Recorder) instance).calls.add("start");
            return metadata;
        }
    }

    @Test
    public void serviceIsFoundInjectedLoadedAndStartedOnce() {
        Manager manager = new Manager();
        ServiceRegistry registry = new ServiceRegistry(List.of(new GenManager$inner(), manager));
        // The ConfigManager over the app supplies the sections that each onLoadAction reads.
        registry.startServices(new ConfigManager(Utils.getApp()));

        Recorder recorder = registry.find(Recorder.class, "", "x");
        assertEquals(List.of("inject", "load 115", "start"), recorder.calls);
        // The injected field must hold the very object the registry hands out for IAndroidService,
        // not a copy.
        assertSame(registry.find(IAndroidService.class, "", ""), recorder.androidService);
        assertSame(recorder, registry.find(IRecorded.class, "test/recorded", "x"));

        // the app's own registry, started by its Application, with the host's name table
        assertEquals(ISplashService.class, ExternalApiMapper.find("SplashService"));
        assertSame(Utils.getApp(), ServiceFinderProxy.findService(IAndroidService.class).getApplication());
    }
}
