/*
 * Places a subclass-supplied list view under a pull-down header in a vertical layout and turns
 * touch events passed to onPullEvent into vertical scrolling of the whole layout. A downward drag
 * scrolls to minus half the finger distance, and the header label changes once that distance
 * passes the header height. On release, the layout either parks at minus the header height and
 * fires the refresh listener, or animates back to zero and resets the header. Every animated move
 * goes through smoothScrollTo, which first stops the previous SmoothScrollRunnable.
 */
package droid.frame.view.pull2refresh;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListView;

import droid.frame.utils.misc.Logger;

/*
 listView下拉刷新
 */
public abstract class BasePullRefreshView<T extends View> extends
		LinearLayout {

	// 头控件
	protected HeaderLayout mHeaderLayout;
	// 底部控件
	protected FooterLayout mFooterLayout;

	protected ListView mListView;

	protected XListener.Header pullRefreshListener;

	private Interpolator mScrollAnimationInterpolator;

	private float mInitialMotionX, mLastMotionX,mInitialMotionY, mLastMotionY;

	private boolean mIsBeingDragged;
	private int mTouchSlop;

	/**
	 * Half the downward distance from the ACTION_DOWN point, never negative; it is compared with
	 * the header height and cleared on up or cancel.
	 */
	private int scrollY = 0;
	private PointF mTouch = new PointF(), mDownTouch = new PointF(),
			mPreTouch = new PointF();

	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

	protected boolean autoLoading = true;

	private boolean toRefresh = false;

	/**
	 * Used when a pull ends without refreshing, so the header returns to its idle labels once the
	 * scroll back to zero finishes.
	 */
	protected BasePullRefreshView.OnSmoothScrollFinishedListener onSmoothScrollFinishedListener = new OnSmoothScrollFinishedListener() {
		@Override
		public void onSmoothScrollFinished() {
			mHeaderLayout.reset();
		}
	};

	/**
	 * 构造
	 * 
	 * @param context
	 * @param attrs
	 */
	public BasePullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 设置为上下
		this.setOrientation(LinearLayout.VERTICAL);

		// 初始化头控件和底部控件
		mHeaderLayout = new HeaderLayout(context);
		mFooterLayout = new FooterLayout(context);

		// 添加头控件和列表组件
		this.addView(mHeaderLayout, 0);
		// The header is child 0, so negative scroll values reveal it above the list; the footer is
		// created but not added here.
		this.addView(createRefreshableView(context, attrs), 1);

		this.mHeaderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setHeaderScroll(0);
			}
		});

		reset();
	}

	/**
	 * 标准状态
	 * 
	 */
	public void reset() {
		if (mHeaderLayout == null || mHeaderLayout.getVisibility() == View.GONE) {
			return;
		}
		// A zero spec is MeasureSpec.UNSPECIFIED, so the header gives its natural height before
		// layout, and the negative top padding hides exactly that height. Because the header is
		// constructed GONE, the call in the constructor returns before reaching this.
		mHeaderLayout.measure(0, 0);
		int height = mHeaderLayout.getMeasuredHeight();
		Logger.log("pullRefresh_height", height);
		setPadding(0, -height, 0, 0);

		smoothScrollTo(0, 300, 0, null);
	}

	public void setHeaderListener(XListener.Header pullRefreshListener) {
		this.pullRefreshListener = pullRefreshListener;
	}

	public void setFooterListener(XListener.Footer footerListener) {
		this.mFooterLayout.setFooterListener(footerListener);
	}

	/**
	 * 子类实现返回 列表组件
	 * 
	 * @param context
	 * @param attrs
	 * @return
	 */
	protected abstract T createRefreshableView(Context context,
			AttributeSet attrs);

	/**
	 * 设置头部的滚动
	 * 
	 * @param value
	 */
	protected final void setHeaderScroll(int value) {

		// Clamps to half the width in either direction; with a width of 720 the limit is 360, so a
		// value of -500 becomes -360.
		final int maximumPullScroll = Math.round(getWidth() / 2);
		final int scrollValue = Math.min(maximumPullScroll,
				Math.max(-maximumPullScroll, value));
		Logger.log("coffee_scroll", scrollValue);
		scrollTo(0, scrollValue);

	}

	/**
	 * Always returns true, which consumes every event. Distances are measured from mDownTouch, so
	 * an ACTION_DOWN is needed before the moves.
	 */
	public boolean onPullEvent(MotionEvent event) {

		Logger.log("touch-on", event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 记录位置
			mTouch.x = event.getX();
			mTouch.y = event.getY();
			mDownTouch.x = mTouch.x;
			mDownTouch.y = mTouch.y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 重置数据
			mPreTouch.x = 0;
			mPreTouch.y = 0;
			// Refreshes only if the last move passed the threshold and the layout is still pulled
			// down; it then stays at minus the header height while loading.
			if (toRefresh && getScrollY() < 0) {
				if (pullRefreshListener != null) {
					pullRefreshListener.pullRefresh();
				}
				mHeaderLayout.onRefreshing();
				smoothScrollTo(-mHeaderLayout.getHeight(), 300, 0, null);
			} else {
				smoothScrollTo(0, 300, 0, onSmoothScrollFinishedListener);
			}
			mIsBeingDragged = false;
			toRefresh = false;
			scrollY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			mPreTouch.x = mTouch.x;
			mPreTouch.y = mTouch.y;
			mTouch.x = event.getX();
			mTouch.y = event.getY();
			if (mTouch.y - mPreTouch.y > 0) {
				Logger.log("scrollY", scrollY + " " + mTouch.y + " , " + mDownTouch.y);
				// Example: down at y=100 and now at y=400 gives scrollY 150; with a 120-pixel
				// header, 150-120 is positive, so the release label is shown.
				scrollY = Math.round(Math.max(mTouch.y - mDownTouch.y, 0) / 2);
				setHeaderScroll(-scrollY);
				mIsBeingDragged = true;
			} else if (mTouch.y - mPreTouch.y < 0) {
				// Upward moves change the scroll only while the header is still pulled out.
				if (getScrollY() < 0) {
					scrollY = Math.round(Math.max(mTouch.y - mDownTouch.y, 0) / 2);
					setHeaderScroll(-scrollY);
					Logger.log("scrollY", getScrollY());
					mIsBeingDragged = true;
				}
			}
			Logger.log("scrollY--", getScrollY());
			if (scrollY - mHeaderLayout.getHeight() > 0) {
				mHeaderLayout.onReleaseToRefresh();
				toRefresh = true;
			} else {
				mHeaderLayout.onPullToRefresh();
				toRefresh = false;
			}
			break;
		default:
			break;
		}
		return true;
	}

	protected final void smoothScrollTo(int newScrollValue, long duration,
			long delayMillis,
			BasePullRefreshView.OnSmoothScrollFinishedListener listener) {
		if (null != mCurrentSmoothScrollRunnable) {
			mCurrentSmoothScrollRunnable.stop();
		}

		final int oldScrollValue = this.getScrollY();

		// If the layout is already at the target, nothing is posted and the listener is never
		// called.
		if (oldScrollValue != newScrollValue) {
				if (null == mScrollAnimationInterpolator) {
					// Default interpolator is a Decelerate Interpolator
					mScrollAnimationInterpolator = new DecelerateInterpolator();
				}
				mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(
						oldScrollValue, newScrollValue, duration, listener);

				if (delayMillis > 0) {
					postDelayed(mCurrentSmoothScrollRunnable, delayMillis);
				} else {
					post(mCurrentSmoothScrollRunnable);
				}
		}
	}

	final class SmoothScrollRunnable implements Runnable {
		private final Interpolator mInterpolator;
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;
		private BasePullRefreshView.OnSmoothScrollFinishedListener mListener;

		private boolean mContinueRunning = true;
		private long mStartTime = -1;
		private int mCurrentY = -1;

		public SmoothScrollRunnable(int fromY, int toY, long duration,
				BasePullRefreshView.OnSmoothScrollFinishedListener listener) {
			mScrollFromY = fromY;
			mScrollToY = toY;
			mInterpolator = mScrollAnimationInterpolator;
			mDuration = duration;
			mListener = listener;
		}

		@Override
		public void run() {

			/**
			 * Only set mStartTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (mStartTime == -1) {
				mStartTime = System.currentTimeMillis();
			} else {

				/**
				 * We do do all calculations in long to reduce software float
				 * calculations. We use 1000 as it gives us good accuracy and
				 * small rounding errors
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime))
						/ mDuration;
				// Elapsed time in thousandths of the duration, clamped to 0..1000. Example: from
				// -150 to 0 over 300 ms, at 150 ms this is 500; the decelerate curve gives 0.75,
				// deltaY rounds -112.5 to -112, and the scroll becomes -38.
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				final int deltaY = Math
						.round((mScrollFromY - mScrollToY)
								* mInterpolator
										.getInterpolation(normalizedTime / 1000f));
				mCurrentY = mScrollFromY - deltaY;
				setHeaderScroll(mCurrentY);
			}

			// If we're not at the target Y, keep going...
			if (mContinueRunning && mScrollToY != mCurrentY) {
				// At fraction 1000 the interpolation is 1, so mCurrentY reaches mScrollToY and the
				// else branch calls the listener.
				ViewCompat.postOnAnimation(BasePullRefreshView.this, this);
			} else {
				if (null != mListener) {
					mListener.onSmoothScrollFinished();
				}
			}
		}

		public void stop() {
			mContinueRunning = false;
			removeCallbacks(this);
		}
	}

	interface OnSmoothScrollFinishedListener {
		void onSmoothScrollFinished();

	}

}
