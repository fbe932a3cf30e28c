/*
 * Shows one parcel's details. findViewById() sets the layout and a header with a complaint action,
 * looks up the views, and sends a detail request for the parcel id from the "id" intent extra.
 * handleMessage takes the 1013 reply, keeps the parsed OrderDetailBean in orderDetail and, on
 * status 1, posts the screen update to the UI thread. The copy button puts the express number on
 * the clipboard, and a successful complaint result hides a title item.
 */
package com.landavia.bhi.receiver;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.menu.OrderDetailAdapter;
import com.qualatec.express.model.OrderDetailBean;
import com.qualatec.express.order.OrderComplainActivity;

public class ParcelDetailActivity extends BaseActivity implements
		View.OnClickListener {

	c_2 viewData;
	LinearLayout mListLayout;
	OrderDetailAdapter mAdapter;
	TextView mOrderNumStatus;
	String mParcelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// viewData is created before super.onCreate because the findViewById() override uses it.
		// This way it already exists if the base class runs that override during onCreate.
		viewData = new c_2(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.order_detail);
		super.findViewById();
		setCommonTitle("包裹详情", new droid.frame.activity.title.b_2(0,
				"投诉", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(mParcelId)){
							Intent intent = new Intent(getContext(),
									OrderComplainActivity.class);
							intent.putExtra("parcelId", mParcelId);
							// Request code 100 is the code onActivityResult checks for.
							startActivityForResult(intent, 100);
						}
					}
				}));
		viewData.b();

		mListLayout = (LinearLayout) findViewById(R.id.list_layout);
		mOrderNumStatus = (TextView) findViewById(R.id.order_num_status);

		findViewById(R.id.order_num_copy).setOnClickListener(this);

		String parcelId = getIntent().getStringExtra("id");
		// The dialog stays up until handleMessage receives code 1013.
		showLoadingDialog(null);
		com.qualatec.express.logic.e.a().d(parcelId);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_num_copy:
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Nothing is copied until the detail reply has set orderDetail.
			if (orderDetail == null) {
				break;
			}
			cmb.setPrimaryClip(ClipData.newPlainText(null, orderDetail.getExpressNumber()));
			showToast("复制成功");
			break;

		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// Only a RESULT_OK reply to request 100 hides title item 2. A cancelled complaint
			// leaves the title as it is.
			setTitleVisibility(2, View.GONE);
		}
	}

	OrderDetailBean orderDetail;

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 1013: // 获取包裹详情
			cancelLoadingDialog();
			AppResult<OrderDetailBean> result = com.qualatec.express.logic.k.a(message.obj.toString(),
					OrderDetailBean.class);
			// orderDetail is assigned before the status check, so it takes the parsed result
			// whatever the status is.
			orderDetail = result.getResult();
			switch (result.getStatus()) {
			case 1:
				runOnUiThread(new a_2(this));
				break;
			// Status 0 shows the server's message. Any other status does nothing beyond closing
			// the dialog.
			case 0:
				showToast(result.getMessage());
				break;

			}
			break;

		}
		return true;
	}
}
