/*
 * Plain contact record: username, group name and relation can be read back, while jid and nickname
 * can only be set.
 */
package droid.frame.xmpp.bean;

/**
 * 联系人, 表 t_friend. relation: 0 好友, 3 收到的申请, 5 已发出申请, 6 已删除
 */
public class FriendBean {
	private String jid;
	private String username;
	private String nickname;
	private String groupName;
	/**
	 * Defaults to 0, the friend code, so a bean never given a relation counts as a friend.
	 */
	private int relation;

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}
}
