/*
 * Touch listener that disables the refresh layout while a finger is down or moving and restores it
 * on release or cancel. It installs a SwipeScrollViewOnScrollChangedListener on the ScrollView and
 * detaches it during the touch, so scrolling cannot re-enable refresh in the middle of a gesture.
 */
package droid.frame.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class SwipeScrollViewViewPagerListener implements View.OnTouchListener {
	
	private android.support.v4.widget.SwipeRefreshLayout mSwipeLayout;
	private ScrollView mScrollView;
	private SwipeScrollViewOnScrollChangedListener scrollChangedListener;
	
	public SwipeScrollViewViewPagerListener(android.support.v4.widget.SwipeRefreshLayout swipeLayout, ScrollView scrollView){
		mSwipeLayout = swipeLayout;
		mScrollView = scrollView;
		if (mScrollView != null) {
			scrollChangedListener = new SwipeScrollViewOnScrollChangedListener(mSwipeLayout, mScrollView);
			mScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) { 
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE: // 按下或移动时禁用下拉刷新
			if (mScrollView != null) {
				mScrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
			}
			mSwipeLayout.setEnabled(false);
			break;
			
		case MotionEvent.ACTION_CANCEL: // 松开或取消时恢复下拉刷新
		case MotionEvent.ACTION_UP:
			// On release, refresh is enabled whatever the scroll position, until the next scroll
			// change.
			mSwipeLayout.setEnabled(true);
			if (mScrollView != null) {
				mScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
			}
			break;
		}
		// Returning false leaves the touched view to handle the event.
		return false;
	}

}
