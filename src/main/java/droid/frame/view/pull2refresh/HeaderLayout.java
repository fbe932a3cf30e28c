/*
 * A pull-to-refresh header whose label and image follow the states that BasePullRefreshView
 * reports while dragging and refreshing. The pull label is also restored by reset. Labels set
 * through the setters take effect on the next matching state change, except for setPullLabel,
 * which shows its label at once.
 */
package droid.frame.view.pull2refresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import droid.frame.libcore.R;

public class HeaderLayout extends RotateLoadingLayout {
	private CharSequence mPullLabel = "下拉刷新", mReleaseLabel = "松开加载",
			mRefreshingLabel = "加载中";

	private final TextView mHeaderText;

	private final TextView mSubHeaderText;

	public HeaderLayout(Context context) {
		// 通过位置来初始化控件
		super(context);

		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);

		// The header starts GONE, so BasePullRefreshView.reset returns early until the header is
		// made visible.
		setVisibility(View.GONE);
	}

	public final void reset() {
		if (null != mHeaderText) {

			mHeaderText.setText(mPullLabel);
		}
		mHeaderImage.setVisibility(View.VISIBLE);

		if (null != mSubHeaderText) {
			// The sub text keeps its space only while it has text.
			if (TextUtils.isEmpty(mSubHeaderText.getText())) {
				mSubHeaderText.setVisibility(View.GONE);
			} else {
				mSubHeaderText.setVisibility(View.VISIBLE);
			}
		}

		stopAnimation();
	}

	/**
	 * 下拉刷新
	 */
	public final void onPullToRefresh() {
		if (null != mHeaderText) {
			mHeaderText.setText(mPullLabel);
		}
		startAnimation();
	}

	/**
	 * 释放刷新
	 */
	public final void onReleaseToRefresh() {
		if (null != mHeaderText) {
			mHeaderText.setText(mReleaseLabel);
			mHeaderText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 正在刷新
	 */
	public final void onRefreshing() {
		if (null != mHeaderText) {
			mHeaderText.setText(mRefreshingLabel);
			mHeaderText.setVisibility(View.VISIBLE);
			startAnimation();
		}
	}

	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		if (null != mHeaderText) {
			mHeaderText.setText(mPullLabel);
		}
	}

	/**
	 * This only stores the label; it is shown on the next onRefreshing call.
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		if (null != mSubHeaderText) {
			if (TextUtils.isEmpty(label)) {
				mSubHeaderText.setVisibility(View.INVISIBLE);
			} else {
				mSubHeaderText.setText(label);

				mSubHeaderText.setVisibility(View.VISIBLE);
			}
		}
	}

}
