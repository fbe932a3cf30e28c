/*
 * One conversation record. When passed to AbstractDbHelper.insert, each field is written to a
 * column of the same name, with updatetime stored as a long and null strings left out.
 */
package droid.frame.xmpp.bean;

/**
 * 会话, 表 t_conversation
 */
public class ConversationBean {
	private String username;
	private String nickName;
	private int unReadCount;
	private String lastContent;
	private long updatetime;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}
}
