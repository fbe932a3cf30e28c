/*
 * Backs a pager with the views held in the pager's own items list. Each page is the view itself,
 * added to the pager when instantiated and removed when destroyed, so the view serves as its own
 * page key.
 */
package droid.frame.view;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

class ItemPagerAdapter extends PagerAdapter {
	final ViewPagerExt pager;

	ItemPagerAdapter(ViewPagerExt vpe) {
		pager = vpe;
	}

	@Override
	public int getCount() {

		return pager.items.size();
	}

	@Override
	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		Log.i("on__destroyItem", (new StringBuilder()).append(i).toString());
		// The index is reduced modulo the item count, the same mapping instantiateItem uses, so
		// the view removed is the one added for that position.
		pager.removeView((View) pager.items.get(i % pager.items.size()));
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {

		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup viewgroup, int i) {
		Log.i("on__instantiateItem", (new StringBuilder()).append(i).toString());
		// With 5 items, position 7 maps to item 2.
		int j = i % pager.items.size();
		// If adding the view fails, the error is printed and the view is still returned as the
		// page key.
		try {
			View view = (View) pager.items.get(j);
			pager.addView(view, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pager.items.get(j);
	}
}
