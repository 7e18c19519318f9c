package com.dc.angry.base.arch;

/**
 * Either a value or an error, e.g. the outcome of a download.
 */
public final class Try<T, E> {
    private final T value;
    private final E error;

    private Try(T value, E error) {
        this.value = value;
        this.error = error;
    }

    public static <T, E> Try<T, E> success(T value) {
        return new Try<>(value, null);
    }

    public static <T, E> Try<T, E> failure(E error) {
        return new Try<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
