/*
 * Static helpers over a single SharedPreferences file named after the app's package, opened in
 * private mode through App.getContext(). String and boolean values are read and written by key,
 * and every write uses commit, so it is stored before the call returns. The first-open flag is a
 * boolean kept per version code. clearData wipes the whole file, first-open flags included.
 */
package com.qualatec.express.tools;

import android.content.Context;
import android.content.SharedPreferences;

import droid.frame.App;

public class SharedPref {

    public static final String isFirst = "isFirst";

    /**
     * The key carries the version, so versionCode 12 reads "isFirst_12"; it reads true until
     * setFirstOpen(12, false) stores false, and each new version starts as first again.
     */
    public static boolean isFirstOpen(int versionCode) {
        Context context = App.getContext();
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean first = sp.getBoolean(isFirst + "_" + versionCode, true);
        return first;
    }

    public static void setFirstOpen(int versionCode, boolean isFirstOpen) {
        put(isFirst + "_" + versionCode, isFirstOpen);
    }

    public static void put(String key, String value) {
        Context context = App.getContext();
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static String get(String key) {
        Context context = App.getContext();
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A missing key reads as an empty string, so an unset value and a stored "" look the same.
        String value = sp.getString(key, "");
        return value;
    }

    public static void put(String key, boolean value) {
        Context context = App.getContext();
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        Context context = App.getContext();
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A missing key reads as false, unlike isFirstOpen, which defaults to true.
        boolean value = sp.getBoolean(key, false);
        return value;
    }

    public static void clearData() {
        // 清空配置文件的数据
        Context context = App.getContext();
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Removes every key in the file, including the per-version first-open flags.
        sp.edit().clear().commit();
    }
}
