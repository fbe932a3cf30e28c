/*
 * Base for the app's pages: it hides the window title, can tint the status bar, installs an
 * ActivityTitleBar and finds an optional pull-to-refresh layout, and adds helpers for toasts, the
 * loading dialog, empty checks and button styles. Dialog and refresh calls go through
 * runOnUiThread, so worker threads may call them. startActivityWhenLogin and onActivityResult
 * share loginIntent and nextActivity. The first records the target, and the second opens it once
 * the login page returns RESULT_OK. onActivityResult also forwards a scanned bag number to
 * SelfBagInputActivity.
 */
package com.qualatec.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.qualatec.express.logic.AppState;
import com.qualatec.express.model.Const;
import com.qualatec.express.self.SelfBagInputActivity;
import com.qualatec.express.view.AppLoading;
import com.landavia.bhi.login.LoginActivity;

import droid.frame.activity.base.FrameBaseActivity;
import droid.frame.activity.title.ActivityTitleBar;
import droid.frame.compat.StatusBarHelper;
import droid.frame.utils.misc.ToastUtils;

/**
 * 页面基类: 标题栏、加载框、下拉刷新、登录检查
 */
public class BaseActivity2 extends FrameBaseActivity {

	public SwipeRefreshLayout mSwipeLayout;
	AppLoading loading;
	private Handler handler = new Handler();
	private int statusBarColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes ahead of the
		// framework's onCreate; onCreateSuper is the entry that skips it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		onCreateSuper(savedInstanceState);
	}

	/**
	 * 创建页面, 不请求窗口特性
	 */
	protected void onCreateSuper(Bundle savedInstanceState) {
		// 0 is the field's default and means no color was set; setStatusBarColor must run before
		// this to take effect.
		if (statusBarColor != 0) {
			StatusBarHelper.setColor(this, statusBarColor);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		ActivityTitleBar title = new ActivityTitleBar(this);
		title.initView();
		setAppTitle(title);
		// Null when the layout has no swipe_container; onRefreshComplete checks for that.
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	}

	@Override
	public ActivityTitleBar getAppTitle() {
		return (ActivityTitleBar) super.getAppTitle();
	}

	/**
	 * 在onCreateSuper之前调用
	 */
	public void setStatusBarColor(int colorRes) {
		statusBarColor = colorRes;
	}

	public void setTitleBackground(int res) {
		findViewById(R.id.app_title_layout).setBackgroundResource(res);
	}

	public void setTitleBackgroundColor(int color) {
		findViewById(R.id.app_title_layout).setBackgroundColor(color);
	}

	public Activity getContext() {
		return this;
	}

	public Handler getHandler() {
		return handler;
	}

	public void showToast(String msg) {
		ToastUtils.showToast(msg);
	}

	public void showLoadingDialog(String msg) {
		runOnUiThread(new ShowBase2LoadingTask(this, msg));
	}

	public void cancelLoadingDialog() {
		runOnUiThread(new DismissBase2LoadingTask(this));
	}

	protected void onRefreshComplete() {
		if (mSwipeLayout != null) {
			runOnUiThread(new StopRefreshTask(this));
		}
	}

	/**
	 * Null and text that is blank after trim count as empty, e.g. "  " is empty while the number 0
	 * ("0") is not.
	 */
	public boolean isEmpty(Object obj) {
		return obj == null || obj.toString().trim().length() == 0;
	}

	public boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public void setCursorToLast(EditText edit) {
		edit.setSelection(edit.getText().length());
	}

	/**
	 * 设置button的可用，不可用样式
	 */
	public void setButtonEnableStyle(Button btn, boolean isEnable) {
		// Setting a background resource replaces the view's padding with the drawable's own, so
		// the padding is saved here and restored at the end.
		int left = btn.getPaddingLeft(), top = btn.getPaddingTop(), right = btn.getPaddingRight(), bottom = btn
				.getPaddingBottom();
		if (isEnable) {
			btn.setBackgroundResource(R.drawable.app_button_selector);
			btn.setTextColor(getResources().getColorStateList(R.color.app_buttoncolor_selector));
		} else {
			btn.setBackgroundResource(R.drawable.app_button_bg_disable);
			btn.setTextColor(getResources().getColor(R.color.white));
		}
		btn.setPadding(left, top, right, bottom);
	}

	public boolean isLogin() {
		return AppState.isLoggedIn();
	}

	private Intent loginIntent;
	private Class<?> nextActivity;

	/**
	 * 未登录时先打开登录页，登录成功后在onActivityResult中再打开目标页面；keys按键值对依次放入extras
	 */
	public void startActivityWhenLogin(Class<?> cls, String... keys) {
		nextActivity = cls;
		loginIntent = new Intent(this, isLogin() ? cls : LoginActivity.class);
		// keys are read as key, value pairs; an odd last key has no value and is dropped, e.g.
		// ("id","7","x") puts only id=7.
		for (int i = 0; i + 1 < keys.length; i += 2) {
			loginIntent.putExtra(keys[i], keys[i + 1]);
		}
		startActivityForResult(loginIntent, Const.RequestCode.login);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The class-name check opens nextActivity only when the login page was the one started; if
		// the user was already logged in, cls itself ran, and its RESULT_OK must not open it a
		// second time. The extras given to startActivityWhenLogin are copied over.
		if (requestCode == Const.RequestCode.login && resultCode == RESULT_OK && nextActivity != null
				&& LoginActivity.class.getName().equals(loginIntent.getComponent().getClassName())) {
			Intent intent = new Intent(this, nextActivity);
			intent.putExtras(loginIntent);
			startActivity(intent);
		} else if (requestCode == Const.RequestCode.scan_bag && resultCode == RESULT_OK) {
			// 扫到的投递袋编号, 到绑定页校验
			Intent intent = new Intent(this, SelfBagInputActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("bagNo", data.getStringExtra("result"));
			startActivity(intent);
		}
	}
}
