/*
 * Registers a push listener that forwards each push text as message 6666 through
 * MessageDispatcher, and sets or clears the alias that pushes are addressed to.
 */
package droid.frame.push;

import droid.frame.activity.MessageDispatcher;

/**
 * 推送注册: 按用户别名接收推送, 推送内容以消息6666分发
 */
public class PushRegistrar {

	public static void init() {
		PushClient.register(new PushClient.Listener() {
			@Override
			public void onMessage(String message) {
				// Handlers of 6666 receive the raw push string as it arrived.
				MessageDispatcher.send(6666, message);
			}
		});
	}

	public static void setAlias(String alias) {
		PushClient.setAlias(alias);
	}

	public static void unregister() {
		PushClient.unregister();
	}
}
