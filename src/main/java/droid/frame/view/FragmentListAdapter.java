/*
 * Supplies a pager with fragments taken from a caller-supplied list: the page count is the list
 * size, and each position returns the fragment at that index.
 */
package droid.frame.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.List;

class FragmentListAdapter extends FragmentPagerAdapter {
	 private List<Fragment> fragments;
	 final ViewPagerExt pager;

	/**
	 * The list is kept as given rather than copied, so later changes to it alter what getCount and
	 * getItem report.
	 */
	public FragmentListAdapter(ViewPagerExt vpe, FragmentManager fm, List list) {
		super(fm);
		pager = vpe;
		fragments = list;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
