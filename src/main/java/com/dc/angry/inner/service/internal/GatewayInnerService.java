package com.dc.angry.inner.service.internal;

import com.dc.angry.api.interfaces.gateway.IGatewayNetworkChangeListener;
import com.dc.angry.api.service.internal.IGatewayInnerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game gateway's channel. This build has no gateway server: the channel stands for the game
 * user's session, connecting when a game user signs in and dropping at logout (UserService).
 * Monitors are told on each connect; one registered while connected is told at once.
 */
public class GatewayInnerService implements IGatewayInnerService {
    private final List<IGatewayNetworkChangeListener> mMonitors = new CopyOnWriteArrayList<>();
    private volatile boolean mConnected;

    @Override
    public void registerGatewayMonitor(IGatewayNetworkChangeListener listener) {
        mMonitors.add(listener);
        if (mConnected) {
            listener.onConnected();
        }
    }

    @Override
    public void unregisterGatewayMonitor(IGatewayNetworkChangeListener listener) {
        mMonitors.remove(listener);
    }

    public void setConnected(boolean connected) {
        boolean wasConnected = mConnected;
        mConnected = connected;
        if (connected && !wasConnected) {
            for (IGatewayNetworkChangeListener monitor : mMonitors) {
                monitor.onConnected();
            }
        }
    }
}
