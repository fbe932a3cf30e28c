/*
 * Serializable record of the logged-in user with setters only; the fixed serialVersionUID keeps a
 * saved copy loadable while the fields stay compatible.
 */
package droid.frame.xmpp.bean;

import java.io.Serializable;

/**
 * 当前登录的XMPP用户, 由ObjectCache保存
 */
public class UserInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String username;
	private String nickName;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
