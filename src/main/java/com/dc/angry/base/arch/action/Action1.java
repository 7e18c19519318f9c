/*
 * One-argument callback returning nothing; LifeCycle events and service injectors pass values
 * through it.
 */
package com.dc.angry.base.arch.action;

public interface Action1<T> {
    void call(T t);
}
