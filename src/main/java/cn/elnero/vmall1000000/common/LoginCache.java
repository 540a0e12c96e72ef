/*
 * Process-wide store for login values in the "login_cache" preferences file. getInstance creates
 * the single instance lazily under a lock. put writes in the background, and get returns an empty
 * string for a missing key.
 */
package cn.elnero.vmall1000000.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account (token, group_id, account) kept in its own preferences file.
 */
public class LoginCache {
    private static LoginCache instance;
    private final SharedPreferences prefs;

    private LoginCache(Context context) {
        // Uses the application context, so the singleton does not hold on to the activity that
        // first asked for it.
        prefs = context.getApplicationContext().getSharedPreferences("login_cache", Context.MODE_PRIVATE);
    }

    public static synchronized LoginCache getInstance(Context context) {
        if (instance == null) {
            instance = new LoginCache(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return prefs.getString(key, "");
    }
}
