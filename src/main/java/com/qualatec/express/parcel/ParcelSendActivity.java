/*
 * Hosts the sent-parcels screen: a title with a search button, four tab labels and a pager of four
 * fragments. It opens on the tab given by the "item" extra. onCreate stores that index before the
 * base setup. findViewById builds the views, calls initFragment and links pager, indicator image
 * and labels through AppTab. The search button opens ParcelSearchActivity.
 */
package com.qualatec.express.parcel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppTab;
import com.qualatec.express.parcel.fragment.ParcelSendAllFragment;
import com.qualatec.express.parcel.fragment.ParcelSendNoPayFragment;
import com.qualatec.express.parcel.fragment.ParcelSendWaitFragment;
import com.qualatec.express.parcel.fragment.ParcelSendedFragment;

import droid.frame.activity.title.TitleButton;
import droid.frame.view.ViewPagerExt;

public class ParcelSendActivity extends BaseActivity2 {

    private int selectItem;

    private BaseParcelFragment mFragment1;
    private BaseParcelFragment mFragment2;
    private BaseParcelFragment mFragment3;
    private BaseParcelFragment mFragment4;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so selectItem is ready if the base class builds views
        // there. A missing extra gives 0.
        selectItem = getIntent().getIntExtra("item", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.parcel_send_main);
        super.findViewById();
        // The search button's intent carries no extras, and the search list starts empty.
        getAppTitle().setTitle("寄出的包裹", new TitleButton(R.drawable.ic_search, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ParcelSearchActivity.class);
                startActivity(intent);
            }
        }));
        ((TextView) findViewById(R.id.title_middle_text)).setGravity(Gravity.LEFT);
        findViewById(R.id.app_title_layout).setBackgroundColor(
                Color.parseColor("#fbfbfb"));

        // Listed in the same order as the fragments below, so the nth label sits with the nth
        // page.
        TextView mTextViews[] = {
                (TextView) findViewById(R.id.send_parcel_tab1),
                (TextView) findViewById(R.id.send_parcel_tab2),
                (TextView) findViewById(R.id.send_parcel_tab3),
                (TextView) findViewById(R.id.send_parcel_tab4)};
        initFragment();
        ViewPagerExt viewPager = (ViewPagerExt) findViewById(R.id.viewpager);

        ImageView imageView = (ImageView) findViewById(R.id.my_parcel_line_img);
        // Page scrolling is off while the fragments are set and back on afterwards.
        viewPager.setSupportScroll(false);
        viewPager.setFragmentItems(getFragmentManager(), mFragment1,
                mFragment2, mFragment3, mFragment4);
        viewPager.setSupportScroll(true);

        new AppTab(getContext(), 0).initPosition(viewPager, imageView,
                mTextViews);
        // An "item" value of 2, for example, opens the third page: ParcelSendedFragment with type
        // 2.
        viewPager.setCurrentItem(selectItem, true);
    }

    /**
     * Each fragment gets its own Bundle whose type equals its page index, 0 to 3. These indices
     * line up with setFragmentItems and the tab labels.
     */
    private void initFragment() {

        mFragment1 = new ParcelSendNoPayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        mFragment1.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        mFragment2 = new ParcelSendWaitFragment();
        mFragment2.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 2);
        mFragment3 = new ParcelSendedFragment();
        mFragment3.setArguments(bundle3);

        Bundle bundle4 = new Bundle();
        bundle4.putInt("type", 3);
        mFragment4 = new ParcelSendAllFragment();
        mFragment4.setArguments(bundle4);
    }
}
