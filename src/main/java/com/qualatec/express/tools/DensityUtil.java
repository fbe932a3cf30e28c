package com.qualatec.express.tools;

import android.content.Context;

/**
 * dp to pixel conversion by the screen density.
 */
public class DensityUtil {

	/**
	 * Rounds to the nearest pixel, e.g. 11 dp at density 3 gives 33.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
