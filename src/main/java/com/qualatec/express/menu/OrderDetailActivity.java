/*
 * Shows one parcel's receiver details and routing history, and offers a complaint action in the
 * title bar. findViewById sets the layout, wires the title and views, then requests the parcel by
 * the integer "id" extra. The reply arrives in handleMessage as message 1013, where the parsed
 * result stores the parcel id and fills the views. The complaint action does nothing until that id
 * is set. Its title element is hidden when the server flags the order as already complained, or
 * when OrderComplainActivity returns RESULT_OK for request 100.
 */
package com.qualatec.express.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.HistoryDetailModel;
import com.qualatec.express.order.OrderComplainActivity;

import droid.frame.activity.title.TitleButton;

public class OrderDetailActivity extends BaseActivity {
	private TextView mNameTv;
	private TextView mMobileTv;
	private TextView mAddressTv;
	private ListView mListView;
	private HistoryDetailStatusAdapter mAdapter;
	private String mParcelId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViewById() {
		// The layout is set first so that the lookups below can find their views.
		setContentView(R.layout.order_detail);
		super.findViewById();
		
		setTitle(mBackTitle, new TitleButton(0, "订单详情", null), new TitleButton(0, "投诉", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until the 1013 reply has set mParcelId.
				if (!TextUtils.isEmpty(mParcelId)) {
					Intent intent = new Intent(getContext(), OrderComplainActivity.class);
					intent.putExtra("parcelId", mParcelId);
					startActivityForResult(intent, 100);
				}
			}
		}));
		mNameTv = (TextView) findViewById(R.id.history_detail_name);
		mMobileTv = (TextView) findViewById(R.id.history_detail_mobile);
		mAddressTv = (TextView) findViewById(R.id.history_detail_address);
		mListView = (ListView) findViewById(R.id.history_detail_listview);
		
		// A missing extra gives 0, which is still sent, as the string "0".
		int id = getIntent().getIntExtra("id", 0);
		showLoadingDialog(null);
		RequestManager.getInstance().showParcel(id + "");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hides the same title element that handleMessage hides when getIsComplained is 1.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setTitleVisibility(2, View.GONE);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1013:
			cancelLoadingDialog();
			
			AppResult<HistoryDetailModel> appResult = new AppResult<HistoryDetailModel>();
			appResult = ResultParser.parseResult(msg.obj.toString(),
					HistoryDetailModel.class);
			
			// A null parse result leaves the screen empty once the dialog is gone. Status 0 shows
			// the server's message, and any status other than 0 or 1 does nothing.
			if (appResult != null) {
				final HistoryDetailModel data = appResult.getResult();
				switch (appResult.getStatus()) {
				case 0:
					showToast(appResult.getMessage());
					break;
				case 1:
					// The views are changed on the UI thread. data is final so that the Runnable
					// can capture it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mParcelId = data.getParcelId();
							// A name longer than 8 characters switches the name's parent row to
							// vertical. For example, a 9-character name moves the name and its
							// sibling views onto separate lines. A null name throws here.
							if (data.getReceiverName().length() > 8) {
							LinearLayout layout = (LinearLayout) mNameTv.getParent();
								layout.setOrientation(LinearLayout.VERTICAL);
							}
							mNameTv.setText(data.getReceiverName());
							mMobileTv.setText(data.getReceiverPhone());
							
							StringBuffer address = new StringBuffer();
							// Province, city and address are joined with no separator. A null part
							// is appended as the text "null".
							address.append(data.getReceiverProvince()).append(data.getReceiverCity()).append(data.getReceiverAddress());
							mAddressTv.setText(address.toString());
							
							// Each reply builds a new adapter over the returned routes list.
							mAdapter = new HistoryDetailStatusAdapter(
									OrderDetailActivity.this, data.getRoutes());
							mListView.setAdapter(mAdapter);
							
							if (data.getIsComplained() == 1) {	//该订单已投诉
								setTitleVisibility(2, View.GONE);
							}
						}
					});
					break;
				}
			}
			break;
		}
		
		return true;
	}
}
