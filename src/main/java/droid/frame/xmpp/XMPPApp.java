/*
 * Client side of the XMPP service binding. startXmppService starts and binds the service, and the
 * connection callback stores the service interface and registers the app callback with it.
 * Notifications from the service are reposted to App's handler before MessageDispatcher sends
 * them.
 */
package droid.frame.xmpp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import droid.frame.App;
import droid.frame.activity.MessageDispatcher;

/**
 * 应用端的XMPP入口: 启动并绑定XMPPService, 服务的通知以消息(what=type, arg1=code, obj=message)发给所有界面
 */
public class XMPPApp {

	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected.
	 */
	private static XMPPServiceEntry xmppServiceEntry;

	private static XMPPAppEntry.Stub xmppAppEntry = new XMPPAppEntry.Stub() {

		@Override
		public void notifyMessage(final int type, final int code, final String message) throws RemoteException {
			// notifyMessage can run on a binder thread; posting moves the dispatch onto the
			// handler's thread.
			App.getHandler().post(new Runnable() {
				public void run() {
					MessageDispatcher.sendDelayed(type, code, message);
				}
			});
		}
	};

	private static ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			xmppServiceEntry = XMPPServiceEntry.Stub.asInterface(service);
			try {
				// If registration fails, the entry stays set but no notifications arrive.
				xmppServiceEntry.registerCallback(xmppAppEntry);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			xmppServiceEntry = null;
		}
	};

	/**
	 * 已绑定的服务入口, 未绑定时为null
	 */
	public static XMPPServiceEntry getXmppServiceEntry() {
		return xmppServiceEntry;
	}

	/**
	 * 启动并绑定XMPPService; fore 为 true 时服务以前台通知运行
	 */
	public static void startXmppService(boolean fore) {
		Context context = App.getContext();
		Intent intent = new Intent(context, XMPPService.class);
		intent.putExtra("fore", fore);
		// Starting before binding keeps the service running after the binding is dropped.
		context.startService(intent);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
}
