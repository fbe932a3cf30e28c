/*
 * Shows a paged list of message notices fetched through AppHttp and opens a related screen when
 * one is tapped. onCreate and pull-to-refresh both request page 1, and the response comes back to
 * handleMessage under what 1201. There, page 1 builds a fresh MsgNoticeAdapter and any later page
 * appends to the existing one. Leaving the screen triggers msgNoticeSetRead from onDestroy, and
 * finish always reports RESULT_OK to the caller.
 */
package com.qualatec.express.msgnotice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppHttp;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.JSON;
import com.qualatec.express.menu.OrderDetailActivity;
import com.qualatec.express.model.MsgNoticeBean;
import com.qualatec.express.order.CouponListActivity;

import droid.frame.activity.title.TitleRes;
import droid.frame.view.pull3refresh.PullToRefreshBase;
import droid.frame.view.pull3refresh.XListView;

public class MsgNoticeActivity extends BaseActivity{
	
	private XListView mListView;
	private MsgNoticeAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHttp.getInstance().msgNoticeList(1);
	}
	
	@Override
	protected void findViewById() {
		// The layout is set before super.findViewById and the listview lookup below, so the views
		// they look up exist.
		setContentView(R.layout.message_center);
		super.findViewById();
		setTitle(mBackTitle, new TitleRes("消息中心"));
		mListView = (XListView)findViewById(R.id.listview);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh always restarts from page 1, which handleMessage treats as a reset that
				// replaces the adapter.
				AppHttp.getInstance().msgNoticeList(1);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				MsgNoticeBean bean = (MsgNoticeBean) parent.getItemAtPosition(position);
				// Type 1 opens the order detail screen with the notice's parcel id under "id",
				// type 2 opens the coupon list, and any other type does nothing.
				if(bean.getType()==1){
					Intent intent = new Intent();
					intent.setClass(getContext(), OrderDetailActivity.class);
					intent.putExtra("id", bean.getParcelId());
					startActivity(intent);
				}else if(bean.getType()==2){
					Intent intent = new Intent();
					intent.setClass(getContext(), CouponListActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1201:
			final AppResult<MsgNoticeBean> appResult = JSON.parseList(msg.obj, MsgNoticeBean.class);
			// Status 1 is the only success case; any other status shows the result's message as a
			// toast.
			if(appResult.getStatus()==1){
				// Adapter and list changes are posted to the UI thread, whichever thread delivered
				// the message.
				getContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(appResult.getPageNum() == 1){
							mAdapter = new MsgNoticeAdapter(appResult.getResultList(), getContext());
							mListView.setAdapter(mAdapter);
						}else{
							mAdapter.appendItems(appResult.getResultList(), true);
						}
						// Current and total page are passed so the list can decide whether to
						// offer loading more.
						mListView.setMoreText(appResult.getPageNum(), appResult.getTotalPage());
					}
				});
			}else{
				showToast(appResult.getMessage());
			}
			break;
		default:
			return super.handleMessage(msg);
		}
		// Returning true marks 1201 as handled; every other code is passed on to BaseActivity.
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppHttp.getInstance().msgNoticeSetRead();
	}
	
	@Override
	public void finish() {
		// Back navigation also ends in finish, so the caller gets RESULT_OK however the screen is
		// closed.
		setResult(RESULT_OK);
		super.finish();
	}
	
}
