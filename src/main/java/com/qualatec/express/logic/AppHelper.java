/*
 * Provides a lazily created single instance of UI helpers. Image loading hands the URL and view to
 * a background ImageLoadTask. The screen openers build intents from AppState values.
 * formatDuration relies on splitDuration to break milliseconds into hour, minute and second values
 * before padding them.
 */
package com.qualatec.express.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.qualatec.express.MainActivity;
import com.qualatec.express.model.PassportDetailBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.passport.PassportDetailsDialogActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import droid.frame.utils.misc.Logger;

/**
 * app工具类
 */
public class AppHelper {
	private static AppHelper instance;

	private AppHelper() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot both see null and create separate
	 * instances.
	 */
	public static synchronized AppHelper getInstance() {
		if (instance == null) instance = new AppHelper();
		return instance;
	}

	/**
	 * 加载图片（使用缓存）
	 * @param url
	 * @param imageView
	 */
	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, true);
	}
	
	/**
	 * 加载图片
	 * @param url
	 * @param imageView
	 * @param useCache
	 */
	public void loadImage(String url, ImageView imageView, boolean useCache) {
		// A null view has nowhere to show the bitmap, so no request is made and only a warning is
		// logged.
		if (imageView == null) {
			Log.w("app:logic", "imageview为空, url不予请求");
			return;
		}
		// The task fetches on a background thread and sets the bitmap on the UI thread, so this
		// returns before the image appears.
		new ImageLoadTask(this, url, useCache, imageView).execute();
	}

	/**
	 * 打开主界面
	 * @param activity
	 */
	public void openMain(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle data = new Bundle();
		// getOrderId and getUserId may load the stored order or user, and both ids travel as
		// strings, so 0 arrives as "0".
		data.putString("orderId",  String.valueOf(AppState.getOrderId()));
		data.putString("userId",  String.valueOf(AppState.getUserId()));
		data.putSerializable("order", AppState.getOrder()); // 把订单传过去
		intent.putExtras(data);
		activity.startActivity(intent);
		// Resetting the receiver after the launch also deletes its cached copy through
		// AppState.setReceiver.
		AppState.setReceiver((ReceiverBean) null);
	}

	/**
	 * 打开护照详情
	 * @param context
	 * @param item
	 * @param parcelId
	 */
	public void openPassportDetail(Context context, PassportDetailBean item, String parcelId) {
		Intent intent = new Intent();
		intent.setClass(context, PassportDetailsDialogActivity.class);
		intent.putExtra("parcelId", parcelId);
		intent.putExtra("item", item);
		context.startActivity(intent);
	}
	
	/** 拆分倒计时，返回时、分、秒的值 */
	public long[] splitDuration(long timeDiff) {
        // Each unit divides, then wraps: 3,725,000 ms gives 3725 % 60 = 5 s, 62 % 60 = 2 min and 1
        // % 24 = 1 h, and whole days are dropped.
        long second = timeDiff/1000 % 60;
        long minute = timeDiff/60000 % 60;
        long hour = timeDiff/3600000 % 24;
        Logger.log("diff", second);
        return new long[] {
        	hour, minute, second,
        };
    }

    /** 格式化倒计时，同时自动补全0（有值就写值，小于10前面加个0） */
    public String[] formatDuration(long timeDiff) {
    	long[] durations = splitDuration(timeDiff);
    	String[] results = new String[durations.length];
    	for (int i = 0; i < durations.length; i++) {
    		// Padding goes by string length, so 5 becomes "05" and 12 stays "12", while -5 already
    		// has length 2.
    		if (String.valueOf(durations[i]).length() < 2) {
    			results[i] = "0"+durations[i];
    		} else {
    			results[i] = "" + durations[i];
    		}
    	}
        return results;
    }

	/**
	 * 判断否已安装微信应用
	 * @param context
	 * @return
	 */
	public static boolean isWeixinInstalled(Context context) {
		return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
	}

}
