package com.dc.kailash.game;

import android.app.Application;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.registry.ServiceRegistry;

/**
 * Starts the framework before any activity: the registry with every module the build holds, then
 * the application-create event.
 */
public class KailashApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceRegistry.start(this);
        IAndroidService androidService = ServiceFinderProxy.findService(IAndroidService.class);
        if (androidService != null) {
            androidService.getLifeCycle().getOnApplicationCreate().emit(this);
        }
    }
}
