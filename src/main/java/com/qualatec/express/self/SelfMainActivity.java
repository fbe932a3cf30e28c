/*
 * Entry screen for sending with a delivery bag. It offers scanning a bag with AppCaptureActivity,
 * or a web page on getting one under request 102. An OK 102 result checks unpaid orders for
 * logged-in users; the reply comes as message 1017. Success, or no login, leads to startGoHome,
 * which opens the camera (103). A photo is stored in AppState's receiver as type 0, and the
 * receiver picker follows (104). First-run keys 3 and 4 open SelfUserPassportActivity with that
 * "type".
 */
package com.qualatec.express.self;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.app.AppCaptureActivity;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.menu.WebViewActivity;
import com.qualatec.express.model.Const;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.tools.FirstRunPrefs;
import com.landavia.bhi.receiver.ReceiverCameraActivity;
import com.landavia.bhi.receiver.ReceiverTabFragmentActivity;

import droid.frame.activity.title.TitleButton;
import com.qualatec.express.tools.Umeng;

/**
 * 自助寄件-主界面
 */
public class SelfMainActivity extends BaseActivity2 implements OnClickListener {
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the guide activity opens on top of this already built
		// screen.
		if (FirstRunPrefs.isFirstRun(3)) {
			Intent intent = new Intent();
			intent.putExtra("type", 3);
			intent.setClass(getContext(), SelfUserPassportActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.self_main);
		super.findViewById();
		// The title button opens the same guide activity but with no "type" extra.
		getAppTitle().setTitle("投递袋寄件", new TitleButton(R.drawable.menu_feedback, new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), SelfUserPassportActivity.class));
			}
		}));
		
		findViewById(R.id.self_hasbag).setOnClickListener(this);
		findViewById(R.id.self_hasNobag).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 初始化  绑定投递袋
		case R.id.self_hasbag: {
			// 统计
			Umeng.onEvent(getContext(), "selfbag_scan_click");
			// 启动扫描
			Intent intent = new Intent();
			intent.setClass(getContext(), AppCaptureActivity.class);
			// Request scan_bag has no branch in onActivityResult here, so its result goes to the base
			// class.
			startActivityForResult(intent, Const.RequestCode.scan_bag);
			break;
		}
		// 如何获取投递袋
		case R.id.self_hasNobag:
			// 统计
			Umeng.onEvent(getContext(), "selfbag_noBag_click");
			// 启动网页
			Intent intent = new Intent();
			intent.setClass(getContext(), WebViewActivity.class);
			intent.putExtra("title", "如何获取投递袋");
			startActivityForResult(intent, 102);
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handle = false;
		switch (msg.what) {
		// The reply to queryUnPayOrderCount, which closes the dialog shown before the request.
		// Success goes on to the camera; failure shows the server message and stays here.
		case 1017:
			cancelLoadingDialog();
			
			AppResult<?> result = ResultParser.parseResult(msg.obj);
			if (result.isSuccess()) {
				startGoHome();
			}else {
				showToast(result.getMessage());
			}
			handle = true;
			break;
		default:
			handle = super.handleMessage(msg);
			break;
		}
		return handle;
	}
	
	/**
	 * 开始初始化和拍照
	 */
	private void startGoHome(){
		Intent intent = new Intent();
		intent.setClass(getContext(), ReceiverCameraActivity.class);
		// The camera starts first, so on first run the key-4 guide opens on top of it.
		startActivityForResult(intent, 103);
		// 第一次运行
		if (FirstRunPrefs.isFirstRun(4)) {
			intent = new Intent();
			intent.putExtra("type", 4);
			intent.setClass(getContext(), SelfUserPassportActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		if (requestCode == 102
				&& resultCode == RESULT_OK) {	// 如何获取投递袋 成功了   填写信息吧
			// 校验登录
			if (isLogin()) {
				showLoadingDialog(null);
				// 检查是否有订单在等待支付
				RequestManager.getInstance().queryUnPayOrderCount();
			}else {
				startGoHome();
			}
		}else if (requestCode == 103
				&& resultCode == RESULT_OK) { // 拍照啦
			// 获取添加收件人
			String path = result.getStringExtra("file");
			ReceiverBean receiver = AppState.getReceiver();
			// A reused receiver keeps its other fields and only loses the sender; type 0 marks the
			// ordinary mode, unlike type 1 in SelfFormInfoActivity.
			if (receiver == null) {
				receiver = new ReceiverBean();
				AppState.setReceiver(receiver);
			} else {
				receiver.setSender(null);
			}
			// 普通模式
			receiver.setType(0);
			receiver.setGoodsImage(path);
			// 开始填写收件人信息
			Intent intent = new Intent();
			intent.setClass(getContext(), ReceiverTabFragmentActivity.class);
			startActivityForResult(intent, 104);
		} else if (requestCode == 104
				&& resultCode == RESULT_OK) { // 选择了收件人
		} else {
			super.onActivityResult(requestCode, resultCode, result);
		}
	}
}
