/*
 * Checks a delivery-bag number with the server, taking it either from the "bagNo" extra set by a
 * scan or from the CodeLinearLayout input. Both paths call RequestManager.validateBagNo behind a
 * loading dialog. The reply comes back as message 1500 in handleMessage. Only when the activity
 * was started with "from" equal to 1 does that reply open SelfFormInfoActivity with the parsed
 * BagBean, or show the server message.
 */
package com.qualatec.express.self;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.qualatec.express.BaseActivityWithScroll;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.BagBean;

import droid.frame.view.CodeLinearLayout;

import java.io.Serializable;

/**
 * 投递单号输入
 */

public class SelfBagInputActivity extends BaseActivityWithScroll implements
		OnClickListener {
	/**
	 * Applied two ways: onClick needs at least 10 characters once spaces are removed, while
	 * updateButtonEnableState needs the raw text, spaces included, to be exactly 10.
	 */
	private final int CODE_LENGTH = 10;
	// 输入框
	CodeLinearLayout mInputLayout;
	Button mSubmit;

	private int from = 0;
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 布局中心向上移动100
		setScrollHeight(100);
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the extra is absent, and then message 1500 is ignored here.
		from = getIntent().getIntExtra("from", 0);
		// 扫码得到的编号直接校验
		String bagNo = getIntent().getStringExtra("bagNo");
		// A scanned number is validated at once, without waiting for typing or the submit button.
		if (isNotEmpty(bagNo)) {
			showLoadingDialog("数据校验");
			RequestManager.getInstance().validateBagNo(bagNo);
		}
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.self_bag_input);
		super.findViewById();
		getAppTitle().setTitle("绑定投递袋");
		
		mInputLayout = findViewById(R.id.self_input_layout);
		mInputLayout.setCallback(new SelfBagInputWatcher(this));
		mSubmit = findViewById(R.id.self_input_submit);
		setButtonEnableStyle(mSubmit, false);
		mSubmit.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		// Backspace is consumed, returning true without calling super, so the base activity never
		// sees it; only the button state is refreshed.
		if (keyCode == KeyEvent.KEYCODE_DEL) { // 退格
			updateButtonEnableState();
			handle = true;
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handle = false;
		switch (msg.what) {
		case 1500:
			cancelLoadingDialog();
			// For any other "from", handle stays false and the message is not passed to super
			// either.
			if (from == 1) {
				AppResult<BagBean> result = ResultParser.parseResult(msg.obj,
						BagBean.class);
				// A successful reply with a null result still falls to the toast branch.
				if (result.isSuccess() && result.getResult() != null ) {
					Intent intent = new Intent();
					intent.setClass(getContext(), SelfFormInfoActivity.class);
					intent.putExtra("bag", (Serializable) result.getResult());
					startActivity(intent);
				} else {
					showToast(result.getMessage());
				}
				handle = true;
			}
			break;
		default:
			handle = super.handleMessage(msg);
			break;
		}
		return handle;
	}

	@Override
	public void onClick(View view) {
		String data = mInputLayout.getText().replace(" ", "");
		// Example: "12345 678" becomes "12345678", 8 characters, so the click is silently ignored.
		if (data.length() < CODE_LENGTH) {
			return;
		}
		switch (view.getId()) {
		case R.id.self_input_submit:
			if (isEmpty(data)) {
				showToast("请输入投递袋编号");
				return;
			}
			showLoadingDialog("数据校验");
			RequestManager.getInstance().validateBagNo(data);
			break;
		}
	}

	/**
	 * 更新按钮状态
	 */
	private void updateButtonEnableState() {
		// Spaces are counted here, unlike in onClick, so "12345 6789" (10 characters) enables the
		// button.
		int length = mInputLayout.getText().length();
		if (length == CODE_LENGTH) {
			setButtonEnableStyle(mSubmit, true);
		} else {
			setButtonEnableStyle(mSubmit, false);
		}
	}
}
