/*
 * A shared-preferences store under the "com.netease.mpay." prefix that also holds the hashed
 * device id as scopeKey, which subclasses pass to decodeWith.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;

public class ScopedStore extends SharedPrefsStore {

    protected final String scopeKey;

    protected ScopedStore(Context context, String sdkVersion) {
        super(context, sdkVersion, "com.netease.mpay.");
        scopeKey = DeviceIdUtil.getDeviceId(context, sdkVersion);
    }

}
