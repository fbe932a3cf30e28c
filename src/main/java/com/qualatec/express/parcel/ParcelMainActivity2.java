/*
 * Entry page for the user's parcels, with four send-side and four receive-side entries and a
 * swipe-to-refresh layout wired to ParcelMainRefreshListener. The parcel count is requested in
 * onCreate. The 1461 reply clears the loading and refresh indicators, and on success hands the
 * parsed map to ParcelMainCountTask on the UI thread, while a failure shows the server message.
 * handlerCount turns the count map into badges. Each entry opens a list activity and passes the
 * view's tag as the "item" extra.
 */
package com.qualatec.express.parcel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;

import java.util.Map;

public class ParcelMainActivity2 extends BaseActivity2 implements View.OnClickListener{

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Counts are requested each time the page is created, after the base class has run.
		RequestManager.getInstance().queryParcelCount();
	}
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.parcel_main_new);
		super.findViewById();
		
		getAppTitle().setTitleText("我的包裹");
		
		findViewById(R.id.parcel_send_unpay).setOnClickListener(this);
		findViewById(R.id.parcel_send_unsend).setOnClickListener(this);
		findViewById(R.id.parcel_send_sended).setOnClickListener(this);
		findViewById(R.id.parcel_send_all).setOnClickListener(this);
		
		findViewById(R.id.parcel_receive_transpoting).setOnClickListener(this);
		findViewById(R.id.parcel_receive_unsign).setOnClickListener(this);
		findViewById(R.id.parcel_receive_signed).setOnClickListener(this);
		findViewById(R.id.parcel_receive_all).setOnClickListener(this);

		// mSwipeLayout is inherited from BaseActivity2; onRefreshComplete in handleMessage ends
		// the refresh it shows.
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		mSwipeLayout.setOnRefreshListener(new ParcelMainRefreshListener(this));
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean ret = false;
		switch (msg.what) {
		
		case 1461: // 包裹数量
			cancelLoadingDialog();
            // Both indicators are cleared before parsing, so they stop on a failed reply too.
            onRefreshComplete();			
            // The reply is parsed as a map with Integer values, the shape handlerCount takes.
            AppResult<Integer> result = ResultParser.parseResultMap(msg.obj, Integer.class);
            if (result.isSuccess()) {
                runOnUiThread(new ParcelMainCountTask(this, result));
            } else {
                showToast(result.getMessage());
            }
			ret = true;
			break;
		
		
		default:
			ret = super.handleMessage(msg);
		}
		return ret;
	}
	
	/**
	 * Only the three send-side keys are read. A badge is set and shown only for a count above
	 * zero; a missing key or a zero hides it.
	 */
	protected void handlerCount(Map<String, Integer> count){
		// A null map returns at once, leaving every badge as it was. For {"待支付": 2, "已寄出": 0} the
		// unpay badge shows 2 and the other two are hidden.
		if(count == null)
			return;
		TextView parcelUnpayCount = (TextView) findViewById(R.id.parcel_unpay_count);
		TextView parcelUnsendCount = (TextView) findViewById(R.id.parcel_unsend_count);
		TextView parcelSendedCount = (TextView) findViewById(R.id.parcel_sended_count);
		
		Integer unsendCount = count.get("待寄出");
		Integer unpayCount = count.get("待支付");
		Integer sendedCount = count.get("已寄出");
		
		if(unsendCount != null && unsendCount > 0){
			parcelUnsendCount.setText(""+unsendCount);
			parcelUnsendCount.setVisibility(View.VISIBLE);
		} else {
			parcelUnsendCount.setVisibility(View.GONE);
		}
		
		if(unpayCount != null && unpayCount > 0){
			parcelUnpayCount.setText(""+unpayCount);
			parcelUnpayCount.setVisibility(View.VISIBLE);
		} else {
			parcelUnpayCount.setVisibility(View.GONE);
		}
			
		if(sendedCount != null && sendedCount > 0){
			parcelSendedCount.setText(""+sendedCount);
			parcelSendedCount.setVisibility(View.VISIBLE);
		} else {
			parcelSendedCount.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.parcel_send_unpay: //寄出界面他通用
		case R.id.parcel_send_unsend:
		case R.id.parcel_send_sended:
		case R.id.parcel_send_all:
			intent = new Intent(this, ParcelSendActivity.class);
			// The clicked view's tag is turned into a string and parsed as an Integer for the
			// "item" extra, so the tags set on the layout decide which item ParcelSendActivity
			// receives.
			intent.putExtra("item", Integer.valueOf(""+v.getTag()));
			startActivity(intent);
			break;
		case R.id.parcel_receive_all: //收到界面为通用
		case R.id.parcel_receive_transpoting:
		case R.id.parcel_receive_unsign:
		case R.id.parcel_receive_signed:
			// The four receive entries follow the same tag-to-item rule, opening
			// ParcelReceiveActivity.
			intent = new Intent(this, ParcelReceiveActivity.class);
			intent.putExtra("item", Integer.valueOf(""+v.getTag()));
			startActivity(intent);
			break;
		}
	}
	
}
