/*
 * Turns a list view into a paged list. Scroll callbacks record whether the end of the list is in
 * view, and scrolling that stops there calls the FooterListener's onLoadMore. updateFooter creates
 * the footer on first need and updates it after each page load.
 */
package droid.frame.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class SListView extends ListView implements AbsListView.OnScrollListener {

	private FooterLayout mFooter;
	private FooterListener mFooterListener;
	private boolean mLastItemVisible;
	private Context context;
	
	public SListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Registers this view as its own scroll listener through the superclass, which is what
		// drives onScroll and onScrollStateChanged.
		super.setOnScrollListener(this);
	}

	public void setFooterListener(FooterListener footerListener) {
		mFooterListener = footerListener;
	}
	
	public void updateFooter(int currentPage,int totalPage){
		// The footer is created and added only once, when there is more than one page and the
		// current page is within the total. For example, page 6 of 5 hides an existing footer
		// instead.
		if(totalPage >= currentPage && totalPage > 1){
			if(mFooter == null){
				mFooter = new FooterLayout(context);
				addFooterView(mFooter);
			}
			mFooter.setVisibility(View.VISIBLE);
		}else if(mFooter != null){
			mFooter.setVisibility(View.GONE);
		}
		if(mFooter != null){
			mFooter.setFooterText(currentPage, totalPage,true);
			mFooter.setFooterListener(mFooterListener);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state 0 is idle, so loading starts only after scrolling has stopped with the last
		// rows in view.
		if (scrollState == 0 && mFooterListener != null && mLastItemVisible) {
			if (mFooter != null) {
				mFooter.setVisibility(View.VISIBLE);
			}
			if (mFooterListener != null) {
				mFooterListener.onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(mFooterListener != null){
			// Being one row short of the end still counts: first 15 plus 4 visible gives 19, which
			// is at least 20 minus 1.
			mLastItemVisible = totalItemCount > 0
					&& firstVisibleItem + visibleItemCount >= totalItemCount - 1;
		}
	}
}
