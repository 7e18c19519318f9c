/*
 * Lets callers register an IGatewayNetworkChangeListener and later unregister that same listener
 * object.
 */
package com.dc.angry.api.service.internal;

import com.dc.angry.api.interfaces.gateway.IGatewayNetworkChangeListener;

public interface IGatewayInnerService {

    void registerGatewayMonitor(IGatewayNetworkChangeListener listener);

    void unregisterGatewayMonitor(IGatewayNetworkChangeListener listener);
}
