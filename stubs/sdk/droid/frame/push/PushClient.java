package droid.frame.push;

/**
 * Stand-in for the outside push service, which can't be had here. It keeps the alias the app
 * binds; the host hands a message in with {@link #deliver}, and it reaches the app only when it is
 * addressed to the bound alias, as a real push would.
 */
public class PushClient {

	/** Receives the messages the service pushes. */
	public interface Listener {
		void onMessage(String message);
	}

	private static Listener listener;
	private static String alias;

	public static void register(Listener l) {
		listener = l;
	}

	public static void setAlias(String a) {
		alias = a;
	}

	public static void unregister() {
		alias = null;
	}

	public static String getAlias() {
		return alias;
	}

	/**
	 * Host side: pushes a message to a user's alias; returns whether the app received it.
	 */
	public static boolean deliver(String toAlias, String message) {
		if (listener == null || alias == null || !alias.equals(toAlias)) {
			return false;
		}
		listener.onMessage(message);
		return true;
	}
}
