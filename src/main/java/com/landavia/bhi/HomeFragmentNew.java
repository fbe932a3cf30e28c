/*
 * Builds the home screen fragment. It sets up a title bar whose left button opens the host
 * activity's drawer and whose right button opens the message notice screen, or the login screen
 * when no one is logged in. It also wires nine clickable areas to one click handler and loads a
 * banner web page. On every resume, `updateView` fills five count labels from the shared config in
 * `AppState`. The title's notice icon is reset after the notice screen returns `RESULT_OK` under
 * request code 102, and whenever the config reports no messages.
 */
package com.landavia.bhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualatec.express.BaseFragment;
import com.qualatec.express.R;
import com.qualatec.express.home.MainFragmentActivity;
import com.qualatec.express.logic.AppState;
import com.qualatec.express.logic.ServerConfig;
import com.qualatec.express.menu.WebViewActivity;
import com.qualatec.express.model.AppConfigBean;
import com.qualatec.express.order.OrderPayActivity;
import com.landavia.bhi.collect.CollectMainActivity;
import com.landavia.bhi.collect.MyParcelActivity;
import com.landavia.bhi.collectpoint.CollectPointMainActivity;
import com.landavia.bhi.coupon.CouponListActivity;
import com.landavia.bhi.login.LoginActivity;
import com.landavia.bhi.msgnotice.MsgNoticeActivity;
import com.landavia.bhi.receiver.ReceiverMainActivity;

