/*
 * Callback with no arguments, run when a splash animation step ends.
 */
package com.dc.splash;

public interface Action0 {
    void Invoke();
}
