/*
 * Colors the status bar from a color resource on API 21 and later, and does nothing on older
 * versions.
 */
package droid.frame.compat;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏着色 (Android 5.0及以上)
 */
public class StatusBarHelper {

	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static void setColor(Activity activity, int colorRes) {
		if (isSupported()) {
			// setStatusBarColor exists only from API 21, hence the guard.
			activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
		}
	}
}
