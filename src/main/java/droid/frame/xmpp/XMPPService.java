/*
 * Android Service that hosts the XMPP client and exposes it to other components through a binder
 * stub. It stores itself, and a Handler created in onCreate on the main thread, in static fields
 * that the other services use to post notifications. Each start command calls reLogin when
 * XMPPClient reports no login, enters the foreground if asked, and starts the heartbeat. Binder
 * calls forward to LoginService, FriendService, MessageService and XMPPClient. Friend list,
 * search, info and nickname updates run on a cached thread pool; the rest run on the calling
 * binder thread.
 */
package droid.frame.xmpp;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import droid.frame.utils.misc.Logger;
import droid.frame.utils.android.Notify;
import droid.frame.utils.net.NetReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.packet.Presence;

@SuppressLint("NewApi")
public class XMPPService extends Service {

	/**
	 * Callback set through registerCallback; null until then and replaced on each registration.
	 */
	private XMPPAppEntry xmppAppEntry;
	private static Handler mHandler; // 主线程的Handler
	private ExecutorService executorService;
	private static XMPPService instance;

	public XMPPService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mHandler = new Handler();
		// Cached pool: it creates threads as needed for the friend operations and reuses idle
		// ones.
		executorService = Executors.newCachedThreadPool();
		Logger.log("xmpp", "onCreate: xmppService服务启动");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		boolean isConnected = XMPPClient.getInstance().isLoginSuccess();
		Logger.log("xmpp:beat", "xmpp connection == " + isConnected);

		if (isConnected == false) {
			Logger.log("xmpp:conn", NetReceiver.isConnected());
			Logger.log("xmpp:service:beat", "连接失效 -- reLogin");
			LoginService.getInstance().reLogin();
		}

		// Foreground mode is entered only when the start intent has the extra "fore" set to true;
		// a null intent, as on a sticky restart, skips it.
		if (intent != null && intent.getBooleanExtra("fore", false)) {
			Notify.getInstance().startForeground(this);
		}

		XMPPBeat.getInstance().start(this);

		// The value returned is the base Service's, which by default is START_STICKY, so the
		// system restarts the service after killing it.
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.log("xmpp", "onBind: ");
		return serviceBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Anything listening for the heartbeat intent gets one more beat as the service goes away.
		sendBroadcast(new Intent("droid.intent.start_main_process"));
		sendBroadcast(new Intent("droid.intent.action_xmpp_beat"));
	}

	private IBinder serviceBinder = new XMPPServiceEntry.Stub() {

		@Override
		public void registerCallback(XMPPAppEntry callback) throws RemoteException {
			xmppAppEntry = callback;
		}

		@Override
		public void login(String username, String password) throws RemoteException {
			LoginService.getInstance().login(username, password);
		}

		@Override
		public void relogin() throws RemoteException {
			LoginService.getInstance().reLogin();
		}

		@Override
		public void logout(boolean isNotify) throws RemoteException {
			// Also stops the heartbeat thread; isNotify is passed through to disconnect.
			XMPPClient.getInstance().disconnect(isNotify);
			XMPPBeat.getInstance().stop();
		}

		@Override
		public int getLoginState() throws RemoteException {
			// Returns 2 only while the connection is live and login succeeded; otherwise getState
			// resets the state and returns 0.
			int state = LoginService.getInstance().getState();

			return state;
		}

		@Override
		public void friendUpdateList(final boolean emptyOverride)
				throws RemoteException {

			// Runs off the binder thread: it refreshes the friend list first, then maps presence
			// status onto friends.
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					FriendService.getInstance().updateFriendList(emptyOverride);
					FriendService.getInstance().updateStauts2FriendMap();
				}
			});
		}

		@Override
		public void friendSearch(final String keywords) throws RemoteException {

			executorService.execute(new Runnable() {
				@Override
				public void run() {
					FriendService.getInstance().friendSearch(keywords);
				}
			});
		}

		@Override
		public void friendGetInfo(final String userName) throws RemoteException {

			executorService.execute(new Runnable() {
				@Override
				public void run() {
					FriendService.getInstance().friendGetInfo(userName);
				}
			});

		}

		// Accept, add, delete, message sending and image updates run synchronously on the binder
		// thread.
		@Override
		public void friendRequest2Accept(String jid, boolean accept,
				String message) throws RemoteException {
			FriendService.getInstance().friendRequest2Accept(jid, accept,
					message);
		}

		@Override
		public void friendRequest2Add(String userJid) throws RemoteException {
			FriendService.getInstance().friendRequest2Add(userJid);
		}

		@Override
		public void friendDelete(String userJid) throws RemoteException {
			FriendService.getInstance().friendDelete(userJid);
		}

		@Override
		public void sendMessage(String toUserJid, String content,
				String localImagePath, int pk) throws RemoteException {

			MessageService.getInstance().sendMessgae(toUserJid, content,
					localImagePath, pk);

		}

		@Override
		public void userUpdateMyInfo(final String nickname)
				throws RemoteException {

			executorService.execute(new Runnable() {
				@Override
				public void run() {
					FriendService.getInstance().userUpdateMyInfo(nickname);
				}
			});

		}

		@Override
		public void setPresence(int state) {
			// Maps 0 to unavailable and 1 to available; any other value is ignored.
			if (state == 0) {
				LoginService.getInstance().setPresence(Presence.Type.unavailable);
			} else if (state == 1) {
				LoginService.getInstance().setPresence(Presence.Type.available);
			}
		}

		@Override
		public void setMyImage(byte[] image) throws RemoteException {
			FriendService.getInstance().userUpdateMyImage(image);
		}

	};

	public XMPPAppEntry getXMPPAppEntry() {
		return xmppAppEntry;
	}

	/**
	 * Null until onCreate has run.
	 */
	public static XMPPService getInstance() {
		return instance;
	}

	/**
	 * Used by LoginService and MessageService to post notifications to the main thread; null
	 * before onCreate.
	 */
	public static Handler getHandler() {
		return mHandler;
	}

}
