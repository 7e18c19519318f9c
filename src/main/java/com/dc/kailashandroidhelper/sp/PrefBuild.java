/*
 * Fluent builder bound to one SharedPreferences file: callers chain key with value or defV, then
 * call set or get, which pass the builder's state to PreferManager. The file reference is set only
 * through package-private ref, so instances come from PreferManager's use methods.
 */
package com.dc.kailashandroidhelper.sp;

import android.content.SharedPreferences;

/*
友好的构建 SharedPreferences 的方式, 使用 链式调用
 */
public class PrefBuild<T> {
    private T _default;
    private String key;
    private T value;
    private SharedPreferences ref;

    private PrefBuild() {
    }

    static <T> PrefBuild<T> create() {
        return new PrefBuild<>();
    }

    public void set() {
        if (value == null) {
            throw new RuntimeException("PrefBuild forget to set a value!!");
        }
        PreferManager.setValue(ref, key, value);
    }

    public T get() {
        if (_default == null) {
            throw new RuntimeException("PrefBuild forget to declare a default type!!");
        }
        return PreferManager.getValue(ref, key, _default);
    }

    /**
     * Removes the key passed in, not the key field; type is only checked for null.
     */
    public void remove(String key, T type) {
        if (type == null) {
            throw new RuntimeException("PrefBuild forget to declare a default type!!");
        }
        PreferManager.removeKey(ref, key);
    }

    /**
     * Overwrites the builder's key and value fields, which stay set if the builder is reused.
     */
    public void set(String key, T v) {
        this.key(key).value(v).set();
    }

    public T get(String key, T _default) {
        return this.defV(_default).key(key).get();
    }

    public PrefBuild<T> defV(T type) {
        this._default = type;
        return this;
    }

    public PrefBuild<T> key(String key) {
        this.key = key;
        return this;
    }

    PrefBuild<T> ref(SharedPreferences ref) {
        this.ref = ref;
        return this;
    }

    public PrefBuild value(T v) {
        this.value = v;
        return this;
    }
}
