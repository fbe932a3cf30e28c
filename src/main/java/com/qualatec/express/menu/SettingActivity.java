/*
 * Shows the cached user name, opens EditNameActivity to change it, and handles logout. The name is
 * read from AppCache when the views are set up, and again when the edit screen returns RESULT_OK
 * for request 100. Logout is refused while AppCache holds an order. Otherwise it clears the cached
 * user, logs out of the XMPP service if there is one, clears shared preferences and cached orders,
 * and finishes the screen.
 */
package com.qualatec.express.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.model.UserBean;
import com.qualatec.express.tools.SharedPref;

import droid.frame.xmpp.XMPPApp;
import droid.frame.xmpp.XMPPServiceEntry;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView mUserName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.setting);
		super.findViewById();
		
		setCommonTitle("设置");
		
		findViewById(R.id.setting_edit_name).setOnClickListener(this);
		findViewById(R.id.setting_quit_button).setOnClickListener(this);
		mUserName = (TextView) findViewById(R.id.setting_username);
		UserBean user = AppCache.getUser();
		// A missing user or name shows an empty string instead of failing.
		if (user != null && user.getName() != null) {
			mUserName.setText(user.getName());
		} else {
			mUserName.setText("");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_edit_name:
			Intent intent = new Intent(this, EditNameActivity.class);
			// The name currently shown is passed as the "item" extra.
			intent.putExtra("item", mUserName.getText().toString());
			startActivityForResult(intent, 100);
			break;
		case R.id.setting_quit_button:	//退出
			OrderBean order = AppCache.getOrder();	//判断是否存在未完成订单，存在则无法登出
			if (order != null) {
				showToast("您有未完成的订单, 无法退出");
				return;
			}
			
			// An exception while clearing the user or logging out is printed and swallowed, so the
			// preference and order cleanup below still runs.
			try {
				AppCache.setUser(null);
				XMPPServiceEntry serviceEntry = XMPPApp.getXmppServiceEntry();
				if (serviceEntry != null) {
					serviceEntry.logout(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			SharedPref.clearData();
			AppCache.removeOrderAlls();
			finish();
			break;
		default:
			
			break;
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == RESULT_OK) {
			UserBean user = AppCache.getUser();
			// This expects AppCache to hold a user at this point. A null user throws here.
			mUserName.setText(user.getName());
		}
	}
	
}
