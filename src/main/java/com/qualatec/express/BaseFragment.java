/*
 * Shared base for the app's fragments: it wires up the title bar, an optional swipe-refresh
 * layout, a loading bar and an empty-list hint, and offers helpers for toasts, dialogs, shared
 * preferences and starting activities. findViewById must run before the title or view helpers are
 * used, since it creates titleMgr and looks up the views they touch. Hiding work is posted to the
 * UI thread through small task objects. A login gate keeps the last intent and target class
 * between startActivityWhenLogin and onActivityResult.
 */
package com.qualatec.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualatec.express.logic.AppState;
import com.landavia.bhi.login.LoginActivity;

import droid.frame.App;
import droid.frame.activity.title.ActivityTitleBar;
import droid.frame.activity.title.TitleButton;
import droid.frame.fragment.FrameBaseFragment;
import com.qualatec.express.model.Const;
import com.qualatec.express.view.AppLoading;
import droid.frame.utils.misc.SharedPrefUtils;

public abstract class BaseFragment extends FrameBaseFragment {
	protected final int CLOSE = 1000000;

	ProgressBar mProgressBar;
	private TextView mEmptyView;

	protected void findViewById() {
		super.findViewById();
		// titleMgr is created here and nowhere else, so setTitle, setCommonTitle and getTitleMgr
		// depend on this call having run.
		titleMgr = new ActivityTitleBar(BaseFragment.this);
		titleMgr.initView();
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// The progress bar and empty text are found by resource name, so layouts without them
		// leave the fields null, and every later use checks for null.
		mProgressBar = (ProgressBar) findViewById(getResources().getIdentifier("loading_progressBar", "id",
				getActivityContext().getPackageName()));
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
		mEmptyView = (TextView) findViewById(getResources().getIdentifier("empty_text", "id",
				getActivityContext().getPackageName()));
		if (mEmptyView != null) {
			// The parent container, not the text itself, is hidden and later toggled by
			// setEmptyView.
			ViewGroup vg = (ViewGroup) mEmptyView.getParent();
			vg.setVisibility(View.GONE);
		}
	}

	protected void onRefreshComplete() {

		if (mSwipeLayout != null) {
			// Stopping the refresh is posted to the UI thread, so this can be called from a worker
			// thread.
			getActivityContext().runOnUiThread(new StopFragmentRefreshTask(this));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivityContext() != null && getActivityContext().getApplication() != null) {
			// The crash handler is installed again on every resume and replaces any default
			// handler set elsewhere.
			Thread.setDefaultUncaughtExceptionHandler(((ExpressApplication) getActivityContext().getApplication())
					.getCrashHandler());
		}
	}

	public void setCommonTitle(String title) {
		// Back button on the left, the title text in the center, and null for the right slot.
		setTitle(titleMgr.createBackButton(), new TitleButton(0, title, null), null);
	}

	public void setTitleBackground(int res) {
		findViewById(R.id.app_title_layout).setBackgroundResource(res);
	}

	private ActivityTitleBar titleMgr;
	AppLoading loading;
	protected SwipeRefreshLayout mSwipeLayout;

	/**
	 * 设置标题
	 * 
	 * @param titles
	 *            按钮
	 */
	public void setTitle(TitleButton... titles) {

		// The index picks the slot: 0 is left, 1 is center and 2 is right. Buttons past the third
		// are ignored, and an empty call changes nothing.
		for (int i = 0; i < titles.length; i++) {
			TitleButton title = titles[i];
			if (i == 0) {
				titleMgr.setButton(titleMgr.getLeftButton(), title, 0);
			} else if (i == 1) {
				titleMgr.setButton(titleMgr.getCenterButton(), title, 1);
			} else if (i == 2) {
				titleMgr.setButton(titleMgr.getRightButton(), title, 2);
			}
		}
	}

	public boolean isEmpty(Object obj) {
		// Any object whose string form is blank counts as empty, so "  " or a null both return
		// true.
		if (obj == null || obj.toString().trim().length() == 0) {
			return true;
		}
		return false;
	}

	public ExpressApplication getApp() {
		return (ExpressApplication) getActivityContext().getApplication();
	}

	public ActivityTitleBar getTitleMgr() {
		return titleMgr;
	}

