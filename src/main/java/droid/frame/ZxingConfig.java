/*
 * Stores the portrait flag as an int, where 1 means portrait and 0 otherwise.
 */
package droid.frame;

public class ZxingConfig {
	private static int orientation = 1;

	public static void setOrientation(boolean isPortrait) {
		if (isPortrait)
			orientation = 1;
		else
			orientation = 0;
	}

	public static boolean isPortrait() {
		return orientation == 1;
	}
}
