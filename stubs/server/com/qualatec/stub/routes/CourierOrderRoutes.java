package com.qualatec.stub.routes;

import com.qualatec.stub.Json;
import com.qualatec.stub.Replies;
import com.qualatec.stub.Request;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app server's courier orders of the older screens: {@code order} (1004, an order
 * picked up at an address, one parcel per receiver), {@code reserveOrder} (1013, an order at a
 * location), {@code listParcel} (1012), {@code showParcel} (1013), {@code deleteParcelFromOrder}
 * (1106) and {@code parseAddress} (1107, the region, phone and street in a recognised text).
 * The courier is not part of the app: {@link #accept} is the courier's act, for the tests.
 * Rows: {@code orders}, {@code parcels} (one per receiver: its receiver, express and goods; showOrder
 * answers them as the order's receivers), {@code addresses}, {@code complains} ({@code parcelId}) and {@code regions}
 * (the app's region list, as ReceiverRoutes loads it).
 */
public final class CourierOrderRoutes {

	private static final Pattern PHONE = Pattern.compile("1\\d{10}");

	private CourierOrderRoutes() {
	}

	public static void register(StubServer s) {
		s.route("order", req -> submit(s.store(), req));
		s.route("reserveOrder", req -> reserve(s.store(), req));
		s.route("listParcel", req -> listParcel(s.store(), req));
		s.route("showParcel", req -> showParcel(s.store(), req));
		s.route("deleteParcelFromOrder", req -> deleteParcel(s.store(), req));
		s.route("parseAddress", req -> Replies.ok(parseAddress(s.store(), req.param("text"))));
	}

	/**
	 * The courier takes the order: status 3 (accepted) and the courier, placed near the pick-up point.
	 */
	public static Map<String, Object> accept(StubServer s, long orderId, String name, String phone) {
		Map<String, Object> order = s.store().find("orders", "id", orderId);
		order.put("status", 3);
		order.put("courier", Store.row("id", 1, "name", name, "phone", phone,
				"latitude", (Double) order.get("latitude") + 0.01, "longitude", order.get("longitude")));
		System.out.println("[stub] courier " + name + " accepts order " + orderId);
		return order;
	}

	@SuppressWarnings("unchecked")
	static Object submit(Store db, Request req) {
		Map<String, Object> user = db.user(req.intParam("userId"));
		if (user == null) {
			return Replies.fail("请先登录");
		}
		Map<String, Object> data = (Map<String, Object>) Json.parse(req.param("data"));
		List<Object> receivers = (List<Object>) data.get("receivers");
		Map<String, Object> address = LocationRoutes.orderAddress(db, user.get("id"),
				(Map<String, Object>) data.get("address"));
		if (address == null || receivers == null || receivers.isEmpty()) {
			return Replies.fail("请选择上门地址和包裹");
		}
		Map<String, Object> order = db.insert("orders", Store.row("userId", user.get("id"), "status", 1,
				"isImmediate", Store.num(data.get("isImmediate")), "dutyRosterId", data.get("dutyRosterId"),
				"serviceTimeGe", data.get("serviceTimeGe"), "serviceTimeLe", data.get("serviceTimeLe"),
				"orderTime", System.currentTimeMillis(), "parcelType", 0, "serviceCost", OrderPayRoutes.doorFee(db),
				"addressId", address.get("id"),
				"address", address.containsKey("address") ? address.get("address") : address.get("name"),
				"latitude", Store.decimal(address.get("latitude")), "longitude", Store.decimal(address.get("longitude"))));
		for (Object o : receivers) {
			Map<String, Object> r = (Map<String, Object>) o;
			Map<String, Object> contact = ReceiverRoutes.contact(db, (String) r.get("name"), (String) r.get("phone"),
					(String) r.get("address"), r.get("provinceId"), r.get("cityId"), r.get("districtId"));
			if (r.get("id") == null) {
				r.put("id", ReceiverRoutes.save(db, "receivers", user.get("id"), contact).get("id"));
			}
			Map<String, Object> parcel = db.insert("parcels", Store.row("userId", user.get("id"), "orderId",
					order.get("id"), "parcelStatus", 3, "parcelType", 0, "orderTime", order.get("orderTime"),
					"routes", new ArrayList<Object>()));
			ReceiverRoutes.onParcel(parcel, "receiver", contact);
			parcel.putAll(Store.pick(r, "expressCompanyId", "expressCompanyName", "weight", "cost"));
			parcel.putAll(Store.row("receiverId", r.get("id"), "comment", r.get("comment"),
					"goodsName", r.get("parcelName"), "goodsValue", r.get("parcelValue")));
		}
		return Replies.ok(order.get("id"));
	}

	static Object reserve(Store db, Request req) {
		if (db.user(req.intParam("id")) == null) {
			return Replies.fail("请先登录");
		}
		Map<String, Object> order = db.insert("orders", Store.row("userId", req.intParam("id"), "status", 1,
				"isImmediate", 1, "orderTime", System.currentTimeMillis(), "parcelType", 0, "serviceCost",
				OrderPayRoutes.doorFee(db), "address", req.param("communityName") + req.param("address"),
				"latitude", Store.decimal(req.param("latitude")), "longitude", Store.decimal(req.param("longitude"))));
		return Replies.ok(OrderPayRoutes.order(db, order));
	}

	/** OrderItemBeans of the user's parcels, newest first. */
	@SuppressWarnings("unchecked")
	static Object listParcel(Store db, Request req) {
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> parcel : db.where("parcels", "userId", req.param("userId"))) {
			List<Map<String, Object>> routes = (List<Map<String, Object>>) parcel.get("routes");
			items.add(0, Store.row("id", parcel.get("id"), "receiverName", parcel.get("receiverName"),
					"receiverPhone", parcel.get("receiverPhone"), "createTime", parcel.get("orderTime"),
					"currentRouter", routes == null || routes.isEmpty() ? null
							: routes.get(routes.size() - 1).get("description")));
		}
		return Replies.page(items, req);
	}

	/** A HistoryDetailModel: the parcel's receiver and its route lines, newest first. */
	@SuppressWarnings("unchecked")
	static Object showParcel(Store db, Request req) {
		Map<String, Object> parcel = db.owned("parcels", req.param("parcelId"), req.param("userId"));
		if (parcel == null) {
			return Replies.fail("包裹不存在");
		}
		Map<String, Object> detail = Store.pick(parcel, "receiverName", "receiverPhone", "receiverProvince",
				"receiverCity", "receiverAddress");
		List<Object> routes = new ArrayList<Object>();
		for (Object route : parcel.get("routes") == null ? routes : (List<Object>) parcel.get("routes")) {
			routes.add(0, route);
		}
		detail.put("routes", routes);
		detail.put("parcelId", String.valueOf(parcel.get("id")));
		detail.put("isComplained", db.where("complains", "parcelId", parcel.get("id")).isEmpty() ? 0 : 1);
		return Replies.ok(detail);
	}

	/** Takes a parcel out of the user's open order. */
	static Object deleteParcel(Store db, Request req) {
		Map<String, Object> parcel = db.owned("parcels", req.param("parcelId"), req.param("userId"));
		Map<String, Object> order = parcel == null ? null : db.find("orders", "id", parcel.get("orderId"));
		if (order == null || Store.num(order.get("status")) >= 7) {
			return Replies.fail("包裹不能删除");
		}
		db.table("parcels").remove(parcel);
		return Replies.ok(null);
	}

	/**
	 * A ReceiverBean from a text: the province, city and district whose names it holds (each within
	 * the one before), the mobile number, and the text after the district as the street address.
	 */
	static Map<String, Object> parseAddress(Store db, String text) {
		Map<String, Object> bean = Store.row();
		String rest = text == null ? "" : text;
		Matcher phone = PHONE.matcher(rest);
		if (phone.find()) {
			bean.put("phone", phone.group());
			rest = rest.replace(phone.group(), " ");
		}
		Object parent = 0L;
		int end = -1;
		for (String level : new String[] {"province", "city", "district"}) {
			for (Map<String, Object> region : db.where("regions", "parentId", parent)) {
				int at = rest.indexOf((String) region.get("name"));
				if (at >= 0) {
					bean.put(level, region.get("name"));
					bean.put(level + "Id", String.valueOf(region.get("id")));
					parent = region.get("id");
					end = Math.max(end, at + ((String) region.get("name")).length());
					break;
				}
			}
		}
		if (end >= 0) {
			bean.put("address", rest.substring(end).trim());
		}
		return bean;
	}
}
