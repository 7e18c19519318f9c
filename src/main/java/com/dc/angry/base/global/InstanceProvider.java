package com.dc.angry.base.global;

import com.dc.angry.base.arch.func.Func0;

/**
 * Creates its instance on the first getSingleTon() call, once, from any thread.
 */
public class InstanceProvider<T> {
    private final Func0<T> creator;
    private volatile T instance;

    public InstanceProvider(Func0<T> creator) {
        this.creator = creator;
    }

    public T getSingleTon() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = creator.call();
                }
            }
        }
        return instance;
    }
}
