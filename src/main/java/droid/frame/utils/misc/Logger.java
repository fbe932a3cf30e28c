/*
 * Wraps android.util.Log so one static flag turns all debug, info and error output off; each
 * message passes through String.valueOf, so null prints as "null".
 */
package droid.frame.utils.misc;

import android.util.Log;

/**
 * 日志输出, 由setEnabled统一开关
 */
public class Logger {

	/**
	 * On by default until setEnabled(false) is called.
	 */
	private static boolean enabled = true;

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	public static void log(String tag, Object msg) {
		debug(tag, String.valueOf(msg), null);
	}

	public static void log(String tag, String msg, Throwable e) {
		debug(tag, msg, e);
	}

	public static void debug(String tag, String msg) {
		debug(tag, msg, null);
	}

	public static void debug(String tag, String msg, Throwable e) {
		if (enabled) {
			// Log.d accepts a null throwable, so the overloads without one pass null here.
			Log.d(tag, String.valueOf(msg), e);
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg, Throwable e) {
		if (enabled) {
			Log.e(tag, String.valueOf(msg), e);
		}
	}
}