	public void showLoadingBar() {

		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	public void cancelLoadingBar() {
		getActivityContext().runOnUiThread(new HideProgressTask2(this));
	}

	protected void setEmptyTextView(TextView v) {
		mEmptyView = v;
	}

	public void setEmptyView(ViewGroup vg, String emptyTips) {
		// Only ListView and GridView are handled; other containers leave the hint unchanged.
		if (mEmptyView != null && (vg instanceof ListView || vg instanceof GridView)) {
			AbsListView alv = (AbsListView) vg;
			// A missing adapter counts as empty, the same as a count of zero.
			if (alv != null && alv.getAdapter() != null && alv.getAdapter().getCount() != 0) {
				((View) mEmptyView.getParent()).setVisibility(View.GONE);
			} else {
				((View) mEmptyView.getParent()).setVisibility(View.VISIBLE);
				// Blank tips keep whatever text the hint already shows.
				if (!isEmpty(emptyTips)) {
					mEmptyView.setText(emptyTips);
				}
			}
		}
	}

	public void showToast(String msg) {
		App.getHandler().post(new ShowToastTask2(this, msg));
	}

	public void setSharedPref(String key, String value) {
		SharedPrefUtils.put(key, value);
	}

	public String getSharedPref(String key) {
		return SharedPrefUtils.get(key);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false, so messages are never marked as handled here.
		return false;
	}

	public void showLoadingDialog(String msg) {
		getActivityContext().runOnUiThread(new ShowLoadingTask2(this, msg));

	}

	protected void cancelLoadingDialog() {
		getActivityContext().runOnUiThread(new DismissLoadingTask2(this));
	}

	/**
	 * 设置button的可用，不可用样式
	 * 
	 * @param btn
	 *            按钮
	 * @param isEnable
	 *            是否可用
	 */
	public void setButtonEnableStyle(Button btn, boolean isEnable) {
		// setBackgroundResource can replace the view's padding with the drawable's own, so the
		// padding is saved first and restored after the change.
		int paddingBottom = btn.getPaddingBottom();
		int paddingTop = btn.getPaddingTop();
		int paddingRight = btn.getPaddingRight();
		int paddingLeft = btn.getPaddingLeft();
		if (isEnable) {
			btn.setBackgroundResource(R.drawable.app_button_selector);
			btn.setTextColor(getResources().getColorStateList(R.color.app_buttoncolor_selector));
		} else {
			btn.setBackgroundResource(R.drawable.app_button_bg_disable);
			btn.setTextColor(getResources().getColor(R.color.white));
		}
		btn.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	// 未登录时先打开登录页，登录成功后在onActivityResult中再打开目标页面；keys按键值对依次放入extras
	public void startActivityWhenLogin(Class<?> cls, String... keys) {
		nextActivity = cls;
		Intent intent = new Intent();
		if (!isLogin()) {
			intent.setClass(getActivityContext(), LoginActivity.class);
		} else {
			intent.setClass(getActivityContext(), nextActivity);
		}
		// Keys are read as key-value pairs, so ("id","5","name") adds only id=5 and drops the
		// unpaired last key.
		for (int i = 0; i < keys.length; i += 2) {
			if (i + 1 < keys.length) {
				intent.putExtra(keys[i].toString(), keys[i + 1]);
			}
		}
		oldIntent = intent;
		// Both branches use the login request code, but the result handler only acts when the
		// saved intent targeted the login screen.
		startActivityForResult(intent, Const.RequestCode.login);
	}

	/**
	 * Filled by startActivityWhenLogin and read by onActivityResult to replay the original request
	 * after login.
	 */
	private Intent oldIntent;
	private Class<?> nextActivity = null;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result opens the remembered target.
		if (requestCode == Const.RequestCode.login && resultCode == Activity.RESULT_OK && oldIntent != null
				&& LoginActivity.class.getName().equals(oldIntent.getComponent().getClassName())) {
			Intent intent = new Intent();
			intent.setClass(getActivityContext(), nextActivity);
			// Copies the extras gathered from keys, so the target gets the same values it would
			// have had without the login step.
			intent.putExtras(oldIntent);
			startActivity(intent);
		}
	};

	public void startActivity(Class<?> activity) {
		Intent intent = new Intent();
		intent.setClass(getActivityContext(), activity);
		startActivity(intent);
	}

	/**
	 * Despite the parameter name, the class is the service to stop, addressed with an explicit
	 * intent.
	 */
	public void stopService(Class<?> activity) {
		Intent intent = new Intent();
		intent.setClass(getActivityContext(), activity);
		getActivityContext().stopService(intent);
	}

	public boolean isLogin() {
		return AppState.isLoggedIn();
	}

	/**
	 * Starts true, and only setCurrentShow changes it.
	 */
	protected boolean isCurrentShow = true;

	public boolean isCurrentShow() {
		return isCurrentShow;
	}

	public void setCurrentShow(boolean isCurrentShow) {
		this.isCurrentShow = isCurrentShow;
	}

}
