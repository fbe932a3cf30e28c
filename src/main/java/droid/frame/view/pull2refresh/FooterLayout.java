/*
 * A load-more footer that inflates the shared pull layout, hides the spinner image and runs the
 * footer listener when it is tapped. setFooterText sets the label and the visibility of its
 * sections from the current and total page counts. It leaves the footer clickable only while more
 * pages remain.
 */
package droid.frame.view.pull2refresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import droid.frame.libcore.R;

public class FooterLayout extends RotateLoadingLayout {
	private XListener.Footer footerListener;

	private CharSequence mPullLabel = "正在加载";

	private View.OnClickListener mFooterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks do nothing until a listener is set, and they also do nothing while
			// setFooterText has disabled the view.
			if (footerListener != null && isEnabled()) {
				setVisibility(VISIBLE);
				startAnimation();
				footerListener.loadMore();
			}
		}
	};

	private final ViewGroup mPullHeaderLayout;

	private final ViewGroup mPullFooterLayout;

	private final TextView mHeaderText;

	private final TextView mSubHeaderText;


	public FooterLayout(Context context) {
		// 通过位置来初始化控件
		super(context);

		// 可见距离的文字显示
		mPullHeaderLayout = (ViewGroup) findViewById(R.id.pull_header_layout);
		// 不可见距离的文字显示
		mPullFooterLayout = (ViewGroup) findViewById(R.id.pull_footer_layout);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		mHeaderImage.setVisibility(View.INVISIBLE);
		setOnClickListener(mFooterClick);
	}

	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		if (null != mHeaderText) {
			mHeaderText.setText(mPullLabel);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		if (null != mSubHeaderText) {
			if (TextUtils.isEmpty(label)) {
				mSubHeaderText.setVisibility(View.INVISIBLE);
			} else {
				mSubHeaderText.setText(label);
				if (View.VISIBLE != mSubHeaderText.getVisibility()) {
					mSubHeaderText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void setFooterListener(XListener.Footer footerListener) {
		this.footerListener = footerListener;
	}

	public View.OnClickListener getFooterClickListener() {
		return mFooterClick;
	}

	/**
	 * 加载
	 */
	public void setFooterText(int currentPage, int totalPage, boolean autoLoading) {
		stopAnimation();
		// Every call disables clicks first; only the branch with pages still left enables them
		// again.
		setEnabled(false);// 失去点击

		if (totalPage <= 1) {// 总页数小于或等于1

			mPullHeaderLayout.setVisibility(View.GONE);
			mPullFooterLayout.setVisibility(View.GONE);

		} else {
			mPullHeaderLayout.setVisibility(View.VISIBLE);
			mPullFooterLayout.setVisibility(View.VISIBLE);

			// For example, with currentPage 3 and totalPage 3, the completion label is shown and
			// the footer stays disabled.
			if (currentPage >= totalPage) {// 超出页数，停止刷新

				setPullLabel("数据加载完毕");
				mHeaderImage.setVisibility(View.INVISIBLE);
				mPullHeaderLayout.setVisibility(View.GONE);

			} else {// 显示加载更多

				mHeaderImage.setVisibility(View.INVISIBLE);

				// When auto-loading is on, the sub text and the footer section are hidden and a
				// loading label is shown. When it is off, a tap-to-load label is shown instead.
				if (autoLoading) {// 是否设置自动加载
					setPullLabel("加载中...");
					mSubHeaderText.setVisibility(View.GONE);
					mPullFooterLayout.setVisibility(View.GONE);
				} else {
					setPullLabel("单击加载更多");

				}
				setEnabled(true);
			}
		}

	}
}
