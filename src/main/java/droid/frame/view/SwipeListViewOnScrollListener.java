/*
 * List scroll listener that lets the given SwipeRefreshLayout react only while the list sits at
 * its very top, and forwards both scroll callbacks to an optional wrapped listener.
 */
package droid.frame.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * 配合 {@link android.support.v4.widget.SwipeRefreshLayout} 使用的列表滚动监听器
 */
public class SwipeListViewOnScrollListener implements AbsListView.OnScrollListener {

	private android.support.v4.widget.SwipeRefreshLayout mSwipeView;
	/**
	 * Null when the one-argument constructor is used; both callbacks check for it.
	 */
	private AbsListView.OnScrollListener mOnScrollListener;

	public SwipeListViewOnScrollListener(android.support.v4.widget.SwipeRefreshLayout swipeView) {
		mSwipeView = swipeView;
	}

	public SwipeListViewOnScrollListener(android.support.v4.widget.SwipeRefreshLayout swipeView,
			AbsListView.OnScrollListener onScrollListener) {
		mSwipeView = swipeView;
		mOnScrollListener = onScrollListener;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void onScroll(AbsListView lisView, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		//解决下拉刷新滑动时事件的冲突。即上拉时让出滑动事件，下拉时获取滑动事件
		View firstView = lisView.getChildAt(firstVisibleItem);

		// Refresh stays enabled only when position 0 is first visible and its row's top is 0, or
		// when no row exists, as in an empty list.
		if (firstVisibleItem == 0
				&& (firstView == null || firstView.getTop() == 0)) {
			mSwipeView.setEnabled(true);
		} else {
			mSwipeView.setEnabled(false);
		}
		
		// Forward onScroll to the wrapped listener, if any.
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(lisView, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}
}
