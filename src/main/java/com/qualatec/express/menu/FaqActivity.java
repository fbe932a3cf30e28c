/*
 * Feedback page: tapping send rejects blank text, shows the loading dialog and hands the text to
 * RequestManager.submitOpinion. The reply comes back through handleMessage as message 1124, where
 * success finishes the page and failure shows the server's message.
 */
package com.qualatec.express.menu;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;

/**
 * 意见反馈: 输入意见并提交
 */
public class FaqActivity extends BaseActivity2 implements View.OnClickListener {

	private EditText mContentEdit;

	@Override
	protected void findViewById() {
		// The content view must be set before the base class looks up the title and swipe views in
		// it.
		setContentView(R.layout.faq);
		super.findViewById();
		getAppTitle().setTitle("意见反馈");

		mContentEdit = (EditText) findViewById(R.id.faq_content_edit);
		findViewById(R.id.faq_send_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.faq_send_button:
			String content = mContentEdit.getText().toString();
			// isEmpty trims, so text of only spaces is refused too.
			if (isEmpty(content)) {
				showToast("请填写您的意见");
				return;
			}
			showLoadingDialog(null);
			RequestManager.getInstance().submitOpinion(content);
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 提交意见的返回: 成功后关闭页面, 失败显示服务器的提示
		case 1124: {
			cancelLoadingDialog();
			AppResult<?> res = ResultParser.parseResult(msg.obj);
			if (res.isSuccess()) {
				showToast("提交成功");
				finish();
			} else {
				showToast(res.getMessage());
			}
			return true;
		}
		default:
			return super.handleMessage(msg);
		}
	}
}
