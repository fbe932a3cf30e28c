package droid.frame.xmpp;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.qualatec.express.AppTestBase;
import com.qualatec.express.R;
import com.qualatec.express.home.MainFragmentActivity;
import com.qualatec.express.logic.AppCache;
import com.qualatec.express.menu.SettingActivity;
import com.qualatec.express.model.UserBean;
import com.qualatec.stub.Store;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket.ItemType;
import org.jivesoftware.smackx.packet.VCard;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import droid.frame.XmppConfig;
import droid.frame.activity.ActivityManager2;
import droid.frame.utils.misc2.ObjectCache;
import droid.frame.xmpp.bean.FriendSearchBean;
import droid.frame.xmpp.bean.MessageBean;
import droid.frame.xmpp.logic.DbHelper;
import droid.frame.xmpp.logic.XmppData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The XMPP service against the local XMPP server that .ci/xmpp-server starts (setting express.xmpp,
 * default "localhost"). The app's side runs through the app's entry (XMPPApp) and the real
 * XMPPService; another user's phone is a plain client of the server.
 */
public class XmppTest extends AppTestBase {

	private static final String PASSWORD = "secret";
	/** One service in the app's one process, as on a phone: the app stays bound to it. */
	private static XMPPService service;
	private static int users;

	private final Recorder screen = new Recorder();
	private final List<XMPPConnection> phones = new ArrayList<XMPPConnection>();

	/** A screen that keeps the notices the service sends to every screen, as "type/code/message". */
	public static class Recorder extends Activity implements Handler.Callback {
		final List<String> notices = new CopyOnWriteArrayList<String>();

		public boolean handleMessage(Message msg) {
			notices.add(msg.what + "/" + msg.arg1 + "/" + msg.obj);
			return false;
		}
	}