import droid.frame.activity.title.TitleButton;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener {
	private WebView mWebView;
	/**
	 * Sized 6 while only indices 1 to 5 are filled, so each index equals the number in its
	 * `home_num_N` id; slot 0 stays null.
	 */
	private TextView[] mTextNums;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_new,
				container, false);
		// The view is registered before `super.onCreateView` and before every `findViewById`
		// below, all of which are called on the fragment rather than on `view`.
		setView(view);
		super.onCreateView(inflater, container, savedInstanceState);
		AppConfigBean config = AppState.getConfig();
		int notice_num = 0;
		if (config != null) {
			notice_num = config.getMessageNum();
		}

		// Three title parts in order: a menu icon that opens the drawer, the app name as text, and
		// the notice icon.
		setTitle(new TitleButton(R.drawable.title_menu_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainFragmentActivity) getActivity()).openDrawer();
					}
				}), new TitleButton(getString(R.string.app_name)),
				new TitleButton(R.drawable.title_notice_selector,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The login screen is started without a request code, so a result
								// from it never reaches `onActivityResult` here.
								if (!AppState.isLoggedIn()) {
									Intent intent = new Intent();
									intent.setClass(getContext(),
											LoginActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent();
									intent.setClass(getContext(),
											MsgNoticeActivity.class);
									// 102: request code of the message notice screen
									HomeFragmentNew.this.startActivityForResult(
											intent, 102);
								}
							}
						}));
		setTitleBackground(android.R.color.transparent);
		findViewById(R.id.app_bottom_line).setVisibility(View.GONE);

		// Every clickable area below uses this fragment as its listener, so all taps end in the
		// single `switch` in `onClick`.
		findViewById(R.id.home_package_send).setOnClickListener(this);
		findViewById(R.id.home_package_collect).setOnClickListener(this);
		findViewById(R.id.home_parcel_layout_1).setOnClickListener(this);
		findViewById(R.id.home_parcel_layout_2).setOnClickListener(this);
		findViewById(R.id.home_parcel_layout_3).setOnClickListener(this);
		
		findViewById(R.id.home_item_layout_1).setOnClickListener(this);
		findViewById(R.id.home_item_layout_2).setOnClickListener(this);
		findViewById(R.id.home_item_layout_3).setOnClickListener(this);
		findViewById(R.id.home_item_layout_4).setOnClickListener(this);
		
		mTextNums = new TextView[6];

		mTextNums[1] = (TextView) findViewById(R.id.home_num_1);
		mTextNums[2] = (TextView) findViewById(R.id.home_num_2);
		mTextNums[3] = (TextView) findViewById(R.id.home_num_3);
		mTextNums[4] = (TextView) findViewById(R.id.home_num_4);
		mTextNums[5] = (TextView) findViewById(R.id.home_num_5);

		mWebView = (WebView) findViewById(R.id.webview);
		// The banner page path is joined to ServerConfig.getServerUrl() with no separator added here, so that prefix has
		// to supply it.
		String url = ServerConfig.getServerUrl() + "static/html/bannerCarousel.html";
		// The banner is loaded once, when the view is created, and is not reloaded in `onResume`.
		mWebView.loadUrl(url);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here means counts and login state are current again after returning from
		// login, the notice screen or any other launched screen.
		updateView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_package_send:
			AppConfigBean config = AppState.getConfig();
			// The payment screen opens only when a config exists, its order id is nonzero and
			// `isOrderPay()` is true; that path skips the login gate used by
			// `startActivityWhenLogin`.
			if (config != null && config.getOrderId() != 0
					&& config.isOrderPay()) {
				Intent intent = new Intent();
				intent.putExtra("orderId", config.getOrderId());
				intent.setClass(getContext(),
						OrderPayActivity.class);
				startActivity(intent);
			} else {
				startActivityWhenLogin(ReceiverMainActivity.class);
			}
			break;
		case R.id.home_package_collect:
			startActivityWhenLogin(CollectMainActivity.class);
			break;
		case R.id.home_parcel_layout_1:
			// The parcel type goes out as a string that matches the layout's number, for example
			// `home_parcel_layout_2` sends "2".
			startActivityWhenLogin(
					MyParcelActivity.class, "parcelType", "1");
			break;
		case R.id.home_parcel_layout_2:
			startActivityWhenLogin(
					MyParcelActivity.class, "parcelType", "2");
			break;
		case R.id.home_parcel_layout_3:
			startActivityWhenLogin(
					MyParcelActivity.class, "parcelType", "3");
			break;
		case R.id.home_item_layout_1:
			startActivityWhenLogin(CouponListActivity.class);
			break;
		case R.id.home_item_layout_2:
			startActivityWhenLogin(
					CollectPointMainActivity.class);
			break;
		case R.id.home_item_layout_3:{
				// Both info screens open the same web activity and differ only in the "title"
				// extra; this intent carries no URL and no login check.
				Intent intent = new Intent();
				intent.setClass(getContext(), WebViewActivity.class);
				intent.putExtra("title", "服务说明");
				startActivity(intent);
			}
			break;
		case R.id.home_item_layout_4:{
			Intent intent = new Intent();
			intent.setClass(getContext(), WebViewActivity.class);
			intent.putExtra("title", "使用帮助");
			startActivity(intent);
		}
		break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from other requests, or with any other result code, leave the title unchanged.
		if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			getTitleMgr().setTitleResource(R.drawable.title_notice_selector, 1, 2);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		int cmd = msg.what;
		return super.handleMessage(msg);
	}

	public void updateView() {
		AppConfigBean config = AppState.getConfig();
		// Real counts appear only when AppState.isLoggedIn() holds, a config exists and the title manager is
		// ready; any other case shows zero in all five.
		if (AppState.isLoggedIn() && config != null && getTitleMgr() != null) {
			int msgCount = config.getMessageNum();
			if (msgCount <= 0) {
				// With a positive message count the icon is left as it is; with zero or a negative
				// count it gets the same reset as after the notice screen.
				getTitleMgr().setTitleResource(R.drawable.title_notice_selector, 1, 2);
			}

			// Each getter feeds the label whose index it shares: arrived, collect, sent, coupons,
			// favourite points.
			mTextNums[1].setText(config.getArrivedNum());
			mTextNums[2].setText(config.getCollectNum());
			mTextNums[3].setText(config.getSendedNum());
			mTextNums[4].setText(config.getCouponsNum());
			mTextNums[5].setText(config.getFavoritePointNum());
		} else {
			mTextNums[1].setText("0");
			mTextNums[2].setText("0");
			mTextNums[3].setText("0");
			mTextNums[4].setText("0");
			mTextNums[5].setText("0");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
