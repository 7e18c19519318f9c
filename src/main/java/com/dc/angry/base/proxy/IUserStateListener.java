/*
 * Listener type that declares no callbacks; implementers add no methods.
 */
package com.dc.angry.base.proxy;

public interface IUserStateListener {
}
