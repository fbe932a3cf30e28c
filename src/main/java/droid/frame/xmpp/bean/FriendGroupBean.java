/*
 * Holds a friend group's name, which can be set but not read here.
 */
package droid.frame.xmpp.bean;

/**
 * 好友分组
 */
public class FriendGroupBean {
	private String name;

	public void setName(String name) {
		this.name = name;
	}
}
