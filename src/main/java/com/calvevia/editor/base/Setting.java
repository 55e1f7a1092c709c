/*
 * A singleton whose methods each fetch the editor_setting preferences of the application context
 * anew and read or write a single key. Missing keys read as an empty string or false.
 */
package com.calvevia.editor.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvevia.view.WApplication;

/**
 * The editor's own settings (colours, tips, device id...), kept in one preferences file.
 */
public class Setting {
    private static final String NAME = "editor_setting";
    private static Setting instance = new Setting();

    private Setting() {
    }

    public static Setting getInstance() {
        return instance;
    }

    private SharedPreferences pref() {
        return WApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String loadString(String key) {
        return pref().getString(key, "");
    }

    public void saveString(String key, String value) {
        // commit writes to disk synchronously before returning, so a following read sees the
        // value, and it blocks the calling thread meanwhile.
        pref().edit().putString(key, value).commit();
    }

    public boolean loadBoolean(String key) {
        return pref().getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        pref().edit().putBoolean(key, value).commit();
    }
}
