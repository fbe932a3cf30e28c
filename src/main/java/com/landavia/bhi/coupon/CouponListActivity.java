/*
 * Lists the user's coupons, either to browse or, when a cost is given, to pick one and return it.
 * The from extra decides the source: "collect" loads collectSelectCoupons, anything else pages
 * through queryCoupons. Replies are parsed into the result field, which CouponListUpdateTask and
 * CouponLoadMoreListener read.
 */
package com.landavia.bhi.coupon;

import android.os.Bundle;
import android.os.Message;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.CouponBean;

import droid.frame.activity.title.TitleButton;
import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class CouponListActivity extends BaseActivity2 {

    String cost;

    private int couponId;

    String from;

    CouponListAdapter mAdapter;

    SListView mListView;

    AppResult<CouponBean> result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Missing extras leave couponId at -1 and cost and from null; a null from turns on the
            // adapter footer, and a null cost disables picking in CouponPickListener.
            couponId = getIntent().getIntExtra("couponId", -1);
            cost = getIntent().getStringExtra("cost");
            from = getIntent().getStringExtra("from");
        }
        super.onCreate(savedInstanceState);
        if ("collect".equals(from)) {
            RequestManager.getInstance().collectSelectCoupons(cost, 0);
        } else {
            RequestManager.getInstance().queryCoupons(1, cost);
        }
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.coupon_list);
        super.findViewById();
        getAppTitle().setTitle("我的邮票", new TitleButton(R.drawable.menu_feedback, new CouponHelpListener(this)));
        mListView = (SListView) findViewById(R.id.listview);
        mListView.setDivider(null);
        ArrayList<CouponBean> items = new ArrayList<CouponBean>();
        mAdapter = new CouponListAdapter(items, getContext());
        mAdapter.setShowFooter(from == null);
        // couponId marks the coupon already chosen, shown with the selected image in the list.
        mAdapter.setSelectId(couponId);
        mListView.setOnItemClickListener(new CouponPickListener(this));
        mSwipeLayout.setOnRefreshListener(new CouponRefreshListener(this));
        mListView.setFooterListener(new CouponLoadMoreListener(this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        switch (msg.what) {
            // Both codes get the same handling: the payload is parsed as a CouponBean list and
            // then shown or reported in a toast.
            case 1130:
            case 1135:
                onRefreshComplete();
                this.result = ResultParser.parseResultList(msg.obj, CouponBean.class);
                if (this.result.isSuccess()) {
                    this.runOnUiThread(new CouponListUpdateTask(this));
                } else {
                    showToast(this.result.getMessage());
                }
                break;
            default:
                result = super.handleMessage(msg);
        }
        return result;
    }

}
