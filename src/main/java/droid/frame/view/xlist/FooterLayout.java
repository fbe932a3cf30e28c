/*
 * Builds a list footer from the inflated pull-to-refresh layout and turns page numbers into its
 * label, visibility and clickable state. The click handler created here runs only while the footer
 * is enabled and a FooterListener is set.
 */
package droid.frame.view.xlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import droid.frame.libcore.R;

public class FooterLayout extends RotateLoadingLayout {

	private CharSequence mPullLabel = "正在加载";
	private View.OnClickListener mFooterClick;
	FooterListener footerListener;
	private final ViewGroup mPullHeaderLayout;
	private final ViewGroup mPullFooterLayout;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;

	public FooterLayout(Context context) {

		super(context);
		// One handler instance serves as both this view's click listener and the one returned by
		// getFooterClickListener.
		mFooterClick = new FooterClickListener(this);

		mPullHeaderLayout = (ViewGroup) findViewById(R.id.pull_header_layout);
		mPullFooterLayout = (ViewGroup) findViewById(R.id.pull_footer_layout);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);

		// 4 is View.INVISIBLE; the image keeps its space but is hidden.
		mHeaderImage.setVisibility(4);

		setOnClickListener(mFooterClick);
	}

	public void setPullLabel(CharSequence charsequence) {
		mPullLabel = charsequence;
		if (mHeaderText != null)
			mHeaderText.setText(mPullLabel);
	}

	/**
	 * Empty or null text hides the sub-label (4 is INVISIBLE); otherwise the text is set and the
	 * label made visible (0 is VISIBLE) if it was not already.
	 */
	public void setLastUpdatedLabel(CharSequence charsequence) {
		if (mSubHeaderText != null)
			if (TextUtils.isEmpty(charsequence))
				mSubHeaderText.setVisibility(4);
			else {
				mSubHeaderText.setText(charsequence);
				if (mSubHeaderText.getVisibility() != 0)
					mSubHeaderText.setVisibility(0);
			}
	}

	public void setFooterListener(FooterListener footerListener) {
		this.footerListener = footerListener;
	}

	public OnClickListener getFooterClickListener() {
		return mFooterClick;
	}

	/**
	 * Animation is stopped and clicks are disabled first; only the branch with pages still left
	 * re-enables them.
	 */
	public void setFooterText(int currentPage, int totalPage, boolean isShow) {
		stopAnimation();

		setEnabled(false);
		// With zero or one page, both parts of the footer are hidden and it stays disabled.
		if (totalPage <= 1) {
			mPullHeaderLayout.setVisibility(View.GONE);
			mPullFooterLayout.setVisibility(View.GONE);
		} else {
			mPullHeaderLayout.setVisibility(View.VISIBLE);
			mPullFooterLayout.setVisibility(View.VISIBLE);

			// Once the current page reaches the total, for example page 5 of 5, the end-of-data
			// label is set, the header part is hidden and clicks stay off.
			if (currentPage >= totalPage) {
				setPullLabel("数据加载完毕");
				mHeaderImage.setVisibility(4);
				mPullHeaderLayout.setVisibility(View.GONE);
			} else {
				mHeaderImage.setVisibility(4);
				// With isShow true the footer shows a loading label and hides the sub-label and
				// footer part; otherwise it asks for a tap to load more.
				if (isShow) {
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
