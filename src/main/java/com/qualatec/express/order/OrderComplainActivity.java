/*
 * Complaint form for a parcel, with five toggleable reason labels, a free-text box and a submit
 * button. Toggling a label or editing the text re-evaluates whether the button looks enabled.
 * Submitting sends the selected reasons and text through RequestManager. The reply comes back to
 * handleMessage, which closes the screen with RESULT_OK on success.
 */
package com.qualatec.express.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;

public class OrderComplainActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView[] mItems;
	TextView mTvNum;
	private EditText mContent;
	private Button mSubmitBtn;
	private String mParcelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.order_complain);
		super.findViewById();
		setCommonTitle("投诉");
		mItems = new TextView[5];
		// Labels are looked up by the names complain_tv_1 to complain_tv_5; each gets its
		// zero-based index as its tag, so onClick can find it in mItems.
		for (int index = 0; index < mItems.length; index++) {
			String idString = "complain_tv_" + (index+1);
			int id = getResources().getIdentifier(idString, "id",
					getPackageName());
			mItems[index] = (TextView) findViewById(id);
			mItems[index].setTag(index);
			mItems[index].setOnClickListener(this);
		}
		mTvNum = (TextView) findViewById(R.id.complain_edit_num);
		mContent = (EditText) findViewById(R.id.complain_edit);
		mContent.addTextChangedListener(new OrderComplainTextWatcher(this));
		mSubmitBtn = (Button) findViewById(R.id.complain_ok_button);
		mSubmitBtn.setOnClickListener(this);
		setButtonEnableStyle(mSubmitBtn, false);
		mParcelId = getIntent().getStringExtra("parcelId");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complain_tv_1:
		case R.id.complain_tv_2:
		case R.id.complain_tv_3:
		case R.id.complain_tv_4:
		case R.id.complain_tv_5:
			Integer tag = (Integer) v.getTag();
			setTvSelect(mItems[tag]);
			break;
		case R.id.complain_ok_button:
			String select = getSelect();
			// The request goes out if a reason is chosen or any text is typed.
			if (TextUtils.isEmpty(mContent.getText())
					&& TextUtils.isEmpty(select)) {
				showToast("请输入投诉内容");
				break;
			}
			showLoadingDialog(null);
			RequestManager.getInstance().saveComplain(mParcelId, select,
					mContent.getText().toString());
			break;
		}
	}

	/**
	 * The button looks enabled when at least one reason is selected or the trimmed text is
	 * non-empty, so whitespace alone keeps it disabled.
	 */
	final void handleButtonStyle() {
		if (getSelect().length() > 0
				|| mContent.getText().toString().trim().length() > 0) {
			setButtonEnableStyle(mSubmitBtn, true);
		} else {
			setButtonEnableStyle(mSubmitBtn, false);
		}
	}

	private void setTvSelect(TextView tv) {
		if (tv.isSelected()) {
			tv.setSelected(false);
		} else {
			tv.setSelected(true);

		}
		handleButtonStyle();
	}

	/**
	 * 得到选中
	 */
	private String getSelect() {
		// Builds the one-based numbers of the selected reasons, each followed by a comma;
		// selecting the first and third gives "1,3,", and selecting none gives an empty string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < mItems.length; i++) {
			if (mItems[i].isSelected()) {
				sb.append(i+1).append(",");
			}
		}

		return sb.toString();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 1054 is the message that carries the complaint reply; status 0 shows the server's
		// message, and status 1 reports success and finishes with RESULT_OK.
		case 1054: {
			cancelLoadingDialog();
			AppResult<?> result = ResultParser.parseResult(msg.obj);
			switch (result.getStatus()) {
			case 0:
				showToast(result.getMessage());
				break;
			case 1:
				showToast(this.getString(R.string.http_tip_complain));
				setResult(Activity.RESULT_OK);
				finish();
				break;
			}
			return true;
		}
		}
		// Every message is reported as handled, including ones not matched above.
		return true;
	}
}
