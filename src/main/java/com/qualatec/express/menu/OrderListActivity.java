/*
 * Lists the user's orders and opens OrderDetailActivity for the tapped one. findViewById sets the
 * layout and the item click handling, shows a loading dialog and requests page mPageNum. The reply
 * comes back in handleMessage as message 1012. A status-1 reply with items builds the adapter. A
 * null or empty list shows the no-data layout instead.
 */
package com.qualatec.express.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.OrderItemBean;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {
	private ListView mListView;
	private LinearLayout mNodataLayout;
	
	/**
	 * Starts at 1 and is never changed in this class, so only the first page is requested.
	 */
	private int mPageNum = 1;
	private OrderListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_history);
		super.findViewById();
		
		setCommonTitle("我的订单");
		
		mNodataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
		mListView = (ListView) findViewById(R.id.history_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getContext(), OrderDetailActivity.class);
				// Sends the item's id as the "id" extra that OrderDetailActivity reads with
				// getIntExtra. mAdapter exists only once items have been shown, which is the only
				// time rows can be tapped.
				i.putExtra("id", ((OrderItemBean) mAdapter.getItem(position)).getId());
				startActivity(i);
			}
		});
		showLoadingDialog(null);
		RequestManager.getInstance().listParcel(mPageNum);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1012:
			cancelLoadingDialog();
			
			final AppResult<OrderItemBean> appResult = ResultParser.parseResultList(msg.obj.toString(), OrderItemBean.class);
			
			// The parsed result is used without a null check. Status 0 leaves the list unchanged
			// after the dialog is cancelled.
			switch (appResult.getStatus()) {
			case 0:
				break;
			case 1:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ArrayList<OrderItemBean> arr = appResult.getResultList();
						// Both a null and an empty list count as no data.
						if (arr != null && arr.size() > 0) {
							mNodataLayout.setVisibility(View.GONE);
							mAdapter = new OrderListAdapter(getContext(), arr);
							mListView.setAdapter(mAdapter);
						} else {
							mNodataLayout.setVisibility(View.VISIBLE);
						}
					}
				});
				
				break;
			}
			
			break;
		}
		
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			
			break;
		}
	}
}
