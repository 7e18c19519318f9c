/*
 * Keeps single values in one private preferences file of the app, which prefs() opens again on
 * every call, so set, get and remove all act on the same store. set writes through apply, so a get
 * straight after sees the new value while the disk write finishes later.
 */
package com.dc.angry.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.dc.angry.utils.common.Utils;

/**
 * The framework's SharedPreferences ("dc_angry_default"); the type of the value, or of the
 * default, picks how it is stored: String, Integer, Long, Boolean or Float.
 */
public final class PreferManager {
    private static final String DEFAULT = "dc_angry_default";

    private PreferManager() {
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(DEFAULT, Context.MODE_PRIVATE);
    }

    /**
     * A null value matches no branch and throws, as does any other type such as Double; apply is
     * never reached then, so nothing is written.
     */
    public static <T> void set(String key, T value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            throw new ClassCastException("PreferManager can't find the type of value to set");
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T _default) {
        SharedPreferences prefs = prefs();
        // The default's runtime type picks the getter: get(k, 0) reads an int and get(k, 0L) a
        // long, so reading a key stored as Long with an Integer default makes SharedPreferences
        // throw ClassCastException, and a null default reaches the throw below.
        if (_default instanceof String) {
            return (T) prefs.getString(key, (String) _default);
        } else if (_default instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) _default));
        } else if (_default instanceof Long) {
            return (T) Long.valueOf(prefs.getLong(key, (Long) _default));
        } else if (_default instanceof Boolean) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) _default));
        } else if (_default instanceof Float) {
            return (T) Float.valueOf(prefs.getFloat(key, (Float) _default));
        }
        throw new ClassCastException("PreferManager can't find the type of value to retrieve");
    }

    /**
     * Removing an absent key does nothing; _default is not used.
     */
    public static <T> void remove(String key, T _default) {
        prefs().edit().remove(key).apply();
    }
}
