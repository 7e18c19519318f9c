/*
 * Loads the current signed-in user from the "data" preference on the first getCurrentUser call and
 * keeps it cached after that. The stored string is decoded with Codec, decrypted with the
 * device-derived scope key and parsed as LoginInfo. A record marked as logged out is ignored.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;

public class LoginDataStore extends ScopedStore {
    private User currentUser;

    public LoginDataStore(Context context, String sdkVersion) {
        super(context, sdkVersion);
    }

    private LoginInfo parseLoginInfo(String data, int version) {
        byte[] raw = Codec.decode(data);
        // An undecodable string gives null before decryption is attempted.
        if (raw == null) {
            return null;
        }
        byte[] plain = this.decodeWith(scopeKey, raw);
        return plain != null ? LoginInfo.parse(plain) : null;
    }

    private synchronized void loadFromLocal() {
        String data = prefs.getString("data", "");
        int version = prefs.getInt("version", 1);
        if (!TextUtils.isEmpty(data)) {
            Log.d("global_assistant", "load local data");
            LoginInfo loginInfo = parseLoginInfo(data, version);
            // An unreadable or logged-out record leaves currentUser null, so every later call
            // reads the preferences again.
            if (loginInfo == null || loginInfo.hasLogout()) {
                return;
            }
            JSONArray loginTypeArray = new JSONArray();
            for (Integer type : loginInfo.loginTypes) {
                loginTypeArray.put(type.intValue());
            }
            // Login types become a JSON array string such as "[1,3]", and the timestamp is set to
            // 0.
            currentUser = new User(loginInfo.uid, loginInfo.account, loginInfo.nickname,
                    loginInfo.type, loginTypeArray.toString(), loginInfo.bindIds, 0L);
        }
    }

    public User getCurrentUser() {
        Log.d("get", "enter");
        if (currentUser == null) {
            loadFromLocal();
        }
        User currentLogin = currentUser;
        Log.d("global_assistant", "currentLogin:" + (currentLogin != null ? currentLogin.toString() : "loginInfo is null"));
        return currentUser;
    }

    /**
     * Same result as getCurrentUser.
     */
    public User getUser() {
        return getCurrentUser();
    }
}
