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

	private XMPPClient() {
	}

	public static synchronized XMPPClient getInstance() {
		if (instance == null) {
			instance = new XMPPClient();
		}
		return instance;
	}

	/**
	 * 连接在第一次取用时建立, 断开后可再次connect
	 */
	public synchronized Connection getConnection() {
		if (connection == null) {
			ConnectionConfiguration config = new ConnectionConfiguration(XmppConfig.getXmppHost(), XmppConfig.getXmppPort());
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
	public boolean isLoginSuccess() {
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	/**
	 * 断开连接; isNotify 为 true 时通知应用登录状态为0(未登录)
	 */
	public void disconnect(boolean isNotify) {
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
		if (isNotify) {
			notifyMessage(10000, 0, "0");
		}
	}
}
