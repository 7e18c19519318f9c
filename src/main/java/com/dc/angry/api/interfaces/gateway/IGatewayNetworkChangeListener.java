package com.dc.angry.api.interfaces.gateway;

/**
 * Told when the game gateway's connection comes up.
 */
public interface IGatewayNetworkChangeListener {

    void onConnected();

    /**
     * Does nothing; subclasses override what they need.
     */
    class DefaultGatewayTcpMonitor implements IGatewayNetworkChangeListener {
        @Override
        public void onConnected() {
        }
    }
}
