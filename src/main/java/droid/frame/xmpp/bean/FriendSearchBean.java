/*
 * Search result set only through the constructor, with no accessors; the fixed serialVersionUID
 * keeps cached lists readable while the fields stay compatible.
 */
package droid.frame.xmpp.bean;

import java.io.Serializable;

/**
 * 搜索好友的一条结果, 列表由ObjectCache保存
 */
public class FriendSearchBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String jid;
	private String nickname;
	private String username;
	private String email;

	public FriendSearchBean(String jid, String nickname, String username, String email) {
		this.jid = jid;
		this.nickname = nickname;
		this.username = username;
		this.email = email;
	}
}
