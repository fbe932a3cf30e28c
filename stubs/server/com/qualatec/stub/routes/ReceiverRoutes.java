package com.qualatec.stub.routes;

import com.qualatec.stub.Replies;
import com.qualatec.stub.Request;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app server's contacts: each user's saved {@code receivers} and {@code senders}
 * (ReceiverBean fields; one id sequence for both, as deleteReceiver takes either), listed by
 * listReceiver (1033) and listSender (1044), changed by editReceiver (1034) and deleted by
 * deleteReceiver (1038). saveReceiverFromHistory (1102) adds saved receivers to an order as
 * {@code parcels} and answers their ids; editParcelReceiver (1104) changes a parcel's receiver.
 * An order keeps its new receiver and its sender through {@link #saveReceiver} and {@link #saveSender}.
 * Region names come from the ids, through the app's own region list (src/main/assets/region.sql).
 */
public final class ReceiverRoutes {

	private static final String[] TABLES = { "receivers", "senders" };
	private static Map<String, String> regions;

	private ReceiverRoutes() {
	}

	public static void register(StubServer s) {
		s.route("listReceiver", req -> list(s, "receivers", req));
		s.route("listSender", req -> list(s, "senders", req));
		s.route("editReceiver", req -> {
			Map<String, Object> row = s.store().find("receivers", "id", req.intParam("id"));
			if (row == null) {
				return Replies.fail("没有该收件人");
			}
			row.putAll(contact(req.param("name"), req.param("phone"), req.param("address"),
					req.param("provinceId"), req.param("cityId"), req.param("districtId")));
			return Replies.ok(row.get("id"));
		});
		s.route("deleteReceiver", req -> {
			for (String table : TABLES) {
				Map<String, Object> row = s.store().find(table, "id", req.intParam("receiverId"));
				if (row != null && Store.same(row.get("userId"), req.intParam("userId"))) {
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
				for (String key : new String[] { "name", "phone", "address", "province", "city", "district",
						"provinceId", "cityId", "districtId" }) {
					parcel.put("receiver" + Character.toUpperCase(key.charAt(0)) + key.substring(1), r.get(key));
				}
				ids.add(s.store().insert("parcels", parcel).get("id"));
			}
			return Replies.ok(ids);
		});
		s.route("editParcelReceiver", req -> {
			Map<String, Object> parcel = s.store().find("parcels", "id", req.intParam("parcelId"));
			if (parcel == null) {
				return Replies.fail("没有该包裹");
			}
			for (Map.Entry<String, Object> e : contact(req.param("name"), req.param("phone"), req.param("address"),
					req.param("provinceId"), req.param("cityId"), req.param("districtId")).entrySet()) {
				parcel.put("receiver" + Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1), e.getValue());
			}
			return Replies.ok(parcel.get("id"));
		});
	}

	private static Map<String, Object> list(StubServer s, String table, Request req) {
		return Replies.page(s.store().where(table, "userId", req.intParam("userId")), req.intParam("pageNum"),
				req.intParam("pageSize"));
	}

	/** Keeps a receiver an order names by its fields (no id yet) in the user's list; answers its row. */
	public static Map<String, Object> saveReceiver(Store db, Object userId, String name, String phone, String address,
			Object provinceId, Object cityId, Object districtId) {
		return save(db, "receivers", userId, contact(name, phone, address, str(provinceId), str(cityId), str(districtId)));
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

	private static synchronized Map<String, Object> save(Store db, String table, Object userId, Map<String, Object> fields) {
		Map<String, Object> row = Store.row("id", Math.max(db.nextId("receivers"), db.nextId("senders")), "userId",
				Store.num(userId));
		row.putAll(fields);
		db.table(table).add(row);
		return row;
	}

	/** ReceiverBean fields, with the region names of the ids. */
	private static Map<String, Object> contact(String name, String phone, String address, String provinceId,
			String cityId, String districtId) {
		return Store.row("name", name, "phone", phone, "address", address, "provinceId", provinceId,
				"cityId", cityId, "districtId", districtId, "province", region(provinceId), "city", region(cityId),
				"district", region(districtId));
	}

	private static String str(Object v) {
		return v == null ? null : String.valueOf(Store.num(v));
	}

	/** The name of a region id, from the app's region list. */
	static synchronized String region(String id) {
		if (regions == null) {
			regions = new HashMap<String, String>();
			try {
				Matcher m = Pattern.compile("VALUES \\((\\d+), '([^']*)'").matcher(new String(
						Files.readAllBytes(Paths.get("src/main/assets/region.sql")), StandardCharsets.UTF_8));
				while (m.find()) {
					regions.put(m.group(1), m.group(2));
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return id == null ? null : regions.get(id.trim());
	}
}
