/*
 * Shows the nickname passed in the "name" extra; tapping it or its row opens EditNameActivity with
 * request code 101. When that activity returns RESULT_OK, onActivityResult shows the name from its
 * "nickname" extra, and any other result goes to the base class.
 */
package com.qualatec.express.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;

public class PersonalCenterActivity extends BaseActivity2 implements View.OnClickListener{

	private TextView mNickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.personal_center);
		super.findViewById();
		getAppTitle().setTitle("个人中心");

		mNickname = (TextView) findViewById(R.id.personal_nickname);
		String nickName = getIntent().getStringExtra("name");
		mNickname.setText(nickName);
		mNickname.setOnClickListener(this);
		findViewById(R.id.personal_center_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.personal_nickname:
		case R.id.personal_center_layout:
			Intent nickname = new Intent(getContext(), EditNameActivity.class);
			startActivityForResult(nickname, 101);
		}
	}

	/**
	 * 从修改昵称页面（请求码101）成功返回时，显示新的昵称
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is the value of Activity.RESULT_OK, which EditNameActivity sets after a successful
		// save.
		if(requestCode==101&&resultCode==-1){
			String nickname=data.getStringExtra("nickname");
			mNickname.setText(nickname);
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
