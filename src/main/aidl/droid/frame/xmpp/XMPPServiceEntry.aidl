package droid.frame.xmpp;

import droid.frame.xmpp.XMPPAppEntry;

/**
 * XMPPService 的绑定接口: 登录、好友、消息、资料
 */
interface XMPPServiceEntry {
	void registerCallback(XMPPAppEntry callback);

	void login(String username, String password);

	void relogin();

	void logout(boolean isNotify);

	int getLoginState();

	void friendUpdateList(boolean emptyOverride);

	void friendSearch(String keywords);

	void friendGetInfo(String userName);

	void friendRequest2Accept(String jid, boolean accept, String message);

	void friendRequest2Add(String userJid);

	void friendDelete(String userJid);

	void sendMessage(String toUserJid, String content, String localImagePath, int pk);

	void userUpdateMyInfo(String nickname);

	/** state: 0 离线, 1 在线 */
	void setPresence(int state);

	void setMyImage(in byte[] image);
}
