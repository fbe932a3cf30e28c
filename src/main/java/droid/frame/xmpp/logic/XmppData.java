/*
 * Stores and reads the local chat data (messages, per-peer conversations and friends) through
 * DbHelper, and announces message changes with Android broadcasts. Each method opens its own
 * DbHelper, runs one statement or query and closes it, so no connection is kept between calls. A
 * message is built by chatMessageBean and saved with chatMessageInsert, then reflected in
 * t_conversation by conversationCreateByMessage, which either inserts a row or refreshes its
 * preview. Values reach SQL either through db.parse placeholders or as inline quoted literals with
 * embedded quotes doubled.
 */
package droid.frame.xmpp.logic;

import android.content.Intent;
import android.net.Uri;

import droid.frame.App;
import droid.frame.xmpp.bean.ConversationBean;
import droid.frame.xmpp.bean.FriendBean;
import droid.frame.xmpp.bean.MessageBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XmppData {
	private static XmppData instance;
	private XmppData() {
	}
	/**
	 * Created lazily on the first call and shared after that; the object has no fields, so every
	 * method works only through the database and broadcasts.
	 */
	public static XmppData getInstance() {
		if (instance == null) {
			instance = new XmppData();
		}
		return instance;
	}
	
	/**
	 * 获取一条聊天
	 * 
	 * @param remoteUser
	 * @param content
	 * @param isImage
	 * @param isSend
	 * @return
	 */
	public MessageBean chatMessageBean(String remoteUser, String content, boolean isImage, boolean isSend) {
		MessageBean item = new MessageBean();
		item.setUsername(remoteUser);
		// The nickname gets the same value as the username; a caller that wants a display name
		// must set it afterwards.
		item.setNickname(remoteUser);
		item.setContent(content);

		// contentType：1 文本，2 图片
		if (isImage) {
			item.setContentType(2);
		} else {
			item.setContentType(1);
		}

		// sendOrRecv：0 发送，1 接收
		if (isSend) {
			// An outgoing message starts read (1) and an incoming one starts unread (0), so only
			// received messages count towards conversationGetNotReadNumber.
			item.setSendOrRecv(0);
			item.setTime(System.currentTimeMillis());
			item.setRead(1);
		} else {
			item.setSendOrRecv(1);
			item.setTime(System.currentTimeMillis());
			item.setRead(0);
		}
		return item;
	}
	
	// === t_message ===
	/** 聊天：插入信息，返回消息ID */
	public int chatMessageInsert(MessageBean item) {
		DbHelper db = new DbHelper();
		int pk = 0;
		// Both branches insert the same way. The one difference is that an outgoing image is
		// stored with empty content, and its path is filled in later by chatUpdateImageUri using
		// the returned key.
		if(item.isImageType()) {
			if(item.isSend()) {
				item.setContent("");	// 发送的图片内容置空
			}
			pk = db.insert(item, true);
		} else {
			pk = db.insert(item, true);
		}
		db.close();
		
		return pk;
	}
	
	/** 聊天：特定好友最新50条信息 */
	public List<MessageBean> chatMessageQuery(String remoteUser, int messageType) {
		DbHelper db = new DbHelper();
		Class<MessageBean> c = MessageBean.class;
		// remoteUser is embedded as a quoted literal with each single quote doubled; a null value
		// becomes the text null through String.valueOf.
		String sql = "username = '" + String.valueOf(remoteUser).replace("'", "''") + "' and type = " + messageType;
		// Takes the 50 newest rows by _id, and the loop then reverses them so the list runs oldest
		// to newest. For ids 1 to 60, the query returns 60 down to 11 and the result runs 11 up to
		// 60.
		List<MessageBean> tmp = db.queryForList(c, null, sql, "_id desc limit 0,50");
		List<MessageBean> items = new ArrayList<MessageBean>();
		for (MessageBean item : tmp) {
			// 倒置
			items.add(0, item);
		}
		db.close();

		return items;
	}
	
	/** 聊天：根据msgId获取本地消息 */
	public MessageBean chatMessageQuery(String msgId) {
		DbHelper db = new DbHelper();
		// Uses the same quoting as above; callers get whatever queryForObject returns when no row
		// has this msgId.
		MessageBean item = db.queryForObject(MessageBean.class, null, "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'");
		db.close();
		return item;
	}

	/** 聊天：消息标记为发送失败 */
	public void chatUpdateMessageToFailed(MessageBean msg) {
		DbHelper db = new DbHelper();
		// Matches on the local _id, so msg must be a message that is already stored and has its
		// key set.
		String sql = "update t_message set failed = 1 where _id = ?";
		sql = db.parse(sql, msg.getId());
		db.execSQL(sql);
		db.close();
	}

	/** 聊天：消息设为已读 */
	public void chatUpdateMessageToRead(MessageBean msg) {
		DbHelper db = new DbHelper();
		// Matches on msgId, so every stored row that shares this msgId is marked read.
		String sql = "update t_message set read = 1 where msgId = ?";
		sql = db.parse(sql, msg.getMsgId());
		db.execSQL(sql);
		db.close();
	}

	/** 设置同一个对象的所有未读消息为已读 */
	public void chatUpdateMessageToRead(String fromUser) {
		// A null user is ignored; otherwise every message with this username is marked read,
		// whatever its type.
		if (fromUser == null)
			return;

		DbHelper db = new DbHelper();
		String sql = "update t_message set read = 1 where username = ?";
		sql = db.parse(sql, fromUser);
		db.execSQL(sql);
		db.close();
	}

	/** 聊天：广播消息更新 */
	public void chatBroadcastMessageUpdate(boolean isSysMessage) {
		String path;
		if (isSysMessage) {
			path = "SYS";
		} else {
			path = "IM";
		}

		String str = MessageFormat.format(XmppNotify.uriNotifyUPDATE, path);
		Intent intent = new Intent();

		if (isSysMessage) {
			intent.setAction("frame.xmpp.new_msg_sys");
			intent.setData(Uri.parse(str));
			// Sent as a plain broadcast with no target package, unlike chatBroadcastMessageNew.
			App.getContext().sendBroadcast(intent, null);
		} else {
			intent.setAction("frame.xmpp.new_msg_im");
			intent.setData(Uri.parse(str));
			App.getContext().sendBroadcast(intent, null);
		}
	}

	/** 聊天：有了新消息 */
	public void chatBroadcastMessageNew(MessageBean msg) {
		String userFrom = msg.getUsername();
		Intent intent = new Intent();
		// Delivery is limited to this app's own package.
		intent.setPackage(App.getContext().getPackageName());
		// Types below 10 are treated as chat messages and 10 or above as system messages. Both
		// kinds go out as ordered broadcasts that carry the message under the extra key message,
		// with a URI keyed by the sender's username.
		if (msg.getType() < 10) {
			// IM 的Intent
			Uri imUri = XmppNotify.getInstance().getNotifyUriIM(userFrom);
			intent.setAction("frame.xmpp.new_msg_im");
			intent.setData(imUri);
			intent.putExtra("message", msg);
			App.getContext().sendOrderedBroadcast(intent, null); // 有序广播
		} else {
			// SYS 的Intent
			Uri sysUri = XmppNotify.getInstance().getNotifyUriSYS(userFrom);
			intent.setAction("frame.xmpp.new_msg_sys");
			intent.setData(sysUri);
			intent.putExtra("message", msg);
			App.getContext().sendOrderedBroadcast(intent, null); // 有序广播
		}
	}

	/** 聊天：更新图片消息的路径 */
	public void chatUpdateImageUri(String newImagePath, int pk) {
		// pk is the key that chatMessageInsert returned for the image message whose content was
		// left empty.
		String sql = "update t_message set content = ? where _id = ?";
		DbHelper db = new DbHelper();
		sql = db.parse(sql, newImagePath, pk);
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 删除一条消息，根据 _id
	 * 
	 * @param id
	 */
	public void chatDeleteMsg(int id) {
		DbHelper db = new DbHelper();
		db.delete(MessageBean.class, id);
		db.close();
	}

	/**
	 * 删除与某用户的所有聊天消息
	 * 
	 * @param username
	 */
	public void chatDeleteByUsername(String username) {
		DbHelper db = new DbHelper();
		String sql = "delete from t_message where username=?";
		sql = db.parse(sql, username);
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 删除所有的聊天消息
	 */
	public void chatDeleteMsgAll() {
		DbHelper db = new DbHelper();
		db.delete(MessageBean.class);
		db.close();
	}

	// ==== t_conversation ====
	/**
	 * 更新 t_conversation，根据消息添加或更新会话记录
	 * 
	 * @param msg
	 */
	public void conversationCreateByMessage(MessageBean msg) {
		DbHelper db = new DbHelper();

		String userName = msg.getUsername();
		MessageBean temp = new MessageBean();

		// Builds the preview. An image becomes [图片]. Text longer than 15 characters keeps its
		// first 13 and gains ..., so a 20-character message becomes a 16-character preview, while
		// one of exactly 15 characters is kept whole.
		if (msg.getContentType() == 2) {
			temp.setContent("[图片]");
		} else {
			if (msg.getContent().length() > 15) {
				String shortStr = msg.getContent().substring(0, 13) + "...";
				temp.setContent(shortStr);
			} else {
				temp.setContent(msg.getContent());
			}
		}

		temp.setTime(msg.getTime());
		temp.setUsername(msg.getUsername());
		temp.setNickname(msg.getNickname());

		// conversationQuery and conversationUpdateByMessage each open their own DbHelper; the one
		// opened above is used only for the insert.
		if (conversationQuery(userName) != null) {
			/** 更新会话的最后消息 */
			conversationUpdateByMessage(temp);
		} else {
			ConversationBean item = new ConversationBean();
			// Line breaks are stripped here and in conversationUpdateByMessage, so the stored
			// preview stays on one line.
			String content = temp.getContent().replaceAll("\n", "");
			item.setLastContent(content);
			item.setNickName(temp.getNickname());
			item.setUpdatetime(temp.getTime());
			item.setUsername(temp.getUsername());
			// A new row keeps the default unReadCount; nothing here changes unread counts.
			db.insert(item);
		}

		db.close();
	}

	/**
	 * 选择特定会话，用于判断会话是否已存在
	 * 
	 * @param userName
	 * @return
	 */
	public ConversationBean conversationQuery(String userName) {
		DbHelper db = new DbHelper();
		// Serves as an existence check: conversationCreateByMessage treats a null result as
		// meaning there is no conversation for this user.
		ConversationBean item = db.queryForObject(ConversationBean.class, null, "username = '" + String.valueOf(userName).replace("'", "''") + "'");
		db.close();
		return item;
	}

	/** 查询会话列表，这里我把IM和SYS里的会话一次性吐出来 */
	public List<ConversationBean> conversationQuery() {
		DbHelper db = new DbHelper();
		Class<ConversationBean> c = ConversationBean.class;
		// Returns IM and SYS conversations together, most recently updated first.
		String sql = "select * from t_conversation order by updatetime desc";
		List<ConversationBean> items = db.queryForList(c, sql);
		db.close();
		return items;
	}

	/**
	 * 根据username模糊查需要显示的会话
	 * 
	 * @param userName
	 * @return
	 */
	public List<ConversationBean> conversationQueryByUserName(String userName) {
		Class<ConversationBean> c = ConversationBean.class;
		DbHelper db = new DbHelper();
		String sql = "select * from t_conversation where username like ?";
		// This is a prefix match, so ab matches abc and ab. Any % or _ inside userName also acts
		// as a LIKE wildcard.
		sql = db.parse(sql, userName + "%");
		List<ConversationBean> items = db.queryForList(c, sql);
		db.close();
		return items;
	}

	/** 更新会话 */
	public void conversationUpdateByMessage(MessageBean msg) {
		if (msg != null) {
			DbHelper db = new DbHelper();
			String sql = "update t_conversation set lastContent = ?, updateTime = ? where username = ?";
			String content;

			// Uses the same preview rule as conversationCreateByMessage, including newline
			// removal. Only lastContent and the time change; the stored nickname is left as it is.
			if (msg.getContentType() == 2) {
				content = "[图片]";
			} else {
				if (msg.getContent().length() > 15) {
					content = msg.getContent().substring(0, 13) + "...";
				} else {
					content = msg.getContent();
				}
			}

			if (content != null) {
				content = content.replaceAll("\n", "");
			}

			// The arguments follow the order of the three placeholders: content, time, username.
			sql = db.parse(sql, content, msg.getTime(), msg.getUsername());

			db.execSQL(sql);
			db.close();
		}
	}


	// ==== t_friend ====
	public FriendBean friendQueryByUserName(String userName) {
		DbHelper db = new DbHelper();
		FriendBean item = db.queryForObject(FriendBean.class, null, "username = '" + String.valueOf(userName).replace("'", "''") + "'");
		db.close();
		return item;
	}

	/**
	 * 添加联系人
	 * 
	 * @param friendbean
	 */
	public void friendInsert(FriendBean friendbean) {
		DbHelper db = new DbHelper();
		// In the built-in schema jid is unique, so a second insert with an existing jid breaks
		// that constraint.
		db.insert(friendbean);
		db.close();
	}

	/**
	 * Relation values used in this class are 0 for accepted friends (friendsQueryList) and 3 for
	 * pending requests (conversationGetFriendApp).
	 */
	public void friendUpdateRelation(String jid, int relation) {
		DbHelper db = new DbHelper();
		String sql = "update t_friend set relation=? where jid=?";
		sql = db.parse(sql, relation, jid);
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 查询会话中对应的好友记录，这里也是一次性吐出来
	 * 
	 * @return
	 */
	public List<FriendBean> conversationByFriendBean(List<ConversationBean> convers) {
		DbHelper db = new DbHelper();

		// Builds a double-quoted IN list with embedded double quotes doubled. Users a and b"c give
		// ("a","b""c"), and an empty list gives in ().
		String condition = "(";
		for (int i = 0; i < convers.size(); i++) {
			String name = String.valueOf(convers.get(i).getUsername()).replace("\"", "\"\"");
			if (i == 0) {
				condition += "\"" + name + "\"";
			} else {
				condition += "," + "\"" + name + "\"";
			}
		}

		Class<FriendBean> c = FriendBean.class;

		String sql = "select * from t_friend where username in " + condition + ")";
		List<FriendBean> items = db.queryForList(c, sql);
		db.close();
		return items;
	}

	/**
	 * 删除一条好友邀请，根据用户名和申请关系
	 */
	public void friendDeleteApply(String userName, int relation) {
		DbHelper db = new DbHelper();
		// Removes only rows that match both the user and the given relation, so other relations
		// for that user remain.
		String sql = "delete from t_friend where username=? and relation=?";
		sql = db.parse(sql, userName, relation);
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 删除除好友邀请（relation=3）外的所有联系人记录
	 */
	public void friendDeleteExceptApply() {
		DbHelper db = new DbHelper();
		// Keeps pending requests (relation 3) and removes every other contact row.
		String sql = "delete from t_friend where relation<>3";
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 删除一条会话，根据用户名
	 * 
	 * @param userName
	 */
	public void convercationDeleteByName(String userName) {
		DbHelper db = new DbHelper();
		String sql = "delete from t_conversation where username=?";
		sql = db.parse(sql, userName);
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 删除一条会话，根据 _id
	 * 
	 * @param id
	 */
	public void convercationDeleteById(int id) {
		DbHelper db = new DbHelper();
		String sql = "delete from t_conversation where _id=?";
		sql = db.parse(sql, id);
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 删除所有会话
	 */
	public void convercationAllDelete() {
		DbHelper db = new DbHelper();
		String sql = "delete from t_conversation";
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 查询未读消息数
	 * 
	 * @return
	 */
	public List<ConversationBean> conversationGetNotReadNumber() {
		DbHelper db = new DbHelper();
		Class<ConversationBean> c = ConversationBean.class;

		// Counts unread rows per username across all message types. Only users with at least one
		// unread message appear, and each bean has only username and unReadCount filled.
		String sql = "select username, count(1) as unReadCount from t_message where read=0 group by username";
		List<ConversationBean> items = db.queryForList(c, sql);
		db.close();
		return items;
	}

	/** 好友申请列表（relation=3） */
	public List<FriendBean> conversationGetFriendApp() {
		DbHelper db = new DbHelper(true);
		List<FriendBean> items = db.queryForList(FriendBean.class, null, "relation=3", null);
		db.close();

		return items;
	}

	public List<FriendBean> friendsQueryList() {
		DbHelper db = new DbHelper(true);
		// Only relation 0 rows are returned, so pending requests are left out of the friend list
		// and of friendsGetGroupMap.
		List<FriendBean> items = db.queryForList(FriendBean.class, null, "relation=0", null);
		db.close();
		return items;
	}


	/**
	 * 根据用户名字查询用户信息
	 * 
	 * @param userName
	 * @return
	 */
	public FriendBean friendQuery(String userName) {
		DbHelper db = new DbHelper(true);
		Class<FriendBean> c = FriendBean.class;

		String sql = " username='" + String.valueOf(userName).replace("'", "''") + "'";
		List<FriendBean> items = db.queryForList(c, null, sql, null);
		db.close();
		// Returns the first match when several rows share the username, and null when the list is
		// null or empty.
		return items != null && items.size() > 0 ? items.get(0) : null;
	}

	/**
	 * 根据用户名字和关系查询用户信息
	 * 
	 * @param userName
	 * @param relation
	 * @return
	 */
	public FriendBean friendQuery(String userName, int relation) {
		DbHelper db = new DbHelper(true);
		Class<FriendBean> c = FriendBean.class;

		String sql = " username='" + String.valueOf(userName).replace("'", "''") + "' and relation=" + relation;
		List<FriendBean> items = db.queryForList(c, null, sql, null);
		db.close();
		// Follows the same first-match rule, narrowed to one relation.
		return items != null && items.size() > 0 ? items.get(0) : null;
	}

	/** 获取所有组的分组，是通过一次性读取所有好友来实现 */
	public HashMap<String, ArrayList<FriendBean>> friendsGetGroupMap() {
		// Groups only relation 0 friends. Each list keeps the query order, and a null groupName
		// becomes its own key.
		List<FriendBean> items = friendsQueryList();

		HashMap<String, ArrayList<FriendBean>> groupFriendsMap = new HashMap<String, ArrayList<FriendBean>>();
		for (FriendBean item : items) {
			String groupName = item.getGroupName();
			if (groupFriendsMap.get(groupName) == null) {
				groupFriendsMap.put(groupName, new ArrayList<FriendBean>());
			}

			groupFriendsMap.get(groupName).add(item);
		}

		return groupFriendsMap;
	}

}
