/*
 * Holds the process-wide settings for the XMPP connection, its local database and its cache
 * folders in static fields. Each setting starts with a built-in default. configServer and
 * configDatabase overwrite only the arguments that are not null, and the getters return whatever
 * is current. The two directory methods choose between a folder under XMPP_DIR and app-private
 * storage each time they are called, and log the choice.
 */
package droid.frame;

import android.content.Context;
import android.os.Environment;

import droid.frame.utils.misc.Logger;

public class XmppConfig {
	private static String xmppHost = "203.0.113.10";

	private static int xmppPort = 5222;

	/**
	 * Evaluates to 120000.
	 */
	private static int xmppBeat = 2 * 60 * 1000;

	private static String dbName = "xmpp";

	private static int version = 100000;

	/**
	 * Both stay null until configDatabase is given non-null values.
	 */
	private static String sqlCreate, sqlUpgrade;

	private static boolean cacheOnlyInSD = false;

	/**
	 * Computed once, when the class is first loaded.
	 */
	public static final String XMPP_DIR = Environment.getExternalStorageDirectory() + "/xmpp";

	/**
	 * The arguments are boxed so that a null keeps the current value, letting a caller change a
	 * single setting.
	 */
	public static final void configServer(String xmppHost, Integer xmppPort, Integer xmppBeat) {
		if (xmppHost != null)
			XmppConfig.xmppHost = xmppHost;
		if (xmppPort != null)
			XmppConfig.xmppPort = xmppPort;
		if (xmppBeat != null)
			XmppConfig.xmppBeat = xmppBeat;
	}

	/**
	 * The same null-means-keep rule applies here, so sqlCreate stays null unless a caller supplies
	 * it.
	 */
	public static final void configDatabase(String dbName, Integer version, String sqlCreate,
			String sqlUpgrade) {
		if (dbName != null)
			XmppConfig.dbName = dbName;
		if (version != null)
			XmppConfig.version = version;
		if (sqlCreate != null)
			XmppConfig.sqlCreate = sqlCreate;
		if (sqlUpgrade != null)
			XmppConfig.sqlUpgrade = sqlUpgrade;
	}

	public static final String getFriendsHeadDir() {
		String dir;
		// While cacheOnlyInSD is true, the external path is returned even when external storage is
		// not mounted.
		if (cacheOnlyInSD || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			dir = XMPP_DIR + "/friends";
		else
			dir = App.getContext().getDir("friends", Context.MODE_PRIVATE).getAbsolutePath();

		Logger.log("config:cache", dir);
		return dir;
	}

	public static final String getCacheDir() {
		String dir;
		if (cacheOnlyInSD || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			dir = XMPP_DIR + "/cache";
		else
			dir = App.getContext().getCacheDir().toString();

		Logger.log("config:cache", dir);
		return dir;
	}

	public static String getXmppHost() {
		return xmppHost;
	}

	public static int getXmppPort() {
		return xmppPort;
	}

	public static int getXmppBeat() {
		return xmppBeat;
	}

	public static String getDbName() {
		return dbName;
	}

	public static int getVersion() {
		return version;
	}

	public static String getSqlCreate() {
		return sqlCreate;
	}

	public static String getSqlUpgrade() {
		return sqlUpgrade;
	}

	public static boolean isCacheOnlyInSD() {
		return cacheOnlyInSD;
	}

	public static String getXmppDir() {
		return XMPP_DIR;
	}
}
