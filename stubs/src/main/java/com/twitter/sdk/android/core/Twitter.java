// Stand-in for the Twitter Kit sign-in SDK (not served by Maven Central). There is no Twitter server: the SDK holds
// its settings in memory, the consumer key given by initialize and the user signed in on this "device", which a run
// or a test sets with setSignedInUser (null signs out). TwitterAuthClient answers from them.
package com.twitter.sdk.android.core;

import android.util.Log;

public final class Twitter {
    private static TwitterAuthConfig authConfig;
    private static long userId;
    private static String userName;

    private Twitter() {
    }

    public static synchronized void initialize(TwitterAuthConfig config) {
        Log.i("Twitter", "initialize consumerKey=" + config.consumerKey);
        authConfig = config;
    }

    public static synchronized void setSignedInUser(long id, String name) {
        userId = id;
        userName = name;
    }

    /** The signed-in user's session with a new token, signed with the consumer secret. */
    public static synchronized TwitterSession newSession() {
        if (authConfig == null || authConfig.consumerKey == null) {
            throw new TwitterException("Twitter is not initialized with a consumer key");
        }
        if (userName == null) {
            throw new TwitterException("no user is signed in");
        }
        String token = userId + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        String secret = Integer.toHexString((authConfig.consumerSecret + token).hashCode());
        return new TwitterSession(new TwitterAuthToken(token, secret), userId, userName);
    }
}
