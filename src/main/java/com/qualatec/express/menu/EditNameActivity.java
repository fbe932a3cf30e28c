/*
 * Lets the user edit a nickname and submit it through RequestManager.updateUserName, with a
 * loading dialog open until a message with what 1122 arrives. On status 1 the new name is stored
 * through AppState.setUserName and returned to the caller as the "nickname" extra with RESULT_OK
 * before the activity finishes; on status 0 the server's message is shown and the screen stays
 * open.
 */
package com.qualatec.express.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;

public class EditNameActivity extends BaseActivity2 implements View.OnClickListener{
	private EditText mNameEdit;
	Button mOKButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.edit_name);
		super.findViewById();
		getAppTitle().setTitle("修改昵称");

		mOKButton = (Button) findViewById(R.id.edit_name_ok_button);
		mOKButton.setOnClickListener(this);
		setButtonEnableStyle(mOKButton, false);
		
		mNameEdit = (EditText) findViewById(R.id.edit_name_edittext);
		// The watcher is added before setText, so it also receives the change made by the
		// prefilled name.
		mNameEdit.addTextChangedListener(new NameTextWatcher(this));
		String nickName = getIntent().getStringExtra("item");
		mNameEdit.setText(nickName);
		setCursorToLast(mNameEdit);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.edit_name_ok_button: 
			String nickname = mNameEdit.getText().toString();
			// An empty field stops here with a toast, and no request is sent.
			if(TextUtils.isEmpty(nickname)){
				showToast("请填写您的姓名");
				return;
			}
			showLoadingDialog(null);
			RequestManager.getInstance().updateUserName(nickname);
			break;
		}
	}

	@Override
    public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1122: {
			cancelLoadingDialog();
			AppResult<?> res = ResultParser.parseResult(msg.obj);
			if(res != null) {
				// Statuses other than 1 and 0 only close the dialog, with no toast.
				switch(res.getStatus()) {
				case 1:
					showToast("修改成功");
					AppState.setUserName(mNameEdit.getText().toString());
					Intent intent=new Intent();
					intent.putExtra("nickname", mNameEdit.getText().toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
					break;
				case 0:
					showToast(res.getMessage());
					break;
				}
			}
		}
			break;
		}
        return true;
    }
}
