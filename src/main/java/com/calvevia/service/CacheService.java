/*
 * Static helpers that read and write values in the "settings" SharedPreferences file: login token,
 * id and tz, boolean flags, and a bitmask of guide flags. Each call opens the preferences afresh
 * and writes with commit, so the value is stored before the method returns.
 */
package com.calvevia.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.model.LoginModel;

public class CacheService {
    protected static final String SETTING_PREFERENCES = "settings";

    /**
     * Powers of two, so each occupies its own bit in the guid mask and several can be combined
     * with |.
     */
    public static final int HOME_FLAG = 1;
    public static final int TRY_FLAG = 2;
    public static final int TRY_SELECT_FLAG = 4;
    public static final int MITAN_FLAG = 8;
    public static final int MINE_FLAG = 16;
    public static final int BAIKE_FLAG = 32;

    public static void set(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String get(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_APPEND);
        // Missing keys read as an empty string rather than null.
        return pref.getString(key, "");
    }

    public static Long getLong(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_APPEND);
        return pref.getLong(key, 0);
    }


    public static void set(Context context, String key, Long value) {
        SharedPreferences pref = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Overwrites rather than removes the three keys storeToken writes, using the same defaults get
     * and getLong return for missing keys.
     */
    public static void clearData(Context ctx) {
        set(ctx, "token", "");

        set(ctx, "tz", "");
        set(ctx, "id", 0L);
    }

    public static void setFirst(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, true);
        editor.commit();
    }

    public static boolean isFirst(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_APPEND);
        return pref.getBoolean(key, false);
    }

    public static void storeToken(Context context, JSONObject responseData) {
        LoginModel mod = LoginModel.parseObject(responseData, LoginModel.class);

        set(context, "token", mod.getToken());
        set(context, "id", mod.getUser_id());
        set(context, "tz", mod.getTz());
    }

    /**
     * Reads the stored mask and ORs the flag in: with HOME_FLAG already set (1), adding TRY_FLAG
     * stores 1 | 2 = 3; setting a flag twice changes nothing.
     */
    public static void setFirstGuide(Context context, int flag) {
        SharedPreferences pref = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        int mask = pref.getInt("guid", 0x0);

        editor.putInt("guid", mask | flag);
        editor.commit();
    }
    /**
     * True if any bit of flag is stored: mask 3 with TRY_SELECT_FLAG gives 3 & 4 = 0, so false; a
     * combined flag such as 3 is true if either bit is set.
     */
    public static boolean isFirstGuide(Context context, int flag) {
        SharedPreferences pref = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_APPEND);
        int mask = pref.getInt("guid", 0x0);
        return (mask & flag) != 0x0;

    }
}
