// Stand-in for the Twitter Kit sign-in SDK (not served by Maven Central): a failed SDK call.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
