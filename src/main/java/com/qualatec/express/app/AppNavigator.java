/*
 * Static helpers that start other screens. backToHome opens the main page through AppHelper, and
 * onActivityFinish does so only when no MainActivity is among the activities ActivityManager2
 * lists. dial opens the dialer, and navigate tries two map schemes in turn before falling back to
 * a toast.
 */
package com.qualatec.express.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qualatec.express.MainActivity;
import com.qualatec.express.logic.AppHelper;

import droid.frame.App;
import droid.frame.activity.ActivityManager2;
import droid.frame.utils.misc.ToastUtils;

/**
 * 页面跳转: 扫码页的action, 回首页, 拨号, 地图导航
 */
public class AppNavigator {
	/** 扫描驿站二维码, 查询驿站后核对待投递的包裹 */
	public static final String ACTION_SCAN_STATION = "com.qualatec.express.action.SCAN_STATION";
	/** 扫码, 扫描结果返回给调用方 */
	public static final String ACTION_CAPTURE = "com.qualatec.express.action.CAPTURE";

	/**
	 * 回到首页
	 */
	public static void backToHome(Context context) {
		// context must be an Activity, or the cast throws ClassCastException.
		AppHelper.getInstance().openMain((Activity) context);
	}

	/**
	 * 页面关闭时调用: 首页已不在时回到首页
	 */
	public static void onActivityFinish(Context context) {
		for (Activity activity : ActivityManager2.getActivities()) {
			if (activity instanceof MainActivity) {
				return;
			}
		}
		backToHome(context);
	}

	/**
	 * 打开拨号界面
	 */
	public static void dial(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// The application context is not an Activity, so starting from it needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		App.getContext().startActivity(intent);
	}

	/**
	 * 导航到目的地: 百度地图用百度坐标, 没有百度地图时高德地图用高德坐标
	 */
	public static void navigate(String lat, String lng, String gdLat, String gdLng) {
		Context context = App.getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("baidumap://map/direction?destination=" + lat + "," + lng + "&mode=driving"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The same intent and flags are reused with only the URI swapped; this scheme takes
			// the gdLat and gdLng pair instead of lat and lng.
			intent.setData(Uri.parse("androidamap://navi?sourceApplication=" + context.getPackageName()
					+ "&lat=" + gdLat + "&lon=" + gdLng + "&dev=0"));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e2) {
				ToastUtils.showToast("请安装百度地图或高德地图");
			}
		}
	}
}
