/*
 * Wraps the app's default SharedPreferences behind one cached instance tied to the application
 * context. getInstance rebuilds the wrapper whenever the resolved application differs, so the
 * wrapper never reads through another application's context. Writes use commit, which is
 * synchronous, so the next read sees them. A missing string reads as null and a missing boolean as
 * false.
 */
package com.vallafen.y7w.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vallafen.y7w.app.YqwApp;

/**
 * 应用的SharedPreferences读写。
 */
public class SharedPreferencesUtils {
    private static SharedPreferencesUtils instance;
    private Context context;
    private SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        this.context = context;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * context为null时使用YqwApp；Application换了时重新创建
     */
    public static SharedPreferencesUtils getInstance(Context context) {
        // getApplicationContext keeps an Activity from being held by the static instance. A null
        // argument falls back to the app singleton.
        Context appContext = context == null ? YqwApp.getInstance() : context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new SharedPreferencesUtils(appContext);
        }
        return instance;
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * Removes every key in the default preferences file in one commit.
     */
    public void clear() {
        sp.edit().clear().commit();
    }
}
