/*
 * Message centre screen that asks RequestManager for page 1 of notices on creation and on
 * pull-to-refresh. The reply comes back to handleMessage as what 1201. A successful parsed result
 * is handed to ShowResultTask on the UI thread, which builds or extends the list, and a failure
 * shows the server message as a toast. Tapping an item opens a screen chosen by its notice type.
 * Finishing the screen marks messages read, clears the cached message count and returns RESULT_OK.
 */
package com.landavia.bhi.msgnotice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.evaluate.EvaluateActivity;
import com.qualatec.express.evaluate.EvaluateCompleteActivity;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.MsgNoticeBean;
import com.qualatec.express.parcel.ParcelDetailActivity;
import com.qualatec.express.parcel.ParcelMainActivity2;
import com.landavia.bhi.coupon.CouponListActivity;

import droid.frame.view.xlist.SListView;

/**
 * 我的消息
 * 
 */
public class MsgNoticeActivity extends BaseActivity2 {
	SListView mListView;
	MsgNoticeAdapter mAdapter;
	LinearLayout mEmptyMessage;
	/**
	 * Holds the most recently parsed reply and is replaced on each 1201 message.
	 */
	AppResult result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads the first page; the reply arrives later through handleMessage.
		RequestManager.getInstance().listNotice(1);
	}

	@Override
	protected void findViewById() {
		// The layout is set first so the lookups below, and any made in the base class, run
		// against it.
		setContentView(R.layout.message_center);
		super.findViewById();
		getAppTitle().setTitle("消息中心");
		mEmptyMessage = (LinearLayout) findViewById(R.id.empty_message);
		mListView = (SListView) findViewById(R.id.listview);

		mSwipeLayout.setOnRefreshListener(new RefreshListener(
                this));
		mListView.setFooterListener(new LoadMoreListener(this));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MsgNoticeBean bean = (MsgNoticeBean) parent
						.getItemAtPosition(position);
				// Types 1, 7 and 9 open the parcel detail, but only when the notice carries a
				// non-zero parcel id; a type with no branch here does nothing on tap.
				if (bean.getType() == 1 || bean.getType() == 7 || bean.getType() == 9) { 
					// 跳转到对应包裹
					Intent intent = new Intent();
					intent.setClass(getContext(), ParcelDetailActivity.class);
					int parcelId = bean.getParcelId();
					if (parcelId != 0) {
						intent.putExtra("parcelId", parcelId + "");
						startActivity(intent);
					}
				} else if (bean.getType() == 2) {// 优惠券
					Intent intent = new Intent();
					intent.setClass(getContext(), CouponListActivity.class);
					startActivity(intent);
				} else if (bean.getType() == 8) {// 新包裹--点击进入列表
					Intent intent = new Intent(); 
					intent.setClass(getContext(), ParcelMainActivity2.class);
					intent.putExtra("from", MsgNoticeActivity.class.getName());
					intent.putExtra("parcelType", "2");
					startActivity(intent);
				} else if (bean.getType() == 10) {// 已评价--评价完成页，未评价--评价页
					// Zero means not yet evaluated; either screen opens only when orderId is
					// non-null.
					if (bean.getIsOrNoEvaluate() == 0) {// 未评价
						Intent intent = new Intent();
						intent.setClass(getContext(), EvaluateActivity.class);
						String orderId = bean.getOrderId();
						if (orderId != null) {
							intent.putExtra("orderId", orderId);
							startActivity(intent);
						}
					} else {// 已评价
						Intent intent = new Intent();
						intent.setClass(getContext(),
								EvaluateCompleteActivity.class);
						String orderId = bean.getOrderId();
						if (orderId != null) {
							intent.putExtra("orderId", orderId);
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean processed = true;
		switch (msg.what) {
		case 1201:
			// The refresh spinner is stopped before parsing, so it ends on failure as well as on
			// success.
			onRefreshComplete();
			result = ResultParser.parseResultList(msg.obj,
					MsgNoticeBean.class);
			if (result.isSuccess()) {
				getContext().runOnUiThread(new ShowResultTask(this, result));
			} else {
				showToast(result.getMessage());
			}
			break;
		default:
			processed = super.handleMessage(msg);
			break;
		}
		return processed;
	}

	@Override
	public void finish() {
		// 修改消息阅读状态
		RequestManager.getInstance().updateBatch();
		// 清空通知消息缓存
		AppState.clearMessageNum();
		// Reports RESULT_OK to a caller that started this screen for a result.
		setResult(RESULT_OK);
		super.finish();
	}
}
