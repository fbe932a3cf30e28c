/*
 * Shows the user's expired coupons as a paged list. Creation requests page 1; replies arrive in
 * handleMessage, are parsed into the result field, and ExpireListUpdateTask applies them on the UI
 * thread, while the refresh and load-more listeners request page 1 or the next page.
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

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class CouponExpireListActivity extends BaseActivity2 {

    CouponListAdapter mAdapter;

    SListView mListView;

    AppResult<CouponBean> result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestManager.getInstance().findCouponList(1, true);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.coupon_list);
        super.findViewById();
        getAppTitle().setTitle("失效邮票");
        mListView = (SListView) findViewById(R.id.listview);
        // The adapter starts empty and is attached to the list only by ExpireListUpdateTask when
        // the first successful reply arrives.
        ArrayList<CouponBean> items = new ArrayList<CouponBean>();
        mAdapter = new CouponListAdapter(items, getContext());
        mSwipeLayout.setOnRefreshListener(new ExpireRefreshListener(this));
        mListView.setFooterListener(new ExpireLoadMoreListener(this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This local flag shadows the result field, hence this.result below.
        boolean result = true;
        switch (msg.what) {
            case 1132:
                cancelLoadingDialog();
                onRefreshComplete();
                // this.result is shared state: ExpireListUpdateTask and ExpireLoadMoreListener
                // read its page number and total page count.
                this.result = ResultParser.parseResultList(msg.obj, CouponBean.class);
                if (this.result.isSuccess()) {
                    this.runOnUiThread(new ExpireListUpdateTask(this));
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
