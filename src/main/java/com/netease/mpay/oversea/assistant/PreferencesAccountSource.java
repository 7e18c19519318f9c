/*
 * Reads account entries from a named SharedPreferences file. The "head" entry holds a JSON array
 * of keys, read once in the constructor. Each key names another entry holding that account's
 * stored string.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class PreferencesAccountSource implements AccountSource {

    private ArrayList<String> keys;
    private SharedPreferences preferences;

    public PreferencesAccountSource(Context context, String name) {

        keys = new ArrayList<String>();
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        String head = preferences.getString("head", "");
        try {

            if (TextUtils.isEmpty(head))
                return;

            // A malformed head or a non-string element stops loading, and keys read before the
            // failure are kept.
            JSONArray array = new JSONArray(head);
            for (int i = 0; i < array.length(); i++) {
                String uid = (String)array.get(i);
                keys.add(uid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public synchronized ArrayList<String> getAccounts() {

        ArrayList<String> accounts = new ArrayList<String>();

        // Keys whose value is missing or empty are skipped.
        for (String key : keys) {

            String item = preferences.getString(key, "");
            if (TextUtils.isEmpty(item))
                continue;
            accounts.add(item);
        }

        return accounts;

    }

    @Override
    public synchronized ArrayList<String> getAccountKeys() {
        // Returns the internal list itself rather than a copy.
        return keys;
    }

}
