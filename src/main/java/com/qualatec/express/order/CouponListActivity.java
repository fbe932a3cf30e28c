/*
 * Shows a paged list of coupons from the server and, when opened with a cost, hands the tapped
 * coupon back to the caller. The preselected coupon id and cost come from the launching intent,
 * and the id is given to the adapter so that row can be marked. Page 1 is requested at start and
 * again on pull to refresh. Reaching the last row asks for the next page while the last reply
 * reports more pages. Replies with code 1030 arrive in handleMessage, which keeps them in result
 * for paging and replaces or appends the adapter rows.
 */
package com.qualatec.express.order;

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
import com.qualatec.express.menu.WebViewActivity;

import droid.frame.activity.title.TitleRes;
import droid.frame.view.pull3refresh.PullToRefreshBase;
import droid.frame.view.pull3refresh.XListView;

import java.util.ArrayList;

/**
 * 优惠券列表
 */
public class CouponListActivity extends BaseActivity {
	private XListView mListView;
	private CouponListAdapter mAdapter;
	/**
	 * Null when no cost extra was passed; the item click listener then ignores taps, so the list
	 * can only be viewed.
	 */
	private String cost;
	/**
	 * Set to -1 when the intent has no couponId; the adapter marks the row whose id equals this
	 * value.
	 */
	private int couponId;
	/**
	 * Last parsed reply, whose page number and page total drive the next-page request; it stays
	 * null until the first 1030 message is handled.
	 */
	private AppResult<CouponBean> result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(getIntent()!=null){
			couponId = getIntent().getIntExtra("couponId", -1);
			cost = getIntent().getStringExtra("cost");
		}
		super.onCreate(savedInstanceState);
		this.showLoadingBar();
		// Loading always starts from page 1, with the same cost filter that refresh and paging
		// use.
		AppHttp.getInstance().couponList(1, cost);
	}
	
	@Override
	protected void findViewById() {
		this.setContentView(R.layout.coupon_list);
		
		super.findViewById();
		
		this.setTitle(mBackTitle, new TitleRes("我的优惠券"), new TitleRes("使用说明", new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), WebViewActivity.class);
				intent.putExtra("title", "优惠卷说明");
				startActivity(intent);
			}
		}));
		
		mListView = (XListView) findViewById(R.id.listview);

		// The list starts empty; rows arrive later from handleMessage.
		ArrayList<CouponBean> items = new ArrayList<CouponBean>();
		mAdapter = new CouponListAdapter(items, this.getContext());
		mAdapter.setSelectId(couponId);
		
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap picks a coupon only when a cost was given: the tapped bean goes back under
				// "item" with RESULT_OK and the screen closes.
				if(cost!=null){
					CouponBean item = (CouponBean) parent.getItemAtPosition(position);
					Intent data = new Intent();
					data.putExtra("item", item);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHttp.getInstance().couponList(1, cost);
			}
		});
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				// Works from the last reply: with page 2 of 3 loaded, page 3 is requested; with
				// page 3 of 3, nothing is sent.
				if (result.getPageNum() < result.getTotalPage()) {
					AppHttp.getInstance().couponList(result.getPageNum()+1, cost);
				}
			}
		});
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1030: {
				cancelLoadingBar();
				// Each 1030 reply overwrites result, so paging always continues from the most
				// recently loaded page.
				result = JSON.parseList(msg.obj, CouponBean.class);
				switch (result.getStatus()) {
					case 1: {
						// Adapter and list changes are posted to the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								// Page 1, from the first load or a refresh, replaces all rows; any
								// later page is appended below them.
								if(result.getPageNum() == 1)
									mAdapter.setItems(result.getResultList(),true);
								else
									mAdapter.appendItems(result.getResultList(),true);
								mListView.setMoreText(result.getPageNum(), result.getTotalPage());
							}
						});
						break;
					}
					default: {
						showToast(result.getMessage());
						break;
					}
				}
				break;
			}
		}
		
		// True is returned for every message, including codes other than 1030.
		return true;
	}
}
