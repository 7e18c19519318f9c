/*
 * Receiver of a task's outcome; onCompleted forwards to onSuccess unless an implementer overrides
 * it.
 */
package com.dc.angry.base.task;

import com.dc.angry.base.task.api.IDisposable;

public interface IAwait<T> {

    void onSubscribe(IDisposable disposable);

    void onSuccess(T t);

    void onError(Throwable e);

    default void onCompleted(T t) {
        onSuccess(t);
    }
}
