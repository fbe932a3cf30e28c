package com.qualatec.stub;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's database: named tables of rows kept in memory.
 * A row is a Map whose keys are the field names of the app's beans, plus the owner key {@code userId}.
 * The tables start from the seed file {@code stubs/server/seed.json}, read from the working
 * directory (the project root); in its strings {@code {base}} becomes the server's base URL.
 * The server runs handlers one at a time while holding this object's lock.
 * A new user also gets its XMPP account, on the XMPP server of the setting {@code express.xmpp}.
 */
public class Store {

	public static final String SEED = "stubs/server/seed.json";
	/** The password of the XMPP account {@code user-<id>} that the order screens (OrderBaseFragment) log in as. */
	static final String XMPP_PASSWORD = "XMPP_PASSWORD_PLACEHOLDER";

	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
	/** The last id handed out per table, so that a deleted row's id is not handed out again. */
	private final Map<String, Long> lastIds = new LinkedHashMap<String, Long>();

	@SuppressWarnings("unchecked")
	Store(String baseUrl) {
		String text;
		try {
			text = new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("seed file " + new File(SEED).getAbsolutePath(), e);
		}
		Map<String, Object> seed = (Map<String, Object>) Json.parse(text.replace("{base}", baseUrl));
		for (Map.Entry<String, Object> e : seed.entrySet()) {
			List<Map<String, Object>> rows = table(e.getKey());
			for (Object row : (List<Object>) e.getValue()) {
				rows.add((Map<String, Object>) row);
			}
		}
	}

	/** The live rows of a table (made empty on first use). */
	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Hands out an id the table never had: one more than the largest it holds or was handed out. */
	public synchronized long nextId(String table) {
		long max = lastIds.containsKey(table) ? lastIds.get(table) : 0;
		for (Map<String, Object> row : table(table)) {
			max = Math.max(max, num(row.get("id")));
		}
		lastIds.put(table, max + 1);
		return max + 1;
	}

	/** Gives the row the next id, adds it to the table and returns it. */
	public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
		row.put("id", nextId(table));
		table(table).add(row);
		return row;
	}

	/** The first row whose {@code key} is {@link #same} as {@code value}, or null. */
	public synchronized Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (same(row.get(key), value)) {
				return row;
			}
		}
		return null;
	}

	/** The rows whose {@code key} is {@link #same} as {@code value}, in table order (oldest first). */
	public synchronized List<Map<String, Object>> where(String table, String key, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (same(row.get(key), value)) {
				found.add(row);
			}
		}
		return found;
	}

	/** The row of this id when its {@code userId} is {@link #same} as the given one, else null. */
	public synchronized Map<String, Object> owned(String table, Object id, Object userId) {
		Map<String, Object> row = find(table, "id", id);
		return row != null && same(row.get("userId"), userId) ? row : null;
	}

	/** The user row with this id, or null (also for 0, the guest). */
	public Map<String, Object> user(int id) {
		return id == 0 ? null : find("users", "id", id);
	}

	/**
	 * A new user for a phone number: {@code id, alias ("u"+id), phone, name (the phone)}, and its XMPP
	 * account through {@link #registerXmpp}.
	 */
	public synchronized Map<String, Object> createUser(String phone) {
		long id = nextId("users");
		Map<String, Object> user = row("id", id, "alias", "u" + id, "phone", phone, "name", phone);
		table("users").add(user);
		registerXmpp("user-" + id);
		return user;
	}

	/**
	 * Registers an XMPP account (in-band registration) on the XMPP server that the setting {@code express.xmpp}
	 * ({@code host} or {@code host:port}) names, none when it is unset. It waits 3 s at most, so a user is
	 * made also when no XMPP server answers; an account already there stays.
	 */
	private static void registerXmpp(final String name) {
		final String server = System.getProperty("express.xmpp");
		if (server == null) {
			return;
		}
		Thread register = new Thread(() -> {
			String[] hostPort = server.split(":");
			XMPPConnection c = new XMPPConnection(new ConnectionConfiguration(hostPort[0],
					hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 5222));
			try {
				c.connect();
				c.getAccountManager().createAccount(name, XMPP_PASSWORD);
				System.out.println("[stub] XMPP account " + name + " on " + server);
			} catch (XMPPException e) {
				System.out.println("[stub] XMPP account " + name + " on " + server + ": " + e);
			} finally {
				c.disconnect();
			}
		});
		register.setDaemon(true);
		register.start();
		try {
			register.join(3000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Equal as text, so 3, 3L and "3" are the same; null equals only null. */
	public static boolean same(Object a, Object b) {
		return a == null ? b == null : b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	/** A number value as a long (a fraction cut off); 0 for null or a text that is no number. */
	public static long num(Object v) {
		return v instanceof Number ? ((Number) v).longValue() : (long) decimal(v);
	}

	/**
	 * A number value (a money amount or a coordinate, as a number or a text) as a double; 0 for null or a
	 * text that is no number (the app sends a missing value as "null").
	 */
	public static double decimal(Object v) {
		try {
			return v == null ? 0 : Double.parseDouble(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A new row of the keys and values given in turn. */
	public static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	/** A copy of the row holding only the given keys that it has. */
	public static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>();
		for (String key : keys) {
			if (row.containsKey(key)) {
				copy.put(key, row.get(key));
			}
		}
		return copy;
	}
}
