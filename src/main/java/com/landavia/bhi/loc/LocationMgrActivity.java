/*
 * Loads the user's saved addresses on create and lets the user select one, add one (which becomes
 * first and selected) or delete one by long press. Submit first fetches the duty roster and splits
 * its slots into today and the rest, and onClickPopwinSure then sends the order with the chosen
 * slot. Each server reply arrives in handleMessage by its what code and is handed to a runnable on
 * the UI thread.
 */
package com.landavia.bhi.loc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.LocationBean;
import com.qualatec.express.model.OrderAppointBean;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.ReceiverBean;
import com.landavia.bhi.DeletePopupWindow;

import droid.frame.utils.sqlite.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 上门取件: 选择常用地址(或新的上门地址)和预约时间, 提交订单
 */
public class LocationMgrActivity extends BaseActivity2 implements View.OnClickListener {

	/** 当前寄件的包裹 */
	ReceiverBean cacheReceiver;
	/** 是否即时下单 */
	boolean isImmediate;
	LocationAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver is read before super.onCreate, so it is already set during any setup that
		// super.onCreate triggers.
		cacheReceiver = AppState.getReceiver();
		super.onCreate(savedInstanceState);
		// The reply to this request is handled as what 1136.
		RequestManager.getInstance().listAddress(AppState.getUserId());
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.location_mgr);
		super.findViewById();
		getAppTitle().setTitle("常用地址");

		mAdapter = new LocationAdapter(this, new ArrayList<LocationBean>());
		final ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection is only visual here; submit reads it back through getSelect.
				mAdapter.setSelect(position);
			}
		});
		// 长按删除常用地址
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// item and position are final so the popup callback can still use them after this
				// method has returned.
				final LocationBean item = mAdapter.getItem(position);
				DeletePopupWindow popup = new DeletePopupWindow(getContext());
				popup.setOnCallback(new DeletePopupWindow.Callback() {
					@Override
					public void onComplete() {
						showLoadingDialog(null);
						RequestManager.getInstance().deleteAddress(item.getId(), position);
					}
				});
				// Returning true consumes the long press, so no item click, and no change of
				// selection, follows it.
				popup.showAtTopCenter(view);
				return true;
			}
		});
		findViewById(R.id.location_mgr_add).setOnClickListener(this);
		findViewById(R.id.order_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_mgr_add:
			startActivityForResult(new Intent(getContext(), LocationActivity.class), 100);
			break;
		case R.id.order_submit:
			// With no address selected, submit does nothing and shows no message.
			if (mAdapter.getSelect() < 0) {
				return;
			}
			showLoadingDialog(null);
			// The roster reply arrives as what 1134 and supplies the time slots to choose from.
			RequestManager.getInstance().listDutyRoster();
			break;
		}
	}

	/**
	 * 删除后移除该位置的地址
	 */
	void updateLocationData(int position) {
		// The row is removed by index and the selection is then cleared, because later indices
		// shift down. With selection 3 and row 1 removed, index 3 would now point at a different
		// address.
		mAdapter.getItems().remove(position);
		mAdapter.setSelect(-1);
	}

	/**
	 * 选定预约时间, 提交订单
	 */
	public void onClickPopwinSure(OrderAppointBean appoint) {
		LocationBean location = mAdapter.getItem(mAdapter.getSelect());
		showLoadingDialog(null);
		// This isGoHomeHasBag flag is the same one that picks the parser in the 1004 reply branch.
		// Only the submitOrder path updates isImmediate.
		if (cacheReceiver.isGoHomeHasBag()) {
			RequestManager.getInstance().reserveOrderWithBag(location, appoint);
		} else {
			isImmediate = RequestManager.getInstance().submitOrder(location, appoint);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 新的上门地址放在第一项并选中
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// Request code 100 matches the add button's startActivityForResult; any other result
			// goes to the superclass.
			LocationBean location = (LocationBean) data.getSerializableExtra("item");
			// The new address is inserted at index 0 and then selected, so it is both first and
			// chosen.
			mAdapter.getItems().add(0, location);
			mAdapter.setSelect(0);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1136: {
			// Views are changed only inside runOnUiThread runnables. A failed address-list reply
			// is ignored and shows nothing.
			AppResult<LocationBean> result = ResultParser.parseResultList(msg.obj, LocationBean.class);
			if (result.isSuccess()) {
				runOnUiThread(new UpdateAdapterItemsRunnable(this, result.getResultList()));
			}
			break;
		}
		case 1138: {
			// The loading dialog is closed whether the delete succeeds or fails.
			cancelLoadingDialog();
			AppResult<?> result = ResultParser.parseResult(msg.obj);
			if (result.isSuccess()) {
				runOnUiThread(new UpdateLocationDataRunnable(this, msg));
			} else {
				showToast(result.getMessage());
			}
			break;
		}
		case 1134: {
			cancelLoadingDialog();
			AppResult<OrderAppointBean> result = ResultParser.parseResultList(msg.obj, OrderAppointBean.class);
			if (result.isSuccess()) {
				// 按日期分为今天和明天两组
				ArrayList<OrderAppointBean> today = new ArrayList<OrderAppointBean>();
				ArrayList<OrderAppointBean> tomorrow = new ArrayList<OrderAppointBean>();
				for (OrderAppointBean item : result.getResultList()) {
					// Any slot whose start is not today goes into the second group, whatever day
					// it falls on.
					if (DateUtils.isToday(new Date(item.getServiceTimeGe()))) {
						today.add(item);
					} else {
						tomorrow.add(item);
					}
				}
				runOnUiThread(new ShowListDialogRunnable(this, today, tomorrow));
			} else {
				runOnUiThread(new ShowMessageDialogRunnable(this, result));
			}
			break;
		}
		case 1004: {
			cancelLoadingDialog();
			// With a bag, the reply is parsed into OrderBean; otherwise it is parsed as a plain
			// result with no body type.
			AppResult<?> result = cacheReceiver.isGoHomeHasBag() ? ResultParser.parseResult(msg.obj, OrderBean.class)
					: ResultParser.parseResult(msg.obj);
			if (result.isSuccess()) {
				runOnUiThread(new OrderResultNavigationRunnable(this, result));
			} else {
				runOnUiThread(new ShowFailureDialogRunnable(this, result));
			}
			break;
		}
		default:
			// Unhandled what codes go to the superclass; each handled code returns true.
			return super.handleMessage(msg);
		}
		return true;
	}
}
