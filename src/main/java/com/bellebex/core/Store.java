/*
 * Key–value entries kept in the app's SharedPreferences file of the given name, so they outlive the
 * activity.
 */
package com.bellebex.core;

import android.content.Context;
import android.content.SharedPreferences;

public class Store {
    private final SharedPreferences prefs;

    public Store(Context ctx, String name) { prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE); }

    public String getString(String key, String def) { return prefs.getString(key, def); }
    public int getInt(String key, int def) { return prefs.getInt(key, def); }

    public void put(String key, String value) { prefs.edit().putString(key, value).apply(); }
    public void put(String key, int value) { prefs.edit().putInt(key, value).apply(); }
}
