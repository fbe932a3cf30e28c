/*
 * Hosts the app's main screen: a `DrawerLayout` with a `MenuFragment` in the left drawer and a
 * `HomeFragmentNew` in the content frame. `onCreate` builds both and publishes the activity
 * through a static reference that `onDestroy` clears. `openDrawer` and `closeDrawer` keep the
 * layout and the menu fragment in step. The back key closes the drawer first. `handleMessage`
 * reacts to a network failure code and to a config response with code 1000.
 */
package com.landavia.bhi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.qualatec.express.ExpressApplication;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.e;
import com.qualatec.express.logic.k;
import com.qualatec.express.menu.MenuFragment;
import com.qualatec.express.model.AppConfigBean;
import com.qualatec.express.tools.g;
import com.qualatec.express.tools.i;
import com.landavia.bhi.login.GuildActivity;
import com.landavia.ui.dialog.AppLoading;

import droid.frame.fragment.BaseFragmentActivity;
import droid.frame.fragment.FrameBaseFragment;
import droid.frame.fragment.f;

public class MainFragmentActivity extends BaseFragmentActivity {
	/**
	 * Non-null only between `onCreate` and `onDestroy`; callers of `getInstance` get null outside
	 * that span.
	 */
	private static MainFragmentActivity instance = null;
	private final String TAG = "MainFragmentActivity";

	FrameBaseFragment mContentFragment;
	private MenuFragment mMenuFragment;

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSystemBar(null);
		super.onCreate(savedInstanceState);

		e.a().f();
		instance = this;
		setContentView(R.layout.main_fragment);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLeft = (LinearLayout) findViewById(R.id.left_drawer);

		mMenuFragment = new MenuFragment();
		f.a(mMenuFragment, new int[] { R.id.left_drawer });

		mContentFragment = new HomeFragmentNew();
		switchView(mContentFragment);

		if (g.a(2)) {
			Intent intent = new Intent();
			intent.setClass(getContext(), GuildActivity.class);
			startActivity(intent);
		}

		mDrawerLayout.setDrawerListener(new a_2(this));
	}

	/**
	 * Called from the home fragment's menu button; the menu fragment is told as well, so both
	 * sides see the same drawer state.
	 */
	public void openDrawer() {
		mDrawerLayout.openDrawer(mDrawerLeft);
		mMenuFragment.openDrawer();
	}

	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mDrawerLeft);
		mMenuFragment.closeDrawer();
	}

	private void switchView(FrameBaseFragment fragment) {
		FrameBaseFragment preFragment = f
				.a(R.id.content_frame);
		droid.frame.utils.a.f.a("switch", preFragment);
		// Matches on exact class, so if a `HomeFragmentNew` is already in `content_frame`, that
		// instance is kept and the new one is dropped unused.
		if (preFragment != null
				&& preFragment.getClass() == fragment.getClass()) {
			mContentFragment = preFragment;
			return;
		}
		mContentFragment = fragment;
		f.a(mContentFragment,
				new int[] { R.id.content_frame });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the left drawer is visible, Back only closes it and is consumed; the base
			// class sees the key only when the drawer is hidden.
			if (mDrawerLeft.isShown()) {
				closeDrawer();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void onBackPressed2() {
		droid.frame.activity.a_2.c();
	}

	public static MainFragmentActivity getInstance() {
		return instance;
	}

	@Override
	public void onResume() {
		super.onResume();
		i.a(TAG, this);
		g.a(2, false);
		e.a().a(this);
		// The application's handler is installed again as the process-wide default on every
		// resume.
		Thread.setDefaultUncaughtExceptionHandler(((ExpressApplication) getApplication()).a());
	}

	@Override
	public void onPause() {
		super.onPause();
		i.b(TAG, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		f.a(new int[] {
				R.id.content_frame, R.id.left_drawer });
		instance = null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Only this case returns true; code 1000 and unknown codes fall through to return false
		// even when they are processed.
		case -1:
			droid.frame.utils.a.a_2.a("当前网络异常, 请稍后重试");
			AppLoading.getInstance(MainFragmentActivity.this).dismiss();
			return true;
		case 1000: {
			// Requires `msg.obj` to be non-null, since `toString()` is called on it directly.
			String sourceObj = msg.obj.toString();
			AppResult result = k.a(sourceObj,
					AppConfigBean.class);
			// Only status 1 triggers any work; every other status is ignored without feedback to
			// the user.
			switch (result.getStatus()) {
			case 1:
				e.a().b();
				runOnUiThread(new b_2(this, result));
				break;
			default:
				break;
			}
		}
			break;
		default:
		}
		return false;
	}

}
