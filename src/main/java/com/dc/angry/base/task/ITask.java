package com.dc.angry.base.task;

/**
 * Work that reports to the await given to it: onSuccess with the value or onError.
 */
public interface ITask<T> {
    void await(IAwait<T> await);
}
