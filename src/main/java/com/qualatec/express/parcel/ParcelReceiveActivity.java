/*
 * Hosts the received-parcels screen: four fragments in a pager behind four tab labels. It opens on
 * the tab given by the intent's "item" extra. onCreate stores that index, and findViewById builds
 * the title, tabs and pager. initFragment creates the fragments, each with a "type" argument from
 * 0 to 3 that matches its page position.
 */
package com.qualatec.express.parcel;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppTab;
import com.qualatec.express.parcel.fragment.ParcelReceiveAllFragment;
import com.qualatec.express.parcel.fragment.ParcelReceiveNoPayFragment;
import com.qualatec.express.parcel.fragment.ParcelReceiveSignedFragment;
import com.qualatec.express.parcel.fragment.ParcelReceiveWaitFragment;

import droid.frame.view.ViewPagerExt;

public class ParcelReceiveActivity extends BaseActivity2 {

    private int selectItem;

    protected BaseParcelFragment mFragment1;
    protected BaseParcelFragment mFragment2;
    protected BaseParcelFragment mFragment3;
    protected BaseParcelFragment mFragment4;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the index is already set if findViewById runs during the
        // base onCreate. A missing extra gives 0, the first tab.
        selectItem = getIntent().getIntExtra("item", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        // The layout is set before super.findViewById so the lookups that follow find views in it.
        setContentView(R.layout.parcel_receive_main);
        super.findViewById();
        getAppTitle().setTitle("收到的包裹");
        ((TextView) findViewById(R.id.title_middle_text)).setGravity(Gravity.LEFT);
        findViewById(R.id.app_title_layout).setBackgroundColor(
                Color.parseColor("#fbfbfb"));

        // Kept in the same order as the fragments given to the pager: tab1 through tab4 against
        // mFragment1 through mFragment4.
        TextView[] mTextViews = {
                (TextView) findViewById(R.id.receive_parcel_tab1),
                (TextView) findViewById(R.id.receive_parcel_tab2),
                (TextView) findViewById(R.id.receive_parcel_tab3),
                (TextView) findViewById(R.id.receive_parcel_tab4) };
        initFragment();
        ViewPagerExt viewPager = (ViewPagerExt) findViewById(R.id.viewpager);

        ImageView imageView = (ImageView) findViewById(R.id.my_parcel_line_img);
        // Scrolling is turned off while the four pages are attached and turned back on afterwards.
        viewPager.setSupportScroll(false);
        viewPager.setFragmentItems(getFragmentManager(), mFragment1,
                mFragment2, mFragment3, mFragment4);
        viewPager.setSupportScroll(true);

        new AppTab(getContext(), 0).initPosition(viewPager, imageView,
                mTextViews);
        // Smooth-scrolls to the page chosen in onCreate. An index of 0 stays on the first page.
        viewPager.setCurrentItem(selectItem, true);
    }

    /**
     * Each fragment gets its own Bundle whose type equals its page index, 0 to 3, in the order
     * used by setFragmentItems.
     */
    private void initFragment() {
        mFragment1 = new ParcelReceiveNoPayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        mFragment1.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        mFragment2 = new ParcelReceiveWaitFragment();
        mFragment2.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 2);
        mFragment3 = new ParcelReceiveSignedFragment();
        mFragment3.setArguments(bundle3);

        Bundle bundle4 = new Bundle();
        bundle4.putInt("type", 3);
        mFragment4 = new ParcelReceiveAllFragment();
        mFragment4.setArguments(bundle4);
    }
}
