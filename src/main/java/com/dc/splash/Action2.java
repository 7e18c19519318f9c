/*
 * Callback taking two values; a finished splash step passes its view and element through it.
 */
package com.dc.splash;

public interface Action2<T, U> {
    void Invoke(T t, U u);
}
