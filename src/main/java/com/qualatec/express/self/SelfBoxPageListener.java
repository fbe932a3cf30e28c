/*
 * A page-change listener tied to the picture activity. All three callbacks are empty, so selecting
 * or scrolling a page has no effect through this listener.
 */
package com.qualatec.express.self;

import android.support.v4.view.ViewPager;

class SelfBoxPageListener implements ViewPager.OnPageChangeListener {
    final SelfBoxPictrueActivity activity;
    
    SelfBoxPageListener(SelfBoxPictrueActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageSelected(int value) {
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }
    
    @Override
    public void onPageScrollStateChanged(int value) {
    }
}
