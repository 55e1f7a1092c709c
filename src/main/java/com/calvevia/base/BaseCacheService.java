/*
 * Stores and reads the user name and id in the "settings" SharedPreferences file, writing each
 * value synchronously with commit.
 */
package com.calvevia.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvevia.service.CacheService;

public class BaseCacheService extends CacheService {

    public static void setUserName(Context context, String userName){
        SharedPreferences cache = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_APPEND);
        SharedPreferences.Editor edit = cache.edit();
        edit.putString("username", userName);
        edit.commit();
    }

    public static String getUserName(Context context){
        SharedPreferences cache = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_APPEND);
        // Returns null when no name has been saved.
        return cache.getString("username", null);
    }


    public static void setUserId(Context context, long id){
        SharedPreferences cache = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_APPEND);
        SharedPreferences.Editor edit = cache.edit();
        edit.putLong("id", id);
        edit.commit();
    }

    public static long getUserId(Context context){
        SharedPreferences cache = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_APPEND);
        // Returns 0 when no id has been saved, so a missing id cannot be told apart from a stored
        // id of 0.
        return cache.getLong("id", 0);
    }

}
