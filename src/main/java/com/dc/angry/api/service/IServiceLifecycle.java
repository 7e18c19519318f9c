package com.dc.angry.api.service;

/**
 * A service's lifecycle: loaded with its settings section, then started, until unloaded.
 */
public interface IServiceLifecycle<T> {

    void onServiceLoad(T config);

    void onServiceStart();

    void onServiceUnload();
}
