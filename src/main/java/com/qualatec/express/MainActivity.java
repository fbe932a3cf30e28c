/*
 * Main screen that holds a left-drawer menu fragment and a home content fragment, and reacts to
 * request results delivered as messages. isFromBackground tracks whether the app left the
 * foreground: it starts true, is recomputed on pause and stop by updateState, and is forced to
 * true by onNewIntent. onResume reloads the index page whenever it is true. The back key first
 * closes the drawer, then defers to back-stack fragments, and otherwise needs two presses to
 * finish all activities. A static instance is published on resume and cleared on destroy.
 */
package com.qualatec.express;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.qualatec.express.home.HomeFragment;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.menu.MenuFragment;
import com.qualatec.express.model.AppConfigBean;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.tools.FirstRunPrefs;
import com.landavia.bhi.login.GuildActivity;

import droid.frame.activity.ActivityManager2;
import droid.frame.fragment.FragmentRegistry;
import droid.frame.fragment.FrameBaseFragment;
import droid.frame.utils.misc.Logger;
import droid.frame.utils.misc.ToastUtils;

import java.util.List;

public class MainActivity extends BaseActivity2 {

	/**
	 * Null before the first onResume and after onDestroy, so callers of getInstance must check for
	 * null.
	 */
	private static MainActivity instance;

	FrameBaseFragment mContentFragment;

	private MenuFragment mMenuFragment;

	private DrawerLayout mDrawerLayout;

	private LinearLayout mDrawerLeft;

	private FragmentRegistry fragmentMgr;

	/**
	 * Starts true so that the very first onResume loads the index page.
	 */
	private boolean isFromBackground = true;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		setStatusBarColor(R.color.transparent);
		super.onCreateSuper(savedInstanceState);
		RequestManager.getInstance().startBackgroundTask();

		fragmentMgr = FragmentRegistry.getInstance(this);

		setContentView(R.layout.main);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLeft = (LinearLayout) findViewById(R.id.left_drawer);

		mMenuFragment = new MenuFragment();
		fragmentMgr.addFragment(mMenuFragment, R.id.left_drawer);

		mContentFragment = new HomeFragment();
		fragmentMgr.addFragment(mContentFragment, R.id.content_frame);

		// When FirstRunPrefs reports a first run for key 2, the guide activity starts on top of
		// this fully built screen.
		if (FirstRunPrefs.isFirstRun(2)) {
			Intent intent = new Intent();
			intent.setClass(this.getContext(), GuildActivity.class);
			this.startActivity(intent);
		}
		mDrawerLayout.requestDisallowInterceptTouchEvent(false);
	}

	public void openDrawer() {
		mDrawerLayout.openDrawer(mDrawerLeft);
		mMenuFragment.openDrawer();
	}

	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mDrawerLeft);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// An open drawer consumes the back key. The case has no break, so when the drawer is
			// hidden control continues to the checks below.
			if (mDrawerLeft.isShown()) {
				closeDrawer();
				return true;
			}
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A fragment on the back stack handles the back key itself
			for (FrameBaseFragment fragment : fragmentMgr.getFragments()) {
				if (fragment.isToBackStack()) {
					return super.onKeyDown(keyCode, event);
				}
			}

			// Press back twice to exit
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
				backCount++;
				Logger.log("onBackPressed", backCount);
				if (backCount == 2) {
					ActivityManager2.finishAll();
				} else {
					ToastUtils.showToast("再按一次返回键退出");
					mHandler.sendEmptyMessageDelayed(1000, DELAY_BACK);
				}
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	public static MainActivity getInstance() {
		return instance;
	}

	/**
	 * mHandler has no field initializer, so this assignment in the constructor is not overwritten.
	 */
	public MainActivity() {
		mHandler = new MainHandler(this);
	}

	private final long DELAY_BACK = 2000;

	private final int MSG_BACK = 1000;

	/**
	 * Counts back presses in onKeyDown; reaching 2 finishes the app.
	 */
	int backCount;

	private Handler mHandler;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// With no order extra, or an order of parcel type 0, the order kept in AppState is queried
		// instead, if there is one.
		OrderBean order = (OrderBean) intent.getSerializableExtra("order");
		if(order == null || order.getParcelType() == 0){
			order = AppState.getOrder();
			if(order != null)
				RequestManager.getInstance().queryPassportDetail(order.getParcelId() + "");
		}else {
			RequestManager.getInstance().queryPassportDetail(order.getParcelId() + "");
		}
		// Forces the next onResume to reload the index page.
		isFromBackground = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		instance = this;
		// Reinstalls the application's crash handler as the default uncaught-exception handler on
		// every resume.
		Thread.setDefaultUncaughtExceptionHandler(((ExpressApplication) getApplication()).getCrashHandler());

		if (isFromBackground) {
			RequestManager.getInstance().loadIndexPage(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// True here means another package's activity is now on top, meaning the app went to the
		// background.
		isFromBackground = updateState(getContext());
	}

	@Override
	protected void onStop() {
		super.onStop();
		isFromBackground = updateState(getContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (fragmentMgr != null) {
			fragmentMgr.release(this);
		}
		instance = null;
	}

	/**
	 * Cases 1000, 1006 and 1522 report the message as unhandled, -1 is swallowed as handled, and
	 * any other code goes to the base class.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean handled;

		switch (msg.what) {

		case -1:
			handled = true;
			break;

		case 1000: {
			try {
				// Parses the app configuration. If the call succeeded or a bean was parsed, it
				// binds the push alias and runs the update check on the UI thread. A parse failure
				// is only printed.
				AppResult result = ResultParser.parseResult(msg.obj, AppConfigBean.class);
				AppConfigBean bean = (AppConfigBean) result.getResult();
				if (result.isSuccess() || bean != null) {
					RequestManager.getInstance().bindPushAlias();
					runOnUiThread(new UpdateCheckTask(this, bean));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handled = false;
			break;
		}

		case 1006: {
			RequestManager.getInstance().loadIndexPage(getContext());
			handled = false;
			break;
		}

		case 1522: {
			AppResult result = ResultParser.parseResult(msg.obj);
			// Reloads the index page only when the result succeeded.
			if (result.isSuccess()) {
				RequestManager.getInstance().loadIndexPage(getContext());
			}
			handled = false;
			break;
		}

		default:
			handled = super.handleMessage(msg);
			break;
		}

		return handled;
	}

	public boolean isFromBackground() {
		return isFromBackground;
	}

	/**
	 * Looks only at the most recent task. It returns true when that task's top activity belongs to
	 * another package, and false when it belongs to this app or the task list is empty.
	 */
	public static boolean updateState(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (!list.isEmpty()) {
			ActivityManager.RunningTaskInfo info = list.get(0);
			if (!info.topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
