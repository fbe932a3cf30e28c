/*
 * Searches sent parcels and opens the one chosen. Typing is handed to ParcelSearchTextWatcher, and
 * replies come to handleMessage. Code 1460 carries a ParcelSendBean list, 1455 a
 * ParcelDetailBeanNew, and 1545 a PassportDetailBean. A row tap requests the detail and opens
 * ParcelDetailActivity when it arrives. A row's operate button reaches onClick, which requests
 * passport detail and opens it through AppHelper.
 */
package com.qualatec.express.parcel;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppHelper;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ParcelDetailBeanNew;
import com.qualatec.express.model.ParcelSendBean;
import com.qualatec.express.model.PassportDetailBean;

import java.util.ArrayList;

public class ParcelSearchActivity extends BaseActivity2 implements View.OnClickListener {

	EditText mSearchEdit;
	ParcelSendAdapter adapter;
	private ListView mListView;
	ArrayList<ParcelSendBean> parcels;
	private ParcelSendBean clickedParcel;

	@Override
	protected void findViewById() {
		setContentView(R.layout.parcel_search);
		super.findViewById();
		findViewById(R.id.search_cancel).setOnClickListener(this);
		// The list starts as null, and this activity is both host and button listener, so the
		// adapter's operate buttons call onClick below. Because the host is a
		// ParcelSearchActivity, the adapter picks app_empty_text as its empty view.
		adapter = new ParcelSendAdapter(null, this, this);
		mListView = (ListView) findViewById(R.id.list_view);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row is kept because the detail reply (1455) arrives later and needs the
				// same row, even if parcels has been replaced by then.
				clickedParcel = parcels.get(position);
				showLoadingDialog("");
				RequestManager.getInstance().queryParcelDetail(clickedParcel.getParcelId());
			}
		});
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mSearchEdit.setFocusable(true);
		mSearchEdit.setFocusableInTouchMode(true);
		// Focus is requested so the search box is active as soon as the screen opens.
		mSearchEdit.requestFocus();
		mSearchEdit.addTextChangedListener(new ParcelSearchTextWatcher(this));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Handled codes return true. Any other code goes to the base handler, and its result is
		// returned.
		boolean result = true;
		switch (msg.what) {
		case 1460:
			AppResult appResult1 = ResultParser.parseResultList(msg.obj, ParcelSendBean.class);
			if (appResult1.isSuccess()) {
				// The list update changes views, so it is posted with runOnUiThread.
				runOnUiThread(new ParcelSearchResultTask(this, appResult1));
			} else {
				showToast(appResult1.getMessage());
			}
			break;
		case 1455:
			// The dialog opened at tap time is closed before parsing, so it closes even if parsing
			// throws or the reply reports failure.
			cancelLoadingDialog();
			try {
				AppResult appResult = ResultParser.parseResult(msg.obj, ParcelDetailBeanNew.class);
				if (appResult.isSuccess()) {
					ParcelDetailBeanNew parcel = (ParcelDetailBeanNew) appResult.getResult();
					if (parcel != null) {
						Intent intent = new Intent(this, ParcelDetailActivity.class);
						// The row's status codes travel with the detail bean. They come from
						// the row kept at tap time.
						int parcelStatus = clickedParcel.getParcelStatus();
						int orderStatus = clickedParcel.getOrderStatus();
						intent.putExtra("parcelStatus", parcelStatus);
						intent.putExtra("orderStatus", orderStatus);
						intent.putExtra("parcelDetailBean", parcel);
						startActivity(intent);
					}
				} else {
					showToast(appResult.getMessage());
				}
			} catch (Exception e) {
				// Parsing or intent errors are only printed, and the screen stays as it is.
				e.printStackTrace();
			}

			break;
		case 1545:
			// 解析结果
			AppResult appResult = ResultParser.parseResult(msg.obj, PassportDetailBean.class);
			// Closes the dialog opened in onClick whatever the outcome. A null bean opens nothing.
			cancelLoadingDialog();
			if (appResult.isSuccess()) {
				PassportDetailBean detailBean = (PassportDetailBean) appResult.getResult();
				if (detailBean != null) {
					AppHelper.getInstance().openPassportDetail(this, detailBean, null);
				}
			} else {
				showToast(appResult.getMessage());
			}
			break;
		default:
			result = super.handleMessage(msg);
			break;
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_cancel:
			finish();
			break;
		case R.id.parcel_status_operate:
			// The adapter sets this tag to the row's parcel id, so that id is what the passport
			// query receives.
			String passportId = (String) view.getTag();
			showLoadingDialog("");
			RequestManager.getInstance().queryPassportDetail(passportId);
			break;
		}
	}
}
