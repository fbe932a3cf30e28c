/*
 * Date helpers that use the default locale and time zone; a formatter is built per call because
 * SimpleDateFormat is not meant to be shared between threads.
 */
package droid.frame.utils.sqlite;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具
 */
public class DateUtils {

	/**
	 * 返回指定格式的日期格式化对象，每次调用新建一个
	 */
	public static SimpleDateFormat getDateFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault());
	}

	/**
	 * 格式化为 yyyy-MM-dd HH:mm:ss；date 为 {@link Date} 或毫秒数
	 */
	public static String format(Object date) {
		// Format.format accepts a Date or a Number of milliseconds; any other type throws
		// IllegalArgumentException.
		return getDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * 是否是今天
	 */
	public static boolean isToday(Date date) {
		Calendar today = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		// Both year and day of year must match, so the same date one year earlier is not today.
		return today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
				&& today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
	}
}
