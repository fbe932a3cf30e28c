package droid.frame.utils.misc;

import android.annotation.SuppressLint;
import android.widget.Toast;

import droid.frame.App;

/** 
 * <p>【功能描述】  Toast工具类
 */
public class ToastUtils {
	
	/**
	 * Toast message
	 * @param message 显示的内容
	 * @param duration 可选的显示时长，默认 Toast.LENGTH_SHORT
	 */
	public static void showToast(String message, int... duration) {
		// The array is null only when a caller passes null explicitly; only the first duration is
		// used and any extra values are ignored.
		if(duration == null || duration.length == 0){
			postToast(message, Toast.LENGTH_SHORT);
		}else{
			postToast(message, duration[0]);
		}
		
	}

	/**
	 * Toast message
	 * @param resId 字符串资源id
	 */
	public static void showToastRes(int resId) {
		// An unknown resId throws Resources.NotFoundException here, on the caller's thread.
		showToast(App.getContext().getResources().getString(resId));
	}


	@SuppressLint("InflateParams")
	private static void postToast(String title, int duration) {
		// The toast is built later, on the thread behind App.getHandler(), so this returns before
		// the toast shows.
		App.getHandler().post(new ToastRunnable(title, duration));
	}

}
