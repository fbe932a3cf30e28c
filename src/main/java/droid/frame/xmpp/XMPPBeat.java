/*
 * Runs one background thread that broadcasts the droid.intent.action_xmpp_beat intent from the
 * given Service every XmppConfig.getXmppBeat() milliseconds; stop clears the loop flag and
 * interrupts the sleep.
 */
package droid.frame.xmpp;

import android.app.Service;
import android.content.Intent;

import droid.frame.XmppConfig;
import droid.frame.utils.misc.Logger;

/**
 * xmpp 心跳
 */
public class XMPPBeat {

	private static XMPPBeat instance;
	private Thread beatThread;
	private boolean isRunning = false;

	private XMPPBeat() {
	}

	public static XMPPBeat getInstance() {
		if (instance == null) {
			instance = new XMPPBeat();
		}
		return instance;
	}

	public void start(final Service service) {
		// A new thread is made only when none exists or the last one has finished, so repeated
		// start calls do not stack threads.
		if (beatThread == null || beatThread.isAlive() == false) {
			beatThread = new Thread() {

				@Override
				public void run() {
					while (isRunning) {
						try {
							Thread.sleep(XmppConfig.getXmppBeat());
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// Checked again after sleeping, so a stop that interrupts the sleep ends
						// the loop without one more broadcast.
						if (isRunning == false) {
							break;
						}

						Logger.log("xmpp:beat_", "startService");
						Intent intent = new Intent("droid.intent.action_xmpp_beat");
						service.sendBroadcast(intent);
					}
				}
			};

			isRunning = true;
			beatThread.start();
		}
	}

	public void stop() {
		isRunning = false;
		if (beatThread != null) {
			beatThread.interrupt();
		}
	}
}
