// Stand-in for utilcode (1.4-style API), written from the app's callers.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for utilcode's SPUtils: one named SharedPreferences file of the context in Utils.
 * The preferences are looked up on every call, so a new Application (a new test) is always used.
 */
public class SPUtils {

    private final String spName;

    public SPUtils(String spName) {
        this.spName = spName;
    }

    private SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * null when the key is absent.
     */
    public String getString(String key) {
        return sp().getString(key, null);
    }

    /**
     * -1 when the key is absent.
     */
    public long getLong(String key) {
        return sp().getLong(key, -1L);
    }

    /**
     * false when the key is absent.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
