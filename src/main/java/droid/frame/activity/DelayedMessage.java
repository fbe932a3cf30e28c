/*
 * Holds a target and a message so that a handler can deliver the message to it later.
 */
package droid.frame.activity;

import android.os.Handler;
import android.os.Message;

class DelayedMessage implements Runnable {
	private final Object target;
	private final Message message;

	DelayedMessage(Object target, Message message) {
		this.target = target;
		this.message = message;
	}

	@Override
	public void run() {
		// Targets that are not Handler.Callback are skipped without error.
		if (target instanceof Handler.Callback) {
			((Handler.Callback) target).handleMessage(message);
		}
	}
}
