/*
 * Scroll listener that keeps the refresh layout enabled only while the ScrollView is at scroll
 * position 0, so a pull to refresh can start only from the top.
 */
package droid.frame.view;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class SwipeScrollViewOnScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

	private android.support.v4.widget.SwipeRefreshLayout mSwipeLayout;
	private ScrollView mScrollView;
	
	public SwipeScrollViewOnScrollChangedListener(android.support.v4.widget.SwipeRefreshLayout swipeLayout, ScrollView scrollView){
		mSwipeLayout = swipeLayout;
		mScrollView = scrollView;
	}
	
	@Override
	public void onScrollChanged() {
		if (mScrollView.getScrollY() == 0) {
			mSwipeLayout.setEnabled(true);
		}else {
			mSwipeLayout.setEnabled(false);
		}
	}

}
