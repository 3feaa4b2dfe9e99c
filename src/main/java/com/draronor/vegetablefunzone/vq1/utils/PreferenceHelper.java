/*
 * Each call reaches the store through the application context. setValue saves with apply, so a
 * following getValue sees the new value at once while the disk write happens in the background.
 */
package com.draronor.vegetablefunzone.vq1.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings in one preferences store of the app, the same whichever Context is passed.
 */
public class PreferenceHelper {
    private static final String STORE = "app-settings";

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return store(context).getString(key, defaultValue);
    }

    public static void setValue(Context context, String key, String value) {
        store(context).edit().putString(key, value).apply();
    }
}
