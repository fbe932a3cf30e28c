package droid.frame.view.pull3refresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and image setters for a loading layout; the pull, release and refreshing labels are set
 * separately, so each state can show its own text.
 */
public interface ILoadingLayout {

	/**
	 * Set the last updated label.
	 * 
	 * @param lastUpdated CharSequence
	 */
	public void setLastUpdatedLabel(CharSequence lastUpdated);

	/**
	 * Set the drawable used in Loading layout.
	 * 
	 * @param drawable - Loading drawable
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * Set the pull label.
	 * 
	 * @param pullLabel CharSequence
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the refreshing label.
	 * 
	 * @param refreshingLabel CharSequence
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);
	
	/**
	 * Set the release label.
	 * 
	 * @param releaseLabel CharSequence
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * set TextTypeface
	 * 
	 * @param tf Typeface
	 */
	public void setTextTypeface(Typeface tf);
	
}
