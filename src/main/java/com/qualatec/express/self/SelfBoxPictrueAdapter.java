/*
 * Feeds the activity's picture URL array into a ViewPager. The page count follows the array
 * length. Each page inflates an item layout, adds it to the pager and starts loading its image by
 * URL through the request manager. Destroyed pages are removed from the container.
 */
package com.qualatec.express.self;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualatec.express.R;
import com.qualatec.express.logic.RequestManager;

import droid.frame.view.ScaledImageView;

class SelfBoxPictrueAdapter extends PagerAdapter {
    final SelfBoxPictrueActivity activity;

    SelfBoxPictrueAdapter(SelfBoxPictrueActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null array gives zero pages, so the pager stays empty until pictrues is set.
        return activity.pictrues == null ? 0 : activity.pictrues.length;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // This only holds because instantiateItem returns the page layout itself as the key
        // object.
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater flater = LayoutInflater.from(activity);
        // Inflated without a parent, then added to the container.
        LinearLayout layout = (LinearLayout) flater.inflate(R.layout.self_box_pictrue_item,
                null);
        ScaledImageView image = (ScaledImageView) layout.findViewById(R.id.box_image);
        String url = activity.pictrues[position];
        RequestManager.getInstance().loadImage(url, image, true);
        ((ViewPager) container).addView(layout);
        // The returned layout is the key that destroyItem later casts back to LinearLayout.
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
