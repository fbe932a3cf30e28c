/*
 * Lets the user check undelivered parcels and deliver the chosen ones to the station whose id
 * arrives in the "id" extra. On creation it requests the parcel list, and the 1520 reply is
 * applied on the UI thread through ParcelCheckUpdateTask. Row taps and the select-all box change
 * the adapter's checked-id set. updateCount then keeps the select-all box, the submit button and
 * the count label in step with that set. Submitting asks for confirmation and sends the checked
 * ids. A successful 1522 reply removes those parcels, clears the selection and runs
 * ParcelCheckRefresher.
 */
package com.qualatec.express.parcel;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ParcelDetailBean;

import droid.frame.ui.dialog.AppDialog;

import java.util.Iterator;

public class ParcelCheckActivity extends BaseActivity2 implements View.OnClickListener {
	ListView mListView;
	ParcelCheckAdapter mAdapter;
	CheckBox mCheckButton;
	Button mSubmit;
	String stationId;
	private TextView mParcelCount;
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		stationId=getIntent().getStringExtra("id");
		super.onCreate(savedInstanceState);
		showLoadingDialog(null);
		RequestManager.getInstance().queryUnDeliverParcels();
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.parcel_check);
		super.findViewById();
		getAppTitle().setTitle("核对包裹信息");
		mListView = (ListView) findViewById(R.id.listview);
		// Starts with no items, so rows appear only after the 1520 reply is handled.
		mAdapter = new ParcelCheckAdapter(null, getContext(), mListView);
		mParcelCount=(TextView)findViewById(R.id.parcel_check_count);
		mCheckButton = (CheckBox) findViewById(R.id.parcel_check);
		mCheckButton.setOnClickListener(this);
		mSubmit = (Button) findViewById(R.id.parcel_submit);
		mSubmit.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// While the list is empty the row is the empty-state view, and the item cast below
				// would fail.
				if(!mAdapter.isEmpty()){
					ParcelDetailBean bean=(ParcelDetailBean)parent.getItemAtPosition(position);
					mAdapter.setChecked(bean.getId());
					updateCount();
				}
			}
			
		});
	}

	final void updateCount(){
		final int checkCount=mAdapter.getCheckIds().size();
		// The select-all box is ticked only when every item is checked; with an empty list and
		// nothing checked, 0 == 0 also ticks it.
		if(mAdapter.getItems().size()==checkCount){
			mCheckButton.setChecked(true);
		}else{
			mCheckButton.setChecked(false);
		}
		
		if(checkCount==0){
			setButtonEnableStyle(mSubmit, false);
		}else {
			setButtonEnableStyle(mSubmit, true);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("已选择").append(checkCount).append("个包裹");
		SpannableString ss = new SpannableString(sb.toString());
		// The span starts after the three-character prefix and covers just the digits. For
		// example, a count of 12 gives "已选择12个包裹", and characters 3 to 5 ("12") turn orange.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F7622E")), 3, 3 + String.valueOf(checkCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mParcelCount.setText(ss);
	}
	@Override
	public boolean handleMessage(Message msg) {
		boolean discard = true;
		switch (msg.what) {
		case 1520:
			cancelLoadingDialog();
			AppResult mResult = ResultParser.parseResultList(msg.obj,
					ParcelDetailBean.class);
			if (mResult.isSuccess()) {
				// The item list is replaced on the UI thread, as the ListView requires.
				runOnUiThread(new ParcelCheckUpdateTask(this, mResult));
			} else {
				showToast(mResult.getMessage());
			}
			break;
		case 1522:
			// Parsed without a model class, because only success and the message are used.
			AppResult submitResult = ResultParser.parseResult(msg.obj);
			if(submitResult.isSuccess()){
				showToast("投递成功");
				// The adapter list is changed on the UI thread, as the ListView requires.
				runOnUiThread(new Runnable() {
					public void run() {
				Iterator<ParcelDetailBean> it=mAdapter.getItems().iterator();
				while(it.hasNext()){
					ParcelDetailBean bean=it.next();
					if(mAdapter.getCheckIds().contains(bean.getId())){
						it.remove();
					}
				}
				mAdapter.getCheckIds().clear();
					}
				});
				// Queued after the removal task, so it always sees the shortened list and the
				// cleared selection.
				runOnUiThread(new ParcelCheckRefresher(this));
			}else{
				showToast(submitResult.getMessage());
			}
			// Only the submit reply returns false; a handled 1520 reply keeps the default true.
			discard=false;
			break;
		default: 
			discard = super.handleMessage(msg);
			break;
		}

		return discard;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.parcel_check:
			CheckBox mCheckBox = (CheckBox) view;
			mAdapter.checkAlls(mCheckBox.isChecked());
			updateCount();
			break;
		case R.id.parcel_submit:
			// The button is already disabled at zero, but this also guards a tap that comes before
			// updateCount runs.
			int checkCount=mAdapter.getCheckIds().size();
			if(checkCount==0){
				break;
			}
			final AppDialog dialog=new AppDialog(getContext());
			dialog.setContent("是否将"+checkCount+"个包裹投递到驿站中?");
			dialog.setCancelClickListener("取消", null);
			dialog.setConfirmClickListener("确定", new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					dialog.dismiss();
					// The ids are read when the user confirms, not when the dialog opened. They
					// are sent as the set's toString text: for example, ids 5 and 9 become "[5,
					// 9]" or "[9, 5]", because HashSet order is not fixed.
					RequestManager.getInstance().oneKeyDeliverParcel(mAdapter.getCheckIds().toString(), stationId);
				}
				
			});
			dialog.show();
			break;
		default:
			break;
		}

	}

}
