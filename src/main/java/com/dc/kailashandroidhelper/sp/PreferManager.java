/*
 * Caches one SharedPreferences object per file name and reads and writes values by their runtime
 * type. The use methods return a PrefBuild bound to the default, device or events file; the
 * builder then calls back into setValue, getValue or removeKey, which choose the typed editor call
 * or getter from the class of the value or default. The static set, get and remove shortcuts act
 * on the default file. Files are opened through the application context from Utils.getApp, which
 * must be available before a file is first used.
 */
package com.dc.kailashandroidhelper.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.dc.kailashandroidhelper.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/*
对于 SharedPreferences 的管理类
 */
public class PreferManager {
    private PreferManager() {
    }

    private static final String DEFAULT = "dc_kailash_default";
    private static final String DEVICE = "dc_kailash_device";
    private static final String EVENTS = "dc_kailash_events";
    /**
     * Cache keyed by file name, filled lazily by getPreferenceXml and never cleared.
     */
    private static Map<String, SharedPreferences> refMap = new HashMap<>();

    private static Context getContext() {
        return Utils.getApp();
    }

    /**
     * Opens the file with MODE_PRIVATE on the first request for a name and returns the cached
     * object afterwards.
     */
    private static SharedPreferences getPreferenceXml(String prefLib) {
        if (refMap.get(prefLib) == null) {
            synchronized (PreferManager.class) {
                SharedPreferences refer = getContext().getSharedPreferences(prefLib, Context.MODE_PRIVATE);
                refMap.put(prefLib, refer);
            }
        }
        return refMap.get(prefLib);
    }

    /*
        对于默认的 SharedPreferences 进行操作的 Builder
         */
    public static <T> PrefBuild<T> useDefault() {
        return PrefBuild.<T>create().ref(getPreferenceXml(DEFAULT));
    }

    public static <T> PrefBuild<T> useDevice() {
        return PrefBuild.<T>create().ref(getPreferenceXml(DEVICE));
    }

    public static <T> PrefBuild<T> useEvents() {
        return PrefBuild.<T>create().ref(getPreferenceXml(EVENTS));
    }

    /**
     * Shortcut that writes to the default file; the value's runtime class decides how it is
     * stored.
     */
    public static <T> void set(String key, T value) {
        useDefault().set(key, value);
    }

    public static <T> T get(String key, T _default) {
        return PreferManager.<T>useDefault().get(key, _default);
    }

    public static <T> void remove(String key, T _default) {
        useDefault().remove(key, _default);
    }

    /**
     * Chooses the editor method from the runtime class of value, so set(key, 5) autoboxes to
     * Integer and is stored with putInt, while a Double or any other type throws
     * ClassCastException. value must not be null because getClass is called on it. Each branch
     * ends with apply, which updates memory at once and writes to disk in the background.
     */
    static <T> void setValue(SharedPreferences refer, String key, T value) {
        Class<?> type = value.getClass();
        if (type == String.class) {
            SharedPreferences.Editor editor = refer.edit();
            editor.putString(key, (String) value);
            editor.apply();
        } else if (type == int.class || type == Integer.class) {
            SharedPreferences.Editor editor = refer.edit();
            editor.putInt(key, (Integer) value);
            editor.apply();
        } else if (type == long.class || type == Long.class) {
            SharedPreferences.Editor editor = refer.edit();
            editor.putLong(key, (Long) value);
            editor.apply();
        } else if (type == boolean.class || type == Boolean.class) {
            SharedPreferences.Editor editor = refer.edit();
            editor.putBoolean(key, (Boolean) value);
            editor.apply();
        } else if (type == float.class || type == Float.class) {
            SharedPreferences.Editor editor = refer.edit();
            editor.putFloat(key, (Float) value);
            editor.apply();
        } else {
            throw new ClassCastException("PreferManager can't find the type of value to set");
        }
    }

    /**
     * The default decides both the getter and the returned type: get(key, 0L) reads with getLong
     * and returns a Long. If the stored entry has a different type, the SharedPreferences getter
     * throws ClassCastException; a null default fails at getClass.
     */
    static <T> T getValue(SharedPreferences refer, String key, T _default) {
        Class<?> type = _default.getClass();
        if (type == String.class) {
            return (T) refer.getString(key, (String) _default);
        } else if (type == int.class || type == Integer.class) {
            return (T) Integer.valueOf(refer.getInt(key, (Integer) _default));
        } else if (type == long.class || type == Long.class) {
            return (T) Long.valueOf(refer.getLong(key, (Long) _default));
        } else if (type == boolean.class || type == Boolean.class) {
            return (T) Boolean.valueOf(refer.getBoolean(key, (Boolean) _default));
        } else if (type == float.class || type == Float.class) {
            return (T) Float.valueOf(refer.getFloat(key, (Float) _default));
        } else {
            throw new ClassCastException("PreferManager can't find the type of value to retrieve");
        }
    }

    /**
     * Uses apply, so the removal is visible at once and written to disk asynchronously.
     */
    static void removeKey(SharedPreferences refer, String key) {
        SharedPreferences.Editor editor = refer.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Removes every entry in the given file with one asynchronous apply.
     */
    static void clear(SharedPreferences refer) {
        SharedPreferences.Editor editor = refer.edit();
        editor.clear();
        editor.apply();
    }

}
