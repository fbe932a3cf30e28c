/*
 * Receives chat messages from the XMPP connection and sends outgoing text or image messages
 * through one background worker. Incoming messages are stored through XmppData, attached to a
 * conversation and announced through the service's main-thread Handler. sendMessgae appends a
 * MessageBean to a shared synchronized list, then either wakes the worker or starts a new one. The
 * worker sends from the head of the list until it is empty, then waits on the list's monitor.
 * Images are compressed, cached to a file and sent as Base64 inside an <image> element. A failed
 * send marks the head message failed and removes it.
 */
package droid.frame.xmpp;

import android.graphics.Bitmap;
import android.util.Base64;

import droid.frame.XmppConfig;
import droid.frame.utils.misc.Logger;
import droid.frame.utils.bitmap.BitmapUtils;
import droid.frame.xmpp.bean.MessageBean;
import droid.frame.xmpp.logic.XmppData;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * 消息 服务
 */
public class MessageService extends BaseService {

	/**
	 * Outgoing queue shared by callers and the worker; the worker always sends index 0, and the
	 * list's own monitor is used for wait and notify.
	 */
	private List<MessageBean> messages = Collections.synchronizedList(new ArrayList<MessageBean>());
	private static MessageService instance;
	private Thread messageThread;
	/**
	 * Loop flag for MessageThread; set true each time a worker is started.
	 */
	private boolean isRunning = false;
	private ChatManagerListener chatManagerListener;

	private MessageService() {
	}

	public static synchronized MessageService getInstance() {
		if (instance == null) {
			instance = new MessageService();
		}
		return instance;
	}

	/**
	 * Builds the ChatManagerListener once and reuses it. Each call removes every listener
	 * currently registered on the chat manager before adding this one, so calling it after each
	 * login does not stack listeners.
	 */
	public void addChatListener() {
		Connection conn = XMPPClient.getInstance().getConnection();
		final ChatManager cm = conn.getChatManager();
		
		if(chatManagerListener == null){
			chatManagerListener = new ChatManagerListener() {
				
				@Override
				public void chatCreated(Chat paramChat, boolean paramBoolean) {
	
					paramChat.addMessageListener(new MessageListener() {
	
						@Override
						public void processMessage(Chat paramChat,
								final Message message) {
	
							Logger.log("xmpp:message:recv", message.getFrom() + ":"
									+ message.getPacketID() + ":"+ message.getBody());
							
							if (message.getType() == Message.Type.error) {
								// 拒绝服务或者不存在
								
							} else {
								
								Logger.log("xmpp:message", cm.getChatListeners().toString());
								// Packets without an id get the current time in milliseconds, so
								// the stored message still has a msgId.
								if (message.getPacketID() == null) {
									message.setPacketID(System.currentTimeMillis()
											+ "");
								}
								
								// Keeps only the part before "@": "bob@host/res" becomes "bob"; a
								// sender without "@" is kept whole.
								String fmsg = message.getFrom();
								if (fmsg.contains("@")) {
									int end = fmsg.indexOf("@");
									fmsg = fmsg.substring(0, end);
								}
								MessageBean recv = XmppData.getInstance().chatMessageBean(fmsg, message.getBody(), false, false);
								recv.setMsgId(message.getPacketID());
								XmppData.getInstance().chatMessageInsert(recv);
								XmppData.getInstance().conversationCreateByMessage(recv);
	
								// The UI notification is posted to the main-thread Handler rather
								// than sent from the listener's thread.
								XMPPService.getHandler().post(new Runnable() {
									public void run() {
										notifyMessage(10023, 0,
												message.getBody());
									}
								});
							}
						}
					}); // 添加消息监听
	
				}
			};
		}else{
			cm.removeChatListener(chatManagerListener);
		}
		
		
		Collection<ChatManagerListener> chatListeners = cm.getChatListeners();
		for (ChatManagerListener chatManagerListener : chatListeners) {
			cm.removeChatListener(chatManagerListener);
		}
		
		
		cm.addChatListener(chatManagerListener); // 添加Chat监听
	}

	/**
	 * Detaches the shared chat listener from the current connection's chat manager.
	 */
	public void onDestroy() {
		Connection conn = XMPPClient.getInstance().getConnection();
		
		ChatManager cm = conn.getChatManager();
		
		if(cm!=null){
			cm.removeChatListener(chatManagerListener); // 去除 监听 
		}
	}

