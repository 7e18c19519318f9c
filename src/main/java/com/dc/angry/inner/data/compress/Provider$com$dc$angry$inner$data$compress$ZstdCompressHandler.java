/*
 * Builds the registration record that lets the service framework hand out a ZstdCompressHandler
 * wherever an ICompressHandler is requested. init wraps the no-argument constructor in one
 * InstanceProvider and returns a single ServiceProviderMetadata whose getter goes through it.
 * Unlike the registrations in the service package, this entry uses path "net" and extra "zstd"
 * rather than empty strings.
 */
package com.dc.angry.inner.data.compress;

import com.dc.angry.api.interfaces.ICompressHandler;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers ZstdCompressHandler as ICompressHandler under the path "net", extra "zstd".
 */
public class Provider$com$dc$angry$inner$data$compress$ZstdCompressHandler implements IGenProvider {

    public Provider$com$dc$angry$inner$data$compress$ZstdCompressHandler() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // Created once per init call and captured by the getter below, so every request for this
        // entry goes through this one provider object.
        InstanceProvider<ZstdCompressHandler> instanceProvider = new InstanceProvider<>(ZstdCompressHandler::new);

        List findings = new ArrayList<>();

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "net";
                        serviceType = ICompressHandler.class;
                        extra = "zstd";
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // The empty actions match ZstdCompressHandler, which implements only
                        // ICompressHandler and has nothing to load, start or release.
                        onLoadAction = (instance, iConfigManager) -> {
                        };
                        onStartAction = instance -> {
                        };
                        onUnloadAction = instance -> {
                        };
                    }
                }
        };
    }
}
