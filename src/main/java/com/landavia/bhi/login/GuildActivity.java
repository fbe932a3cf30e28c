/*
 * Shows a swipeable guide of full-screen pages, one per drawable guild_1 to guild_N, with a row of
 * dot indicators and a close button. View setup builds the pages, highlights the first dot and
 * then attaches GuidePageChangeListener, which calls back into selectPage and reads mStateLayout.
 * Closing the screen by any route goes through finish, which plays the exit animation and clears
 * first-run flag 2.
 */
package com.landavia.bhi.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.tools.FirstRunPrefs;

import droid.frame.view.ViewPagerExt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GuildActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Number of guide pages to build; each page i uses the drawable named guild_(i+1).
	 */
	private final int PAGE_SIZE = 4;
	private ViewPagerExt mViewPager;

	/**
	 * Package-visible because GuidePageChangeListener reads it to decide the last page.
	 */
	LinearLayout mStateLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreateSuper(savedInstanceState);

	}

	@Override
	protected void findViewById() {

		super.findViewById();

		setContentView(R.layout.guild);

		mViewPager = (ViewPagerExt) findViewById(R.id.viewpager);
		// mStateLayout must be assigned before selectPage(0) and before the listener is attached,
		// because both read it.
		mStateLayout = (LinearLayout) findViewById(R.id.guild_dot_layout);

		findViewById(R.id.guild_close).setOnClickListener(this);

		loadImage();

		// The listener only fires on a page change, so the first dot is lit here by hand.
		selectPage(0);

		mViewPager.addOnPageChangeListener(new GuidePageChangeListener(this,
				Objects.requireNonNull(mViewPager)));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guild_close:
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.out_right2left);
		// Runs on every finish, whether the user tapped close or the activity ended some other
		// way.
		FirstRunPrefs.setFirstRun(2, false);
	}

	private void loadImage() {
		List<View> viewItems = new ArrayList<>();
		for (int i = 0; i < PAGE_SIZE; i++) {
			// 获取程序需要加载的图片在drawable中的id
			int imageId = getResources().getIdentifier("guild_" + (i + 1),
					"drawable", getPackageName());
			// Each page is an empty LinearLayout that fills the pager, with the guide image as its
			// background.
			LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			layout.setBackgroundResource(imageId);
			viewItems.add(layout);
		}

		mViewPager.setViewItems(viewItems, false);
	}

	/**
	 * Lights only the dot whose index equals position and darkens every other dot; a position
	 * outside the range leaves all dots dark.
	 */
	final void selectPage(int position) {
		for (int i = 0; i < mStateLayout.getChildCount(); i++) {
			// Every child of the dot layout must be an ImageView, or this cast throws.
			ImageView imageView = (ImageView) mStateLayout.getChildAt(i);
			if (position == i) {
				imageView.setImageResource(R.drawable.dot_light);
			} else {
				imageView.setImageResource(R.drawable.dot_dark);
			}
		}
	}

}
