/*
 * Reads and writes string preferences in a file named after the app package. Multi-process mode is
 * requested so values are reloaded across processes.
 */
package droid.frame.utils.android;

import droid.frame.utils.misc.Logger;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import droid.frame.App;

/**
 * SharedPreferences(首选项)辅助类<br>
 *
 */
@SuppressLint("InlinedApi")
public class SharedPref {
    private static final String TAG = "SharedPref";

    /**
     * 存储字符串格式的键值对 mode 为 <br>
     * MODE_PRIVATE - 0x0000<br>
     * MODE_MULTI_PROCESS - 0x0004<br>
     * 
     * @param key
     * @param value
     */
    @SuppressLint("WorldWriteableFiles")
    public static void put(String key, String value) {
        Context context = App.getContext();
        SharedPreferences preference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // commit writes to disk synchronously before returning.
        preference.edit().putString(key, value).commit();
        Logger.log(TAG, "put -- " + key + "-" + value);
    }

    /**
     * 读取字符串格式的键对应的值
     * 
     * @param key
     * @return
     */
    @SuppressLint("WorldWriteableFiles")
    public static String get(String key) {
        Context context = App.getContext();
        // Uses the same package-named file as put, so values written there are found here.
        return get(context.getPackageName(), key);
    }

    public static String get(String SharedPrefName, String key) {
        Context context = App.getContext();
        SharedPreferences preference = context.getSharedPreferences(SharedPrefName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // A missing key yields an empty string, never null.
        String value = preference.getString(key, "");
        Logger.log(TAG, "get -- " + key + "-" + value);
        return value;
    }

}
