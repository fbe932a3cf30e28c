/*
 * Defers building part of an activity's layout: the ViewStub is found at construction but inflated
 * only when inflate is called.
 */
package droid.frame.activity.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

/**
 * 初始化时不必加载所有界面，延迟加载子界面
 *
 * 
 */
public class LazyView {
	
	private Activity context;
	private ViewStub mViewStub;
	private View layout;

	/**
	 * 初始化
	 * @param activity
	 * @param stubId
	 */
	public LazyView(Activity activity, int stubId) {
		context = activity;
		// Must be called after the activity has set its content view, or the stub will be null.
		mViewStub = (ViewStub) activity.findViewById(stubId);
	}

	protected View findViewById(int id) {
		// Searches the whole activity, not only the inflated part.
		return context.findViewById(id);
	}

	/**
	 * 将ID指向的layout平充出来
	 */
	protected void inflate() {
		// A ViewStub can only be inflated once, because it takes itself out of the hierarchy.
		layout = mViewStub.inflate();
	}

	public Activity getContext() {
		return context;
	}

	public void setVisibility() {
		
	}
	
	public void onDestroy(){
		if(layout!=null) layout.setVisibility(View.GONE);
	}

}
