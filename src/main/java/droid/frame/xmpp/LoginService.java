/*
 * Logs one user into the XMPP connection on a background thread, using credentials from SharedPref
 * when none are given. Both login and reLogin first pass through checkData, which fills in a
 * missing username or password from preferences and caches a UserInfoBean. The worker thread then
 * registers listeners, connects and authenticates. On success, afterLogin stores the password,
 * posts a notification to the service's main-thread Handler, attaches the chat and roster
 * listeners and announces availability. On failure, the state becomes failed and the connection is
 * dropped.
 */
package droid.frame.xmpp;

import droid.frame.utils.misc.Logger;
import droid.frame.utils.android.SharedPref;
import droid.frame.utils.misc2.ObjectCache;
import droid.frame.utils.misc2.TextHelper;
import droid.frame.xmpp.bean.UserInfoBean;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.packet.Presence;

/**
 * 登录 服务
 */
@SuppressWarnings("deprecation")
class LoginService extends BaseService {

	/**
	 * Worker running LoginThread; kept so that a new login request is ignored while the previous
	 * one is still alive.
	 */
	private Thread loginThread;

	private LoginService() {
	}

	private static LoginService instance;
	private String username;
	private String password;
	/**
	 * Current login phase: 0 when idle or reset, otherwise one of the three codes below.
	 */
	private int state = 0;
	private int state_logining = 1;
	private int state_success = 2;
	private int state_failed = 3;

	public static LoginService getInstance() {
		if (instance == null) {
			instance = new LoginService();
		}
		return instance;
	}


	public void login(String username, String password) {
		this.username = username;
		this.password = password;

		// The username is saved before validation, so a later reLogin can recover it even if this
		// attempt fails; the password is saved only in afterLogin.
		SharedPref.put("xmpp_username", username);
		Logger.log("xmpp:login", "正在登录: >> " + username);
		if (checkData() == false) {
			return;
		}

		login();
	}

	/**
	 * Starts at most one worker: does nothing if XMPPClient already reports a login or the
	 * previous worker thread is still running.
	 */
	private void login() {
		if (XMPPClient.getInstance().isLoginSuccess()) {
			Logger.log("xmpp:login", "已登录...");
		} else if (loginThread != null && loginThread.isAlive()) {
			Logger.log("xmpp:login", "线程正在执行。。。");
		} else {
			loginThread = new Thread(new LoginThread());
			loginThread.start();
		}
	}

	/**
	 * Reconnect entry used by the service and by setPresence; if the connection is live and the
	 * state is success, only the after-login steps are rerun.
	 */
	public void reLogin() {
		if (checkData() == false) {
			Logger.log("xmpp:login", "重登录失败。。。");
			return;
		}

		if (isLoginSuccess() == false) {
			login();
		} else {
			afterLogin();
		}
	}

	/**
	 * Fails with state reset to 0 and an error notification when either credential is still empty
	 * after the preference fallback; otherwise caches a UserInfoBean whose uid joins username, "@"
	 * and the XMPP host, so "alice" becomes "alice@" plus the host.
	 */
	private boolean checkData() {
		boolean ok = false;

		if (TextHelper.isEmpty(this.username)) {
			this.username = SharedPref.get("xmpp_username");
		}
		if (TextHelper.isEmpty(this.password)) {
			this.password = SharedPref.get("xmpp_password");
		}

		if (TextHelper.isEmpty(this.username) || TextHelper.isEmpty(this.password)) {

			this.state = 0;
			notifyMessage(10000, 20001, "用户名或密码为空");
		} else {
			ok = true;

			UserInfoBean user = new UserInfoBean();
			user.setUid(this.username + "@"
					+ XMPPClient.getInstance().getXmppHost());
			user.setUsername(this.username);
			ObjectCache.save(user, null);
		}

		return ok;
	}

	/**
	 * 登录前
	 */
	private void beforeLogin() {
		// Runs before connect on every attempt, including the one-level retry.
		FriendService.getInstance().addPacketListener();
	}

	/**
	 * 登录后
	 */
	public void afterLogin() {
		Logger.log("xmpp:login", "登录成功:after-login");
		this.state = this.state_success;

		SharedPref.put("xmpp_password", this.password);

		// Posted to the main-thread Handler because afterLogin normally runs on the login worker;
		// state is read when the Runnable runs, not when it is posted.
		XMPPService.getHandler().post(new Runnable() {
			public void run() {
				notifyMessage(10000, 20000, state + ""); // 成功
			}
		});

		MessageService.getInstance().addChatListener();
		FriendService.getInstance().addRosterListener();

		setPresence(Presence.Type.available);
	}


	/**
	 * Takes the user's current presence from the roster, changes its type and sends it; if the
	 * connection has dropped, it calls reLogin instead. Any exception is printed and swallowed.
	 */
	public void setPresence(Presence.Type type) {
		Logger.log("xmpp:presence", this.username + " >> " + type);

		try {
			Connection conn = XMPPClient.getInstance().getConnection();

			Roster roster = conn.getRoster();
			String xmppId = this.username + "@" + conn.getServiceName();

			Presence presence = roster.getPresence(xmppId);

			presence.setType(type);

			if (conn.isConnected() == false) {
				LoginService.getInstance().reLogin();
			} else {
				conn.sendPacket(presence);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isLoginSuccess() {
		Connection conn = XMPPClient.getInstance().getConnection();

		// Needs both a live connection and the success state, so a success state left over from
		// before a disconnect reads as false.
		boolean ok = conn != null && conn.isConnected()
				&& this.state == this.state_success;

		return ok;
	}

	/**
	 * Any state other than a live success, including 1 while logging in or 3 after a failure, is
	 * reset to 0 and returned as 0.
	 */
	public int getState() {
		if (isLoginSuccess() == false) {
			this.state = 0;
		}
		return this.state;
	}

	private class LoginThread implements Runnable {

		/**
		 * retry is true only on the first call. An already-authenticated session, or the error
		 * "Already logged in to server", disconnects and recurses once with retry false, so
		 * recursion is at most one level deep.
		 */
		private void doLogin(boolean retry) {
			Connection conn = XMPPClient.getInstance().getConnection();
			try {

				beforeLogin();

				state = state_logining;
				conn.connect();

				// 判断是否有authenticated，如果有，则断开连接，即logout
				if (retry && conn.isAuthenticated()) {
					Logger.log("xmpp:login", "用户已授权 -重登- " + username);

					XMPPClient.getInstance().disconnect(false);
					doLogin(false);

				} else {

					conn.login(username, password);
					afterLogin();
				}

			} catch (Exception e) {
				if (retry && e.getMessage() != null
						&& e.getMessage().contains(
								"Already logged in to server")) {

					XMPPClient.getInstance().disconnect(false);
					doLogin(false);
					Logger.log("xmpp:login--------", conn.isConnected() + "  "
							+ conn.isAuthenticated());

				} else {
					// Any other error, or a failure on the second attempt, marks the state failed,
					// notifies and disconnects.
					Logger.error("xmpp:login", e.getMessage(), e);
					state = state_failed;
					notifyMessage(10000, 20002, state + ""); // 失败
					conn.disconnect();
				}
			}
		}

		@Override
		public void run() {
			doLogin(true);
		}
	}

}
