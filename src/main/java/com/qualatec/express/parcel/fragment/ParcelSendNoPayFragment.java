/*
 * Fragment for the not-paid send list (state 1). It inflates parcel_send_list, binds an empty
 * ParcelSendAdapter and a ParcelSendNoPayRefreshListener, then requests page pageNum with reply
 * code 1458. In handleMessage, a 1545 reply opens a PassportDetailBean only while isCurrentRequest
 * is set. A 1458 reply is parsed into ParcelSendBean rows for ParcelSendNoPayResultTask on the UI
 * thread, and other codes go to BaseParcelFragment. onActivityResult logs request code 101 and
 * then always defers to the base class.
 */
package com.qualatec.express.parcel.fragment;

import android.content.Intent;
import android.util.Log;

import com.qualatec.express.R;
import com.qualatec.express.logic.AppHelper;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ParcelSendBean;
import com.qualatec.express.model.PassportDetailBean;
import com.qualatec.express.parcel.BaseParcelFragment;
import com.qualatec.express.parcel.ParcelSendAdapter;

import java.util.ArrayList;

public class ParcelSendNoPayFragment extends BaseParcelFragment {

	ParcelSendAdapter mAdapter;
	int pageNum = 1;

	@Override
	protected void findViewById() {
		setContentView(R.layout.parcel_send_list);
		super.findViewById();
		// The adapter starts with an empty list; the result task later replaces its rows.
		mAdapter = new ParcelSendAdapter(new ArrayList<ParcelSendBean>(), getActivityContext(),this);
		mListView.setAdapter(mAdapter);
		mRefreshLayout.setOnRefreshListener(new ParcelSendNoPayRefreshListener(this));
		// Closed again in handleMessage once a 1458 or 1545 reply comes in.
		showLoadingDialog(null);
		// state 1 (not paid), answered with request code 1458
		RequestManager.getInstance().queryParcelList(
				1, pageNum,
				1458);
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		// Ends as true after a 1545 reply or a failed 1458 parse, the base answer for other codes,
		// and false for a parsed 1458 reply.
		boolean isHandle = false;
		switch (msg.what) {
		case 1545:
			AppResult result = ResultParser.parseResult(msg.obj,
					PassportDetailBean.class);// 通行证
			// The dialog closes before the result is checked, so a failed reply also clears it.
			cancelLoadingDialog();
			if (result.isSuccess()) {
				PassportDetailBean mPassportDetailBean = (PassportDetailBean) result
						.getResult();
				if (mPassportDetailBean != null) {
					// Only a pending request opens the detail; the flag is cleared right after,
					// whatever the outcome.
					if (isCurrentRequest) {
						Log.i("lueng", this.getClass().getSimpleName()
								+ "  ==" + isCurrentRequest);
						AppHelper.getInstance().openPassportDetail(
								getActivityContext(), mPassportDetailBean, null);// 通行证
					}
				}
			} else {
				showToast(result.getMessage());
			}
			
			isCurrentRequest = false;
			isHandle = true;
			break;
		case 1458:
			cancelLoadingDialog();
			// Runs before parsing, so a reply that fails to parse still reaches it.
			onRefreshComplete();
			try {
				AppResult result2 = ResultParser.parseResultList(msg.obj,
						ParcelSendBean.class);
					// Posted to the UI thread because adapter contents may only change there.
					getActivityContext().runOnUiThread(new ParcelSendNoPayResultTask(this,result2));
			} catch (Exception e) {
				e.printStackTrace();
				isHandle = true;
			}
			break;

		default:
			isHandle = super.handleMessage(msg);
			break;
		}
		return isHandle;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 101 only writes a log line; every result still goes on to the base class.
		if(requestCode == 101){
			Log.i("leung", requestCode+"");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
