/*
 * Stores and reads string values in a SharedPreferences file named after the package, using App's
 * context. put writes with commit, which blocks until the write finishes. get reads through
 * getFrom, which can read any preferences file by name. Both methods log the key and the value.
 */
package droid.frame.utils.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import droid.frame.App;

/**
 * 【SharedPref管理】
 * <p>【功能描述】 application 默认ShareDPref简单获取存储封装：K-V方式
 */
@SuppressLint("InlinedApi")
public class SharedPrefUtils {

	/**
	 * SharedPref 简单存储实现
	 * @param key
	 * @param value
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "WorldWriteableFiles", "CommitPrefEdits" })
	public static void  put(String key, String value){
		Context ctx = App.getContext();
		SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(),
				Context.MODE_MULTI_PROCESS |Context.MODE_PRIVATE
		);
		prefs.edit().putString(key, value).commit();
		Logger.debug("SharedPref", "put -- "+key+"-"+value);
	}

	/**
	 * SharedPref 简单读取实现
	 * @param key
	 * @return value
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("WorldWriteableFiles")
	public static String get(String key){
		Context ctx = App.getContext();
		return getFrom(ctx.getPackageName(), key);
	}

	public static String getFrom(String packagename, String key) {
		Context ctx = App.getContext();
		@SuppressWarnings("deprecation")
		SharedPreferences prefs = ctx.getSharedPreferences(
				packagename,
				Context.MODE_MULTI_PROCESS |Context.MODE_PRIVATE
		);
		// A missing key returns "", so callers cannot tell it apart from a stored empty string.
		String value = prefs.getString(key, "");
		Logger.debug("SharedPref", "get -- "+key+"-"+value);
		return value;
	}

}
