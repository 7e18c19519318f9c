package com.dc.angry.base.arch;

/**
 * Either a value or an error, e.g. the outcome of a download.
 */
public final class Try<T, E> {
    private final T value;
    private final E error;
    private final boolean success;

    private Try(T value, E error, boolean success) {
        this.value = value;
        this.error = error;
        this.success = success;
    }

    public static <T, E> Try<T, E> success(T value) {
        return new Try<>(value, null, true);
    }

    public static <T, E> Try<T, E> failure(E error) {
        return new Try<>(null, error, false);
    }

    public boolean isSuccess() {
        return success;
    }

    public T getValue() {
        return value;
    }

    public E getError() {
        return error;
    }
}
