/*
 * Process-wide holder of one Smack connection. The first getInstance applies an optional server
 * override, getConnection builds the connection lazily from XmppConfig, and disconnect drops it so
 * the next getConnection starts fresh. Access to the connection is synchronized on the single
 * instance.
 */
package droid.frame.xmpp;

import droid.frame.XmppConfig;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * XMPP 连接: 按XmppConfig的服务器和端口建立, 整个进程共用一个
 */
public class XMPPClient extends BaseService {

	private static XMPPClient instance;
	private Connection connection;

	/**
	 * 服务器设置: 系统属性express.xmpp ("主机" 或 "主机:端口", 如 localhost:5222), 主机也是JID的域名; 未设置时使用XmppConfig的地址
	 */
	private XMPPClient() {
		String server = System.getProperty("express.xmpp");
		if (server != null) {
			// A value with a colon splits into host and port, and a value without one passes a
			// null port; a non-numeric port throws NumberFormatException out of getInstance.
			String[] hostPort = server.split(":");
			XmppConfig.configServer(hostPort[0], hostPort.length > 1 ? Integer.valueOf(hostPort[1]) : null, null);
		}
	}

	public static synchronized XMPPClient getInstance() {
		if (instance == null) {
			instance = new XMPPClient();
		}
		return instance;
	}

	/**
	 * 连接在取用时建立; disconnect后丢弃, 下次取用时新建 (Smack的disconnect会移除连接上所有的监听)
	 */
	public synchronized Connection getConnection() {
		if (connection == null) {
			ConnectionConfiguration config = new ConnectionConfiguration(XmppConfig.getXmppHost(), XmppConfig.getXmppPort());
			// 上线状态由LoginService.afterLogin在加好监听后发出, 服务器收到它才推送离线消息
			config.setSendPresence(false);
			connection = new XMPPConnection(config);
		}
		return connection;
	}

	/**
	 * 服务器域名, 用于 user@host
	 */
	public String getXmppHost() {
		return XmppConfig.getXmppHost();
	}

	/**
	 * 已连接并已登录
	 */
	public synchronized boolean isLoginSuccess() {
		// A connection that is up but not yet authenticated counts as not logged in.
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	/**
	 * 断开连接; isNotify 为 true 时通知应用登录状态为0(未登录)
	 */
	public void disconnect(boolean isNotify) {
		synchronized (this) {
			if (connection != null && connection.isConnected()) {
				connection.disconnect();
			}
			// Cleared even when the connection was already down, so a stale object is always
			// replaced.
			connection = null;
		}
		if (isNotify) {
			// Runs outside the lock, so the notification does not hold the instance's monitor.
			notifyMessage(10000, 0, "0");
		}
	}
}
