/*
 * No-argument callback interface; implementers supply the code run by callback().
 */
package com.dc.kailash.sdk.action.api;

public interface IAction {
    void callback();
}
