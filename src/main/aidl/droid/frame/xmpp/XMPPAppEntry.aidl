package droid.frame.xmpp;

/**
 * 应用端回调: XMPPService 把每个结果通知给应用
 */
interface XMPPAppEntry {
	void notifyMessage(int type, int code, String message);
}
