/*
 * Chat message record mapped to a table through AbstractDbHelper. The FieldMapping on id ties it
 * to the _id column, and the two predicates read the content-type and direction codes.
 */
package droid.frame.xmpp.bean;

import java.io.Serializable;

import droid.frame.utils.reflect.annotation.FieldMapping;

/**
 * 聊天消息, 表 t_message. contentType: 1 文本, 2 图片; sendOrRecv: 0 发送, 1 接收; type: 小于10 聊天, 10以上 系统
 */
public class MessageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Because the column is "_id", insert never writes this field and the database assigns it;
	 * query results fill it back from the _id column.
	 */
	@FieldMapping(name = "_id")
	private int id;
	private String msgId;
	private String username;
	private String nickname;
	private int type;
	private String content;
	private int contentType;
	private long time;
	private int read;
	private int sendOrRecv;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setSendOrRecv(int sendOrRecv) {
		this.sendOrRecv = sendOrRecv;
	}

	/**
	 * Only content type 2 counts as an image; any other value, including an unset 0, does not.
	 */
	public boolean isImageType() {
		return contentType == 2;
	}

	/**
	 * sendOrRecv defaults to 0, so a message whose direction was never set counts as sent.
	 */
	public boolean isSend() {
		return sendOrRecv == 0;
	}
}
