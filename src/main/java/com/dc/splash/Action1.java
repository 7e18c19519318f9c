/*
 * Callback taking one value; each built splash step is one of these.
 */
package com.dc.splash;

public interface Action1<T> {
    void Invoke(T value);
}
