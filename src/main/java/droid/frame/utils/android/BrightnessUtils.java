/*
 * Sets a per-window brightness from a 0–255 value and reads the system brightness setting on that
 * same scale.
 */
package droid.frame.utils.android;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕亮度调节
 *
 */
public class BrightnessUtils {

    private final int MAX_BRIGHTNESS = 255;

    public void setActivityBrightness(Activity context, int progress) {
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Maps 0–255 to the 0.0–1.0 range of screenBrightness; for example, 128 gives about 0.50.
        // It affects only this window, not the system setting.
        float f = progress / 255.0F;
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }

    /** 获得当前系统亮度 */
    public int getSysScreenBrightness(Activity act) {
        // 255 is returned if the setting cannot be read.
        int mSysBrightness = 255;
        try {
            mSysBrightness = android.provider.Settings.System.getInt(act.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Exception e) {
            android.util.Log.e("BookBrightnessPopWin", "获得当前系统的亮度值失败：", e);
        }
        return mSysBrightness;
    }

    public int getMaxBrightness() {
        return MAX_BRIGHTNESS;
    }

}
