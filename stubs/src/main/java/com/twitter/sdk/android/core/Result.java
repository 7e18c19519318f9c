// Stand-in for the Twitter Kit sign-in SDK (not served by Maven Central): a successful answer and where it came from.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;
    public final Object response;

    public Result(T data, Object response) {
        this.data = data;
        this.response = response;
    }
}