	/**
	 * 发送 消息
	 * 
	 * @param toUserJid
	 * @param content
	 * @param localImagePath
	 * @param pk
	 */
	public void sendMessgae(String toUserJid, String content,
			String localImagePath, int pk) {
		// pk becomes the message id used in later notifications. A null content makes an image
		// message (type 2) with the local path as its content; otherwise it is text (type 1).
		MessageBean message = new MessageBean();
		message.setId(pk);
		message.setUsername(toUserJid);

		if (content != null) {
			message.setContent(content);
			message.setContentType(1);
		} else {
			message.setContent(localImagePath);
			message.setContentType(2);
		}

		messages.add(message);

		// An alive worker is woken through the list's monitor, which matters only while it waits
		// in waitMessage; otherwise a fresh worker is started.
		if (messageThread != null && messageThread.isAlive()) {
			synchronized (messages) {
				messages.notify();
			}
		} else {
			messageThread = new Thread(new MessageThread());
			isRunning = true;

			messageThread.start();
		}
	}

	private class MessageThread implements Runnable {

		@Override
		public void run() {
			while (isRunning) {
				// Drains the queue from the head, then blocks in waitMessage(false) until
				// sendMessgae notifies.
				while (messages.size() > 0) {
					MessageBean msg = messages.get(0);

					Connection conn = XMPPClient.getInstance().getConnection();

					String userJID = msg.getUsername();

					ChatManager cm = conn.getChatManager();
					// A new Chat is created for every queued message; its listener only logs
					// replies.
					Chat chat = cm.createChat(userJID, new MessageListener() {
						public void processMessage(Chat chat, Message msg) {
							Logger.log("xmpp:message", chat + " " + msg.getBody());
						}
					});

					try {
						Logger.log("xmpp:message:send", msg.getContent());

						if (msg.getContentType() == 1) {
							chat.sendMessage(msg.getContent());

							// The head is removed only after sendMessage returns, so if the send
							// throws, the message is left for waitMessage(true) to drop and mark
							// failed.
							messages.remove(0);

						} else if (msg.getContentType() == 2) {

							StringBuilder smsg = new StringBuilder();

							// The image is compressed to about 128 KB and Base64-encoded. The
							// encoded copy is written to the cache dir, the stored message's image
							// URI is pointed at that file, and a notification carries the message
							// id and new path.
							SoftReference<Bitmap> sbp = BitmapUtils.getCompressedBitmapFromFile(msg.getContent());

							if (sbp != null && sbp.get() != null) {
								String base64 = Base64.encodeToString(
										BitmapUtils.compressToTargetKB(sbp.get(), 128), Base64.DEFAULT);

								// cache img
								String fileName = BitmapUtils.getFileName(msg
										.getContent());
								String filePath = XmppConfig.getCacheDir() + "/"
										+ fileName;

								BitmapUtils.base64ToFile(base64, filePath);
								XmppData.getInstance().chatUpdateImageUri(
										filePath, msg.getId());
								notifyMessage(10021, msg.getId(),
										filePath);
								msg.setContent(filePath);

								smsg.append("<image>");
								smsg.append(base64);
								smsg.append("</image>");

								smsg.toString().length();

								chat.sendMessage(smsg.toString());

								messages.remove(0);
								sbp.clear();
							} else {
								// A bitmap that cannot be decoded counts as a failed send.
								waitMessage(true);
							}
						}

					} catch (XMPPException e) {
						e.printStackTrace();

						waitMessage(true);
					} catch (IllegalStateException e) {
						Logger.error("xmpp:message", e.getMessage(), e);

						// An IllegalStateException calls reConnection before the message is
						// failed.
						reConnection();
						waitMessage(true);
					} catch (Exception e) {
						e.printStackTrace();

						waitMessage(true);
					}

				}

				waitMessage(false);

			}

		}

	}

	/**
	 * With isError, removes the head message, marks it failed in storage and notifies with its id.
	 * Then, holding the list's monitor, it waits only if the list is empty, so a message queued in
	 * the meantime is sent at once. An interrupt just ends the wait.
	 */
	private void waitMessage(boolean isError) {
		if (isError) {
			MessageBean msg = messages.remove(0);
			XmppData.getInstance().chatUpdateMessageToFailed(msg);

			notifyMessage(10029, msg.getId(), "消息发送失败");
		}
		synchronized (messages) {
			if (messages.isEmpty()) {
				try {
					messages.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
