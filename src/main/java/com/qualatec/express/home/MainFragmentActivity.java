/*
 * Hosts a left drawer holding MenuFragment and a content frame whose fragment follows the current
 * order's status. onCreate first routes from the cached order, then asks RequestManager to load
 * the index page. handleMessage parses a code-1000 reply into AppConfigBean, stores it, may open
 * UpgradeActivity, and routes again with the server's order id and status. switchView replaces the
 * content only when the fragment class changes. The static instance is set in onCreate and cleared
 * in onDestroy, so getInstance returns null after destruction.
 */
package com.qualatec.express.home;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.qualatec.express.ExpressApplication;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.upgrade.UpgradeActivity;
import com.qualatec.express.menu.MenuFragment;
import com.qualatec.express.model.AppConfigBean;
import com.qualatec.express.model.CheckUpdateModel;
import com.qualatec.express.model.OrderBean;
import com.qualatec.express.order.OrderPayActivity;
import com.qualatec.express.tools.SharedPref;
import com.qualatec.express.tools.Umeng;
import com.qualatec.express.view.AppLoading;
import com.qualatec.express.app.AppWebDialog;
import com.landavia.bhi.HomeFragment2;
import com.landavia.bhi.OrderAcceptedFragment;
import com.landavia.bhi.OrderWaitFragment;

import droid.frame.activity.ActivityManager2;
import droid.frame.fragment.BaseFragmentActivity;
import droid.frame.fragment.FragmentRegistry;
import droid.frame.fragment.FrameBaseFragment;
import droid.frame.utils.misc.ToastUtils;
import droid.frame.utils.misc.Logger;
import droid.frame.utils.misc2.TextHelper;

public class MainFragmentActivity extends BaseFragmentActivity {

	private final String TAG = "MainFragmentActivity";
	private static MainFragmentActivity instance;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerLeft;
	private MenuFragment mMenuFragment;
	private FrameBaseFragment mContentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		resetWindowFlags = false;
		super.onCreate(savedInstanceState);

		getIntent();

		RequestManager.getInstance().startBackgroundTask();

		instance = this;
		setContentView(R.layout.main_fragment);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLeft = (LinearLayout) findViewById(R.id.left_drawer);

		mMenuFragment = new MenuFragment();
		FragmentRegistry.getInstance(this).addFragment(mMenuFragment, R.id.left_drawer);

		OrderBean order = AppCache.getOrder();
		int userId = AppCache.getUserId();
		// A user id of 0 or no cached order routes as orderId 0, which shows the home page.
		if (userId == 0 || order == null) {
			handleHomePage(0, 0);
		} else {
			handleHomePage(order.getId(), order.getStatus());
		}

		// Swiping the drawer open or shut also goes through openDrawer/closeDrawer, so
		// MenuFragment is told in every case.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {

			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {

			}

			@Override
			public void onDrawerOpened(View arg0) {
				openDrawer();
			}

