/*
 * Adds FLAG_TRANSLUCENT_STATUS to the activity's window so its layout extends under the status
 * bar.
 */
package droid.frame.systembar;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 沉浸式状态栏: 内容延伸到透明状态栏下
 */
public class SystemBarConfig {

	public static void setWindowFlags(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}
