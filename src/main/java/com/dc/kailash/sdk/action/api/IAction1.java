/*
 * Single-argument generic callback; the caller passes one value of type T.
 */
package com.dc.kailash.sdk.action.api;

public interface IAction1<T> {
    void callback(T obj);
}
