/*
 * Vibrates for the given number of milliseconds, using a Vibrator service fetched once from App's
 * context and kept in a static field.
 */
package droid.frame.utils.misc;

import android.content.Context;
import android.os.Vibrator;

import droid.frame.App;

/**
 * 震动工具类
 */
public class VibratorUtils {

	private static Vibrator vibrator;
	private static Vibrator getVibrator(){
		if(vibrator == null){
			vibrator = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		}
		return vibrator;
	}
	
	public synchronized static void vibrate2(int milliseconds){
		getVibrator().vibrate(milliseconds);
	}
}
