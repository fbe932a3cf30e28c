/*
 * Builds one card page per service point in the activity's items list for a ViewPager. Each page
 * is an inflated layout filled from its item, with click handlers for details, navigation and
 * calling. The layout itself is the page key, so isViewFromObject and destroyItem work on it
 * directly. Items are read live from the activity, so the page count follows that list.
 */
package com.landavia.bhi.collectpoint;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.ServicePointBean;

/**
 * viewPager adapter
 */
class ServicePointPagerAdapter extends PagerAdapter {
    final ServicePointMapActivity activity;

    ServicePointPagerAdapter(ServicePointMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than a NullPointerException.
        if (activity.items == null) {
            return 0;
        }

        return activity.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // 1.0f makes each page take the pager's full width.
        return 1.0f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with a null parent and added to the container below; the container must be a
        // ViewPager for that cast.
        LinearLayout itemLayout = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.service_point_item_map, null);
        ImageView logoView = (ImageView) itemLayout.findViewById(R.id.service_point_logo);
        TextView nameText = (TextView) itemLayout.findViewById(R.id.service_point_name);
        TextView typeText1 = (TextView) itemLayout.findViewById(R.id.service_point_type1);
        TextView typeText2 = (TextView) itemLayout.findViewById(R.id.service_point_type2);
        TextView addressText = (TextView) itemLayout.findViewById(R.id.service_point_address);
        View gotoClick = itemLayout.findViewById(R.id.service_point_goto);
        View callClick = itemLayout.findViewById(R.id.service_point_call);
        final ServicePointBean item = (ServicePointBean) activity.items.get(position);
        // Stations show the call button's parent row and the second logo; other points hide that
        // row with GONE and show the first logo.
        if (item.isStation()) {
            ((ViewGroup) callClick.getParent()).setVisibility(View.VISIBLE);
            logoView.setImageResource(R.drawable.service_point_logo2);
        } else {
            ((ViewGroup) callClick.getParent()).setVisibility(View.GONE);
            logoView.setImageResource(R.drawable.service_point_logo1);
        }
        nameText.setText(item.getName());
        // Type 2 shows both labels; type 1 shows only the second label, with its type-2 text, and
        // any other value shows only the second label, holding the first label's type-2 text.
        if (item.getPostCooperationType() == 2) {
            typeText1.setVisibility(View.VISIBLE);
            typeText2.setVisibility(View.VISIBLE);
            typeText1.setText("代收点");
            typeText2.setText("投递点");
        } else {
            typeText1.setVisibility(View.GONE);
            typeText2.setVisibility(View.VISIBLE);
            if (item.getPostCooperationType() == 1) {
                typeText2.setText("投递点");
            } else {
                typeText2.setText("代收点");
            }
        }
        addressText.setText(item.getPostStationDetailAddress());

        // Each listener captures this item, so clicks act on the point this page shows.
        itemLayout.setOnClickListener(new ServicePointDetailsListener(this, item));
        gotoClick.setOnClickListener(new ServicePointNavigateListener(this, item));
        callClick.setOnClickListener(new ServicePointDialListener(this, item));
        ((ViewPager) container).addView(itemLayout);
        return itemLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
