/*
 * Shows one tab of coupons in a pull-to-refresh list, picked by the integer "type" argument read
 * in onCreate. onCreateView builds the list with an empty adapter and sets the refresh and
 * load-more listeners. onViewCreated shows a loading bar and requests the first page.
 * handleMessage takes the reply, keeps the parsed result in result and, on status 1, posts the
 * list update to the UI thread.
 */
package com.landavia.bhi.coupon;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.express.BaseFragment;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.CouponBean;

import droid.frame.view.pull2refresh.XListView;

import java.util.ArrayList;

public class CouponListFragment extends BaseFragment {
	int type;
	XListView mListView;
	CouponListAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// type has to be set here, before onViewCreated sends the request and before handleMessage
		// uses it to pick the reply code.
		type=droid.frame.utils.misc2.TextHelper.parseInt(getArgument("type")+"");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showLoadingBar();
		// Replies are matched in handleMessage by the code findCouponList answers on: 1132 for
		// type 1, 1131 for any other type.
		com.qualatec.express.logic.RequestManager.getInstance().findCouponList(1,type==1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.coupon_list_fragment, container,false);
		setView(v);
		findViewById(R.id.coupon_title_layout).setVisibility(View.GONE);
		super.onCreateView(inflater, container, savedInstanceState);
		mListView=(XListView)findViewById(R.id.listview);
		// The adapter starts empty, and rows appear only after a successful reply.
		ArrayList<CouponBean> list=new ArrayList<CouponBean>();
		mAdapter=new CouponListAdapter(list,getActivityContext());
		mListView.setAdapter(mAdapter);
		mListView.setHeaderListener(new FragmentRefreshListener(this));
		mListView.setFooterListener(new FragmentLoadMoreListener(this));
		return v;
	}
	AppResult<CouponBean> result;
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==1130+(type==1?2:1)){
			cancelLoadingBar();
			result=ResultParser.parseResultList(msg.obj,CouponBean.class);
			
			switch (result.getStatus()) {
			case 1:
				getActivityContext().runOnUiThread(new FragmentListUpdateTask(this));
				break;

			default:
				// Any status other than 1 shows the server's message instead of updating the list.
				showToast(result.getMessage());
				break;
			}
		}
		// It returns true for every message, whether or not the code matched.
		return true;
	}
}
