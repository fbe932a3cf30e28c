/*
 * Reacts to connectivity-change and heartbeat broadcasts by starting XMPPService, then posting a
 * delayed HandlerMgr message: what -1 for network changes, 9999 for beats.
 */
package droid.frame.xmpp.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.util.Log;

import droid.frame.activity.HandlerMgr;
import droid.frame.utils.net.NetReceiver;
import droid.frame.xmpp.XMPPService;

/**
 * 
 * 网络联通/断开监听
 * 
 */
public class XMPPNetReceiver extends NetReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (intent == null) {
			return;
		}
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			Log.d("NetReceiver", "NET_网络有变更");
			Intent service = new Intent();
			service.setClass(context, XMPPService.class);
			context.startService(service);// 唤醒XMPP_Service
			// 通知接受者 网络联通/断开了
			Message msg = Message.obtain();
			msg.what = -1;
			// Drops any pending -1 message first, so a burst of connectivity broadcasts yields one
			// notification after the 500 ms delay.
			HandlerMgr.removeMessage(-1);
			HandlerMgr.sendMessage(msg, 500);
		} else if ("droid.intent.action_xmpp_beat".equals(intent.getAction())) {
			Intent service = new Intent();
			service.setClass(context, XMPPService.class);
			context.startService(service);// 唤醒XMPP_Service
			Message msg = Message.obtain();
			msg.what = 9999;
			// Pending 9999 messages are not removed here, so rapid beats can queue several.
			HandlerMgr.sendMessage(msg, 500);
		}
	}
}
