/*
 * Maps one value to a result, as in Tasker.map steps.
 */
package com.dc.angry.base.arch.func;

public interface Func1<T, R> {
    R call(T t);
}
