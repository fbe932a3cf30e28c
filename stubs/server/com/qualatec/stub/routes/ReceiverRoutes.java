package com.qualatec.stub.routes;

import com.qualatec.stub.Replies;
import com.qualatec.stub.Request;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app server's contacts: each user's saved {@code receivers} and {@code senders}
 * (ReceiverBean fields; one id sequence for both, as deleteReceiver takes either), listed by
 * listReceiver (1033) and listSender (1044), changed by editReceiver (1034) and deleted by
 * deleteReceiver (1038). saveReceiverFromHistory (1102) adds saved receivers to an order as
 * {@code parcels} and answers their ids; editParcelReceiver (1104) changes a parcel's receiver, the one
 * copy of an order's receivers (showOrder answers them from its parcels).
 * An order keeps its new receiver and its sender through {@link #saveReceiver} and {@link #saveSender}.
 * The {@code regions} table ({@code id, name, parentId}; a province has parentId 0) is the app's own region
 * list (src/main/assets/region.sql); region names come from the ids through it.
 */
public final class ReceiverRoutes {

	private static final String[] TABLES = { "receivers", "senders" };
	private static final Pattern REGION = Pattern.compile("VALUES \\((\\d+), '([^']*)', (\\d+)\\)");

	private ReceiverRoutes() {
	}

	public static void register(StubServer s) {
		try {
			Matcher m = REGION.matcher(new String(Files.readAllBytes(Paths.get("src/main/assets/region.sql")),
					StandardCharsets.UTF_8));
			while (m.find()) {
				s.store().table("regions").add(Store.row("id", Long.valueOf(m.group(1)), "name", m.group(2),
						"parentId", Long.valueOf(m.group(3))));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.route("listReceiver", req -> list(s, "receivers", req));
		s.route("listSender", req -> list(s, "senders", req));
		s.route("editReceiver", req -> {
			Map<String, Object> row = s.store().find("receivers", "id", req.intParam("id"));
			if (row == null) {
				return Replies.fail("没有该收件人");
			}
			row.putAll(contact(s.store(), req.param("name"), req.param("phone"), req.param("address"),
					req.param("provinceId"), req.param("cityId"), req.param("districtId")));
			return Replies.ok(row.get("id"));
		});
		s.route("deleteReceiver", req -> {
			for (String table : TABLES) {
				Map<String, Object> row = s.store().owned(table, req.intParam("receiverId"), req.intParam("userId"));
				if (row != null) {
					s.store().table(table).remove(row);
					return Replies.ok(null);
				}
			}
			return Replies.fail("没有该联系人");
		});
		s.route("saveReceiverFromHistory", req -> {
			List<Object> ids = new ArrayList<Object>();
			for (String id : req.param("ids").split(",")) {
				Map<String, Object> r = s.store().find("receivers", "id", id.trim());
				if (r == null) {
					return Replies.fail("没有该收件人");
				}
				Map<String, Object> parcel = Store.row("userId", r.get("userId"), "orderId", req.intParam("orderId"),
						"parcelStatus", 1);
				onParcel(parcel, "receiver", Store.pick(r, "id", "name", "phone", "address", "province", "city",
						"district", "provinceId", "cityId", "districtId"));
				ids.add(s.store().insert("parcels", parcel).get("id"));
			}
			return Replies.ok(ids);
		});
		s.route("editParcelReceiver", req -> {
			Map<String, Object> parcel = s.store().find("parcels", "id", req.intParam("parcelId"));
			if (parcel == null) {
				return Replies.fail("没有该包裹");
			}
			onParcel(parcel, "receiver", contact(s.store(), req.param("name"), req.param("phone"),
					req.param("address"), req.param("provinceId"), req.param("cityId"), req.param("districtId")));
			return Replies.ok(parcel.get("id"));
		});
	}

	private static Map<String, Object> list(StubServer s, String table, Request req) {
		return Replies.page(s.store().where(table, "userId", req.intParam("userId")), req);
	}

	/** Keeps a receiver an order names by its fields (no id yet) in the user's list; answers its row. */
	public static Map<String, Object> saveReceiver(Store db, Object userId, String name, String phone, String address,
			Object provinceId, Object cityId, Object districtId) {
		return save(db, "receivers", userId, contact(db, name, phone, address, provinceId, cityId, districtId));
	}

	/** Keeps an order's sender in the user's list, unless the list holds one of that name and phone. */
	public static Map<String, Object> saveSender(Store db, Object userId, Map<String, Object> sender) {
		for (Map<String, Object> row : db.where("senders", "userId", userId)) {
			if (Store.same(row.get("name"), sender.get("name")) && Store.same(row.get("phone"), sender.get("phone"))) {
				return row;
			}
		}
		return save(db, "senders", userId, Store.pick(sender, "name", "phone", "address", "province", "city", "district"));
	}

	static synchronized Map<String, Object> save(Store db, String table, Object userId, Map<String, Object> fields) {
		Map<String, Object> row = Store.row("id", Math.max(db.nextId("receivers"), db.nextId("senders")), "userId",
				Store.num(userId));
		row.putAll(fields);
		db.table(table).add(row);
		return row;
	}

	/** ReceiverBean fields, the ids as text, with the region names of the ids. */
	static Map<String, Object> contact(Store db, String name, String phone, String address, Object provinceId,
			Object cityId, Object districtId) {
		return Store.row("name", name, "phone", phone, "address", address, "provinceId", str(provinceId),
				"cityId", str(cityId), "districtId", str(districtId), "province", region(db, provinceId),
				"city", region(db, cityId), "district", region(db, districtId));
	}

	/** Puts a contact's fields on a parcel under its names for the role ({@code name} as {@code receiverName}). */
	static void onParcel(Map<String, Object> parcel, String role, Map<String, Object> contact) {
		for (Map.Entry<String, Object> e : contact.entrySet()) {
			parcel.put(role + Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1), e.getValue());
		}
	}

	/** The contact of a role that a parcel keeps ({@code receiverName} as {@code name}); the reverse of onParcel. */
	static Map<String, Object> ofParcel(Map<String, Object> parcel, String role) {
		Map<String, Object> contact = Store.row();
		for (Map.Entry<String, Object> e : parcel.entrySet()) {
			if (e.getKey().startsWith(role) && e.getKey().length() > role.length()) {
				String key = e.getKey().substring(role.length());
				contact.put(Character.toLowerCase(key.charAt(0)) + key.substring(1), e.getValue());
			}
		}
		return contact;
	}

	private static String str(Object v) {
		return v == null ? null : String.valueOf(v);
	}

	/** The name of a region id, or null. */
	static Object region(Store db, Object id) {
		Map<String, Object> region = id == null ? null : db.find("regions", "id", id);
		return region == null ? null : region.get("name");
	}
}