	@Before
	public void setUpService() {
		System.setProperty("express.xmpp", System.getProperty("express.xmpp", "localhost"));
		Application app = RuntimeEnvironment.getApplication();
		if (service == null) {
			service = Robolectric.setupService(XMPPService.class);
		}
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPPService.class),
				service.onBind(null));
		ActivityManager2.push(screen);
	}

	@After
	public void logOut() throws Exception {
		ActivityManager2.remove(screen);
		if (XMPPApp.getXmppServiceEntry() != null) {
			XMPPApp.getXmppServiceEntry().logout(false);
		}
		for (XMPPConnection phone : phones) {
			phone.disconnect();
		}
	}

	/** The app's entry to the service: a network change starts the service, which has the app bind. */
	private static XMPPServiceEntry entry() {
		Application app = RuntimeEnvironment.getApplication();
		if (XMPPApp.getXmppServiceEntry() == null) {
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			await(() -> {
				// the system's part: each start the app asks for reaches the one service
				for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
					service.onStartCommand(i, 0, 1);
				}
				return XMPPApp.getXmppServiceEntry() != null;
			});
		}
		return XMPPApp.getXmppServiceEntry();
	}

	private void awaitNotice(String prefix) {
		await(() -> screen.notices.stream().anyMatch(n -> n.startsWith(prefix)));
	}

	/**
	 * Logs in through the service. The notices of earlier steps are dropped first, not after: the
	 * server may hand over an offline message right behind the login notice. The login ends when
	 * the service's login thread does (its notice comes before the listeners and the presence); a
	 * logout before that leaves the thread waiting for the roster, and the service ignores a login
	 * while it runs.
	 */
	private XMPPServiceEntry signIn(String user) throws Exception {
		XMPPServiceEntry entry = entry();
		screen.notices.clear();
		entry.login(user, PASSWORD);
		awaitNotice("10000/20000/");
		await(() -> !loginThread().isAlive());
		return entry;
	}

	private static Thread loginThread() throws Exception {
		Field f = LoginService.class.getDeclaredField("loginThread");
		f.setAccessible(true);
		return (Thread) f.get(LoginService.getInstance());
	}

	private static XMPPConnection connection() {
		XMPPClient.getInstance();
		return new XMPPConnection(new ConnectionConfiguration(XmppConfig.getXmppHost(), XmppConfig.getXmppPort()));
	}

	/** Registers a new user on the XMPP server, named anew for each run. */
	private static String user() throws XMPPException {
		String name = "u" + Long.toString(System.currentTimeMillis(), 36) + users++;
		XMPPConnection c = connection();
		c.connect();
		c.getAccountManager().createAccount(name, PASSWORD);
		c.disconnect();
		return name;
	}

	private static String jid(String user) {
		return user + "@" + XmppConfig.getXmppHost();
	}

	/** Another user's phone, logged in; it answers friend requests by hand. */
	private XMPPConnection phone(String user) throws XMPPException {
		XMPPConnection phone = connection();
		phone.connect();
		phone.login(user, PASSWORD);
		phone.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
		phones.add(phone);
		return phone;
	}

	private static void presence(XMPPConnection from, Presence.Type type, String to) {
		Presence p = new Presence(type);
		p.setTo(to);
		from.sendPacket(p);
	}

	private static ItemType rosterType(XMPPConnection phone, String jid) {
		RosterEntry entry = phone.getRoster().getEntry(jid);
		return entry == null ? null : entry.getType();
	}

	/** What a chat screen does before sending: stores the message and hands its id to the service. */
	private static int store(String to, String content, boolean image) {
		MessageBean msg = XmppData.getInstance().chatMessageBean(to, content, image, true);
		int pk = XmppData.getInstance().chatMessageInsert(msg);
		XmppData.getInstance().conversationCreateByMessage(msg);
		return pk;
	}

	/** Rows of the app's XMPP tables, each as "a|b|c". */
	private static List<String> rows(String sql) {
		DbHelper db = new DbHelper();
		Cursor c = db.getReadableDatabase().rawQuery(sql, null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			String row = c.getString(0);
			for (int i = 1; i < c.getColumnCount(); i++) {
				row += "|" + c.getString(i);
			}
			rows.add(row);
		}
		c.close();
		db.close();
		return rows;
	}

	private static int queuedMessages() throws Exception {
		Field f = MessageService.class.getDeclaredField("messages");
		f.setAccessible(true);
		return ((List<?>) f.get(MessageService.getInstance())).size();
	}

	@Test
	public void logsInAndReportsAWrongPassword() throws Exception {
		String a = user();
		XMPPServiceEntry entry = signIn(a);
		assertEquals(2, entry.getLoginState());
		entry.logout(false);

		entry.login(a, "wrong");
		awaitNotice("10000/20002/");
		assertEquals(0, entry.getLoginState());
	}

	@Test
	public void sendsATextThatTheOtherUserReceivesAndBothSidesKeep() throws Exception {
		String a = user();
		String b = user();
		XMPPServiceEntry entry = signIn(a);
		entry.sendMessage(jid(b), "hello", null, store(b, "hello", false));
		await(() -> queuedMessages() == 0);
		entry.logout(false);

		signIn(b);
		awaitNotice("10023/0/hello");
		assertEquals(Arrays.asList(b + "|hello|0|0", a + "|hello|1|0"),
				rows("select username, content, sendOrRecv, failed from t_message order by _id"));
		assertEquals(Arrays.asList(b + "|hello", a + "|hello"),
				rows("select username, lastContent from t_conversation order by _id"));
	}

	@Test
	public void marksAMessageThatCannotGoFailedAndDropsIt() throws Exception {
		String a = user();
		String b = user();
		XMPPServiceEntry entry = entry();
		int offline = store(b, "offline", false);
		entry.sendMessage(jid(b), "offline", null, offline);
		awaitNotice("10029/" + offline + "/");

		signIn(a);
		XMPPConnection phone = phone(b);
		PacketCollector received = phone.createPacketCollector(new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
		entry.sendMessage(jid(b), "next", null, store(b, "next", false));
		assertEquals("next", ((org.jivesoftware.smack.packet.Message) received.nextResult(5000)).getBody());
		assertEquals(Arrays.asList("1", "0"), rows("select failed from t_message order by _id"));
	}

	@Test
	public void addsAFriendWhoAcceptsThenRemovesThem() throws Exception {
		String a = user();
		String b = user();
		XMPPServiceEntry entry = signIn(a);
		XMPPConnection phone = phone(b);
		PacketCollector requests = phone.createPacketCollector(p -> p instanceof Presence && ((Presence) p).getType() == Presence.Type.subscribe);

		entry.friendRequest2Add(jid(b));
		awaitNotice("10012/");
		assertEquals(jid(a), requests.nextResult(5000).getFrom());
		presence(phone, Presence.Type.subscribed, jid(a));
		presence(phone, Presence.Type.subscribe, jid(a));
		awaitNotice("10016/");
		await(() -> rosterType(phone, jid(a)) == ItemType.both);
		entry.friendUpdateList(true);
		awaitNotice("10010/");
		assertEquals(Arrays.asList(jid(b) + "|" + b + "|我的好友|0"),
				rows("select jid, username, groupName, relation from t_friend"));

		entry.friendDelete(jid(b));
		awaitNotice("10020/0/" + b);
		await(() -> rosterType(phone, jid(a)) == ItemType.none);
	}

	@Test
	public void listsARequestFromAnotherUserAndAcceptsIt() throws Exception {
		String a = user();
		String c = user();
		XMPPServiceEntry entry = signIn(a);
		XMPPConnection phone = phone(c);

		presence(phone, Presence.Type.subscribe, jid(a));
		awaitNotice("10013/");
		assertEquals(Arrays.asList(c + "|3"), rows("select username, relation from t_friend"));
		entry.friendRequest2Accept(jid(c), true, "");
		awaitNotice("10014/0/" + jid(c));
		await(() -> rosterType(phone, jid(a)) == ItemType.to);
	}

	@Test
	public void setsTheNicknameThatTheOtherSideReads() throws Exception {
		String a = user();
		String b = user();
		XMPPServiceEntry entry = signIn(a);
		entry.userUpdateMyInfo("Ann");
		awaitNotice("3006/");

		VCard card = new VCard();
		card.load(phone(b), jid(a));
		assertEquals("Ann", card.getNickName());
	}

	@Test
	public void searchesUsersByPartOfTheirName() throws Exception {
		String a = user();
		String b = user();
		VCard card = new VCard();
		card.setNickName("Bea");
		card.save(phone(b));
		XMPPServiceEntry entry = signIn(a);

		entry.friendSearch(b.substring(1));
		awaitNotice("10019/");
		assertEquals(Arrays.asList(jid(b) + "|Bea|" + b + "|"), found());

		screen.notices.clear();
		entry.friendSearch("nobody-");
		awaitNotice("10019/");
		assertEquals(Arrays.asList(), found());
	}

	/** The search result that the service saved before notice 10019, each row as "jid|nickname|username|email". */
	private static List<String> found() throws Exception {
		List<String> rows = new ArrayList<String>();
		for (Object bean : ObjectCache.load(ArrayList.class, FriendSearchBean.class)) {
			List<String> values = new ArrayList<String>();
			for (String name : new String[] { "jid", "nickname", "username", "email" }) {
				Field f = FriendSearchBean.class.getDeclaredField(name);
				f.setAccessible(true);
				values.add((String) f.get(bean));
			}
			rows.add(String.join("|", values));
		}
		return rows;
	}

	@Test
	public void theOrderScreenLogsInWithTheAccountTheServerMadeForTheUser() throws Exception {
		UserBean user = login("13800000002");
		XMPPServiceEntry entry = entry();
		screen.notices.clear();
		server.store().insert("orders", Store.row("userId", user.getId(), "status", 1));
		start(MainFragmentActivity.class, null);
		awaitNotice("10000/20000/");
		await(() -> !loginThread().isAlive());
		assertEquals(2, entry.getLoginState());
		AppCache.setOrder(null); // the order screen's order: quitting is refused while one is cached
	}

	@Test
	public void quittingInSettingsDisconnects() throws Exception {
		login("13800000001");
		XMPPServiceEntry entry = signIn(user());
		SettingActivity settings = start(SettingActivity.class, null);
		assertEquals(2, entry.getLoginState());
		settings.findViewById(R.id.setting_quit_button).performClick();
		assertFalse(XMPPClient.getInstance().isLoginSuccess());
		assertEquals(0, entry.getLoginState());
		assertTrue(settings.isFinishing());
	}
}
