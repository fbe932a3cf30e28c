/*
 * Holds the URI templates and Chinese notification texts for new chat and system messages, and
 * fills them in with MessageFormat, whose {0} and {1} slots take the arguments in order. The IM
 * and SYS URIs are keyed by username, while the public UPDATE template is filled with IM or SYS by
 * XmppData. The instance is created lazily and keeps no per-call state.
 */
package droid.frame.xmpp.logic;

import android.net.Uri;

import droid.frame.xmpp.bean.MessageBean;

import java.text.MessageFormat;

/**
 * 通知用的Uri和提示语
 */
public class XmppNotify {
	// ================================================ 定义URI
	private static String uriNotifySYS = "content://im.example/{0}/SYS";
	private static String uriNotifyIM = "content://im.example/{0}/IM";
	public static String uriNotifyUPDATE = "content://im.example/UPDATE/{0}";
	
	// ================================================ 定义内部变量，实例化方法	
	/** 通知Title，使用时需经MessageFormat.format格式化 */
	private static String titleNotifyIM = "{0}发来一条新消息";
	
	/** 通知内容，使用时需经MessageFormat.format格式化 */
	private static String contentNotifyIM = "{0}个联系人发来{1}条新消息";
	private static String contentNotifySys = "你有{0}条系统消息";
	private static String contentNotifySys2 = "{0}请求加你为好友";
	private static XmppNotify instance;
	private XmppNotify() {
	}
	public static XmppNotify getInstance() {
		if (instance == null) {
			instance = new XmppNotify();
		}
		return instance;
	}
	
	
	// ================================================ 通过Uri来实现通知	
	/**
	 * 获取系统消息的URI，按用户名区分
	 * 
	 * @param path
	 * @return
	 */
	public Uri getNotifyUriSYS(String path) {
		String str = MessageFormat.format(uriNotifySYS, path);;
		return Uri.parse(str);
	}
	
	/**
	 * 获取聊天新消息的URI，按用户名区分
	 * 
	 * @param path
	 * @return
	 */
	public Uri getNotifyUriIM(String path) {
		String str = MessageFormat.format(uriNotifyIM, path);
		return Uri.parse(str);
	}
	
	/**
	 * 根据聊天信息生成提示（title，content）的语句
	 * 
	 * @param userCount
	 *            发送消息的联系人个数
	 * @param msgCount
	 *            消息条数
	 * @param msg
	 *            消息内容，仅为一条信息才有效
	 * @return
	 */
	public String[] getNotifyTitleContentIM(int userCount, int msgCount, MessageBean msg) {
		String title, content;
		// Only one sender with one message shows that sender and the message body; in every other
		// case msg is not read and may be null. MessageFormat formats the counts with locale
		// grouping, so 1234 can show as 1,234.
		if (userCount == 1 && msgCount == 1) {
			final String userName = msg.getUsername(); 
			title = MessageFormat.format(titleNotifyIM, userName);
			content = msg.getContent();
		} else {
			title = "麦麦消息";
			content = MessageFormat.format(contentNotifyIM, userCount, msgCount);
		}
		return new String[] { title, content };
	}
	
	/**
	 * 根据系统消息生成提示（title，content）的语句
	 */
	public String[] getNotifyTitleContentSYS(int userCount, int msgCount, MessageBean msg) {
		String title = "系统消息", content;
		if (userCount == 1 && msgCount == 1) {
			// A single system message is shown as a friend request from its sender; anything else
			// shows only the message count.
			content = MessageFormat.format(contentNotifySys2, msg.getUsername());
		} else {
			content = MessageFormat.format(contentNotifySys, msgCount);
		}
		return new String[] { title, content };
	}
}
