package com.qualatec.stub.routes;

import com.qualatec.stub.Json;
import com.qualatec.stub.Replies;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's pick-up addresses and times: each user's saved {@code addresses}
 * (LocationBean fields), listed by listAddress (1136) and deleted by deleteAddress (1138); an order
 * keeps its new address through {@link #saveAddress}. listDutyRoster (1134) offers "现在" and the
 * two-hour slots from 9:00 to 19:00 still ahead today and tomorrow. {@code geoconv/v1/} stands for the
 * map maker's coordinate conversion (request 100): a point to Mercator metres.
 */
public final class LocationRoutes {

	private LocationRoutes() {
	}

	@SuppressWarnings("unchecked")
	public static void register(StubServer s) {
		s.route("listAddress", req -> Replies.page(s.store().where("addresses", "userId", req.intParam("userId")), req));
		s.route("deleteAddress", req -> {
			Map<String, Object> row = s.store().find("addresses", "id", req.intParam("addressId"));
			if (row == null) {
				return Replies.fail("没有该地址");
			}
			s.store().table("addresses").remove(row);
			return Replies.ok(null);
		});
		s.route("listDutyRoster", req -> Replies.ok(roster(System.currentTimeMillis())));
		s.route("geoconv/v1/", req -> {
			String[] point = req.param("coords").split(",");
			double lng = Store.decimal(point[0]), lat = Store.decimal(point[1]);
			double x = lng * 20037508.34 / 180;
			double y = Math.log(Math.tan((90 + lat) * Math.PI / 360)) / (Math.PI / 180) * 20037508.34 / 180;
			return Store.row("status", 0, "result", Collections.singletonList(Store.row("x", x, "y", y)));
		});
	}

	/** The saved address an order names by {@code id}, or the new one it gives, kept; null for none. */
	public static Map<String, Object> orderAddress(Store db, Object userId, Map<String, Object> given) {
		if (given != null && given.get("id") != null) {
			return db.find("addresses", "id", given.get("id"));
		}
		return given == null ? null : saveAddress(db, userId, given);
	}

	/** Keeps the new address an order gives ({@code name, latitude, longitude, x, y}); answers its row. */
	public static Map<String, Object> saveAddress(Store db, Object userId, Map<String, Object> address) {
		return db.insert("addresses", Store.row("userId", Store.num(userId), "name1", "", "address", address.get("name"),
				"longitude", address.get("longitude"), "latitude", address.get("latitude"), "x", address.get("x"),
				"y", address.get("y")));
	}

	/** OrderAppointBeans: "现在", then the slots that start after {@code now}, today and tomorrow. */
	static List<Object> roster(long now) {
		List<Object> slots = new ArrayList<Object>();
		slots.add(Store.row("id", now / 3600000, "isFull", 0, "serviceTimeGe", now, "serviceTimeLe", now + 3600000,
				"text", "现在"));
		SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
		for (int day = 0; day < 2; day++) {
			for (int h = 9; h < 19; h += 2) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(now);
				c.add(Calendar.DAY_OF_MONTH, day);
				c.set(Calendar.HOUR_OF_DAY, h);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				long ge = c.getTimeInMillis(), le = ge + 2 * 3600000;
				if (ge > now) {
					slots.add(Store.row("id", ge / 3600000, "isFull", 0, "serviceTimeGe", ge, "serviceTimeLe", le,
							"text", hour.format(ge) + "-" + hour.format(le)));
				}
			}
		}
		return slots;
	}
}
