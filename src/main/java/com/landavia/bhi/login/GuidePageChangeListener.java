/*
 * Keeps the guide screen's controls in step with the pager. On every page change it highlights the
 * matching dot. On the last page it hides the dot row and shows the close button, and on any other
 * page it shows the dots and hides the close button.
 */
package com.landavia.bhi.login;

import android.view.View;

import com.qualatec.express.R;

import droid.frame.view.CircleOnPageChangeListener;
import droid.frame.view.ViewPagerExt;

class GuidePageChangeListener extends CircleOnPageChangeListener {

    final GuildActivity activity;

    GuidePageChangeListener(GuildActivity activity, ViewPagerExt mViewPager) {
        super(mViewPager);
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int postion) {
        activity.selectPage(postion);
        // The last page is counted from the number of dot views, not from the pager: with 4 dots,
        // position 3 shows the close button.
        if (postion == activity.mStateLayout.getChildCount() - 1) {
            activity.mStateLayout.setVisibility(View.GONE);
            activity.findViewById(R.id.guild_close).setVisibility(View.VISIBLE);
        } else {
            activity.mStateLayout.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.guild_close).setVisibility(View.GONE);
        }
    }
}
