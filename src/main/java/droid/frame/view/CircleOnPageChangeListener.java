package droid.frame.view;

import android.support.v4.view.ViewPager;
import android.util.Log;

public class CircleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final ViewPagerExt pager;

	public CircleOnPageChangeListener(ViewPagerExt vpe) {
		pager = vpe;
	}

	@Override
	public void onPageScrolled(int state, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

		pager.scrollState = state;
		// With N from the adapter's getCount(), pages 0 and N-1 act as wrap-around copies. On state 0,
		// N=5 jumps 0 to 3 and 4 to 1.
		if (pager.isCircle && state == 0) {
			int currentItem = pager.getCurrentItem();
			int totalCount = pager.getAdapter().getCount() - 2;
			if (currentItem == 0)
				pager.setCurrentItem(totalCount, false);
			else if (currentItem == totalCount + 1)
				pager.setCurrentItem(1, false);
		}
	}

	@Override
	public void onPageSelected(int position) {
		Log.i("on_PageSelected", (new StringBuilder()).append(position)
				.toString());
		onPageChanged(position);
	}

	/**
	 * Called on each page selection; subclasses override it to follow the page.
	 */
	public void onPageChanged(int position) {
	}

}