			@Override
			public void onDrawerClosed(View arg0) {
				closeDrawer();
			}
		});

		RequestManager.getInstance().loadIndexPage(this);
	}

	/**
	 * Picks the screen from the status. Order id 0, or status 7 or 10, shows HomeFragment2 and
	 * clears the cached order. Status 1 or 2 shows OrderWaitFragment, 3 or 4 shows
	 * OrderAcceptedFragment, and 5 or 6 opens OrderPayActivity. Any other status, for example 8,
	 * leaves the screen as it is.
	 */
	public void handleHomePage(int orderId, int orderStatus) {
		Logger.log("mainFragment:handleHomePage", orderId + " " + orderStatus);
		if (orderId == 0 || 
				orderStatus == 7 || orderStatus == 10) {// 首页
			switchView(new HomeFragment2());
			AppCache.setOrder(null);
		} else if (orderStatus == 1 || orderStatus == 2) {// 等待接单
			mContentFragment = new OrderWaitFragment();
			switchView(mContentFragment);
		} else if (orderStatus == 3 || orderStatus == 4) {// 已接单
			mContentFragment = new OrderAcceptedFragment();
			switchView(mContentFragment);
		} else if (orderStatus == 5 || orderStatus == 6) {// 等待支付
			//支付页面
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	        // The check on the top activity of the current task keeps a second OrderPayActivity
	        // from being started over one that is already showing.
	        ComponentName cn = manager.getRunningTasks(2).get(0).topActivity; 
	        if (!cn.getShortClassName().equals(".order.OrderPayActivity")) {
	        	Intent intent = new Intent();
				intent.setClass(MainFragmentActivity.this,
						OrderPayActivity.class);
				// When the switch happens, this activity finishes as well, so OrderPayActivity
				// replaces it instead of sitting above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
		        finish();
			}
		}
	}

	public void openDrawer() {
		mDrawerLayout.openDrawer(mDrawerLeft);
		mMenuFragment.openDrawer();
	}

	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mDrawerLeft);
		mMenuFragment.closeDrawer();
	}

	/**
	 * Compares against the fragment now registered in content_frame. For example, calling
	 * handleHomePage(0, 0) twice keeps the first HomeFragment2 and throws away the second one.
	 */
	public void switchView(FrameBaseFragment contentFragment) {
		FrameBaseFragment fragment = FragmentRegistry.getInstance(this).getFragment(R.id.content_frame);
		Logger.log("switch", fragment);
		if (fragment == null || 
				fragment.getClass() != contentFragment.getClass()) {
			mContentFragment = contentFragment;
			FragmentRegistry.getInstance(this).addFragment(mContentFragment, R.id.content_frame);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the drawer panel is shown, Back only closes it and the key is consumed;
			// otherwise the default handling runs.
			if (mDrawerLeft.isShown()) {
				closeDrawer();
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed2() {
		ActivityManager2.finishAll();
	}

	public static MainFragmentActivity getInstance() {
		return instance;
	}

	@Override
	public void onResume() {
		super.onResume();

		// 注册Umeng统计Activity
		Umeng.onResume(TAG, this);

		// The app's crash handler is installed again as the default on each resume.
		Thread.setDefaultUncaughtExceptionHandler(((ExpressApplication) getApplication()).getCrashHandler());
	}

	@Override
	public void onPause() {
		super.onPause();

		// 注销Umeng统计Activity
		Umeng.onPause(TAG, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FragmentRegistry.getInstance(this).release(this);
		instance = null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Network error: show a toast and dismiss the loading view so the screen is not left
		// blocked.
		case -1:// 网络通讯错误
			ToastUtils.showToast("当前网络异常, 请稍后重试");
			AppLoading.getInstance(this).dismiss();
			return true;

		case 1000: {
			final AppResult<AppConfigBean> result = ResultParser.parseResult(msg.obj.toString(),
					AppConfigBean.class);
			// Only status 1 is acted on; any other status falls through to return false.
			switch (result.getStatus()) {
			case 1:
				// runOnUiThread runs the block at once when already on the UI thread and queues it
				// otherwise, and the block starts activities and swaps fragments.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 保存APP配置
						AppConfigBean config = result.getResult();
						// Stored even when null, which clears any earlier config.
						AppCache.setAppConfig(config);

						if (null != config) {
							// 版本更新
							CheckUpdateModel release = config.getRelease();
							if (release != null
									&& release.getIsNeedUpdate() > 0) {
								// Values 1 and 2 both open UpgradeActivity with the release passed
								// as the "item" extra; any value above 2 opens nothing.
								if (release.getIsNeedUpdate() == 2) {
									Intent update = new Intent(
											MainFragmentActivity.this, UpgradeActivity.class);
									startActivity(update.putExtra("item", release));
								} else if (release.getIsNeedUpdate() == 1) {
									Intent update = new Intent(
											MainFragmentActivity.this, UpgradeActivity.class);
									startActivity(update.putExtra("item", release));
								}
							}

							// 首页显示
							AppCache.setOrderId(config.getOrderId());
							// With status 5 or 6 this may finish the activity, yet the rest of the
							// block still runs.
							MainFragmentActivity.this.handleHomePage(
									config.getOrderId(),
									config.getOrderStatus());
							
							//价格
							if (TextHelper.isNotEmpty(config.getPriceInfoUrl())) {
								RequestManager.getInstance().priceCache(config.getPriceInfoUrl());
							}
							
							//新用户url,首次打开显示
							if (SharedPref.isFirstOpen(0)) {
								final AppWebDialog dialog = DialogMgr.showWebOrImageDialog(MainFragmentActivity.getInstance(),
										config.getNewUserUrl());
								dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
										@Override
										public void onCancel(DialogInterface d) {
											Logger.log("SharedPref", "onCancel");
											SharedPref.setFirstOpen(0, false);
											Logger.log("SharedPref", SharedPref.isFirstOpen(0));
										}
									});
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									
									@Override
									public void onDismiss(DialogInterface arg0) {
										Logger.log("SharedPref", "onDismiss");
										SharedPref.setFirstOpen(0, false);
										Logger.log("SharedPref", SharedPref.isFirstOpen(0));
									}
								});
							}
							// The new-notice tag is set only when the tracked content is a home
							// fragment, which switchView records only when it actually swaps in a
							// new one.
							if (mContentFragment instanceof HomeFragment2) {
								HomeFragment2 home = (HomeFragment2) mContentFragment;
								home.setTitleRightNewTag(config.getIsHasNotice() > 0 ? true : false);
							}
						} else {
							// A successful reply with no config falls back to the home page.
							MainFragmentActivity.this.handleHomePage(0, 0);
						}
					}
				});
				break;
			}
			break;
		}
		}
		return false;
	}
}
