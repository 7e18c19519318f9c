// Stand-in for the Twitter Kit sign-in SDK (not served by Maven Central): the answer of an SDK call.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
