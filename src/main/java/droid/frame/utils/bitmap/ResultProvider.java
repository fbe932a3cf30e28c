/*
 * Interface for anything that hands back a result through getData.
 */
package droid.frame.utils.bitmap;

public interface ResultProvider {
	public Object getData();
}
