/*
 * Fragment for the sent list (state 3). It inflates parcel_send_list, binds an empty
 * ParcelSendAdapter and a ParcelSendedRefreshListener, then requests page pageNum with reply code
 * 1456. In handleMessage, a 1456 reply is parsed into ParcelSendBean rows and handed to
 * ParcelSendedResultTask on the UI thread. A 1545 reply opens a PassportDetailBean only while
 * isCurrentRequest is set, and other codes go to BaseParcelFragment. pageNum starts at 1, and
 * refreshes resend it unchanged.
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

public class ParcelSendedFragment extends BaseParcelFragment {

	ParcelSendAdapter mAdapter;
	int pageNum = 1;

	@Override
	protected void findViewById() {
		setContentView(R.layout.parcel_send_list);
		super.findViewById();
		// The list begins empty and is filled only by the result task.
		mAdapter = new ParcelSendAdapter(new ArrayList<ParcelSendBean>(), getActivity(),this);
		mListView.setAdapter(mAdapter);
		mRefreshLayout.setOnRefreshListener(new ParcelSendedRefreshListener(this));
		// Dismissed in handleMessage once the 1456 or 1545 reply arrives.
		showLoadingDialog(null);
		// state 3 (sent), answered with request code 1456
		RequestManager.getInstance().queryParcelList(
				3, pageNum,
				1456);
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		// True after a 1545 reply or a failed 1456 parse, the base answer for other codes, false
		// for a parsed 1456 reply.
		boolean isHandle = false;
		switch (msg.what) {
		case 1456:
			cancelLoadingDialog();
			// Comes before parsing, so it runs even if parsing throws.
			onRefreshComplete();
			try {
				AppResult result = ResultParser.parseResultList(msg.obj,
						ParcelSendBean.class);
				// The update is posted to the UI thread, where adapter data must change.
				getActivityContext().runOnUiThread(
						new ParcelSendedResultTask(this,result));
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
					// Opens the detail only for a pending request; the flag is reset after each
					// 1545 reply.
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
			isHandle=true;
			break;

		default:
			isHandle = super.handleMessage(msg);
			break;
		}
		return isHandle;
	}

}
