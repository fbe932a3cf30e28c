/*
 * Base screen whose system title bar is turned off and replaced by the framework's own title bar.
 */
package droid.frame.activity.base;

import android.os.Bundle;
import android.view.Window;

import droid.frame.activity.title.AbstractTitle;
import droid.frame.activity.title.ActivityTitleBar;

/**
 * 用于简单的Activity
 * 
 */
public class BaseActivity extends FrameBaseActivity {
	/** title组合 */
	private AbstractTitle appTitle;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before content is added to the window, which is why it precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Same creation path as onCreate but without the no-title request, for screens that keep the
	 * system title.
	 */
	protected void onCreateNoSystemBar(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		// Builds the default title bar with a divider; setAppTitle can replace it afterwards.
		appTitle = new ActivityTitleBar(this);
		appTitle.addDivider();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public AbstractTitle getAppTitle() {
		return appTitle;
	}
	
	@Override
	public void setAppTitle(AbstractTitle appTitle) {
		this.appTitle = appTitle;
	}
	
	

}
