/*
 * Fragment for the all-state send list (state 0). It inflates parcel_send_list, binds an empty
 * ParcelSendAdapter and a ParcelSendAllRefreshListener, then requests page pageNum with reply code
 * 1459. In handleMessage, a 1459 reply is parsed into ParcelSendBean rows and handed to
 * ParcelSendAllResultTask on the UI thread. A 1545 reply opens a PassportDetailBean only while
 * isCurrentRequest is set, and any other code goes to BaseParcelFragment. pageNum starts at 1, and
 * the refresh listener resends it unchanged.
 */
package com.qualatec.express.parcel.fragment;

import com.qualatec.express.R;
import com.qualatec.express.logic.AppHelper;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ParcelSendBean;
import com.qualatec.express.model.PassportDetailBean;
import com.qualatec.express.parcel.BaseParcelFragment;
import com.qualatec.express.parcel.ParcelSendAdapter;

import droid.frame.utils.misc.Logger;

import java.util.ArrayList;

public class ParcelSendAllFragment extends BaseParcelFragment {
	ParcelSendAdapter mAdapter;
	int pageNum = 1;
	protected int clickPosition;

	@Override
	protected void findViewById() {
		setContentView(R.layout.parcel_send_list);
		super.findViewById();
		// The list starts empty; rows appear only once the result task fills the adapter.
		mAdapter = new ParcelSendAdapter(new ArrayList<ParcelSendBean>(), getActivityContext(),this);
		mListView.setAdapter(mAdapter);
		mRefreshLayout.setOnRefreshListener(new ParcelSendAllRefreshListener(this));
		// The dialog is closed in handleMessage when a 1459 or 1545 reply arrives.
		showLoadingDialog(null);
		// state 0 (all), answered with request code 1459
		RequestManager.getInstance().queryParcelList(
				0, pageNum,
				1459);
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		// Returned as the handled flag: true after a 1545 reply or a 1459 parse failure, the base
		// result for other codes, false otherwise.
		boolean isHandle = false;
		switch (msg.what) {
		case 1459:
			cancelLoadingDialog();
			// Called before parsing, so it runs even when parsing throws.
			onRefreshComplete();
			try {
				AppResult result = ResultParser.parseResultList(msg.obj,
						ParcelSendBean.class);
				// The adapter update is posted to the UI thread, since list adapters must be
				// changed there.
				getActivityContext().runOnUiThread(new ParcelSendAllResultTask(this,result));
			} catch (Exception e) {
				e.printStackTrace();
				isHandle = true;
			}
			break;
		case 1545:
			AppResult result = ResultParser.parseResult(msg.obj,
					PassportDetailBean.class);// 通行证详情
			cancelLoadingDialog();
			if (result.isSuccess()) {
				PassportDetailBean mPassportDetailBean = (PassportDetailBean) result
						.getResult();
				if (mPassportDetailBean != null) {
					// The detail opens only while isCurrentRequest is set. The flag is reset below
					// after every 1545 reply, so one reply opens at most one screen.
					if (isCurrentRequest) {
						Logger.log("lueng", this.getClass().getSimpleName()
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
		default:
			isHandle = super.handleMessage(msg);

			break;
		}
		return isHandle;
	}

}
