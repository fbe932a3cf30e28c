package com.qualatec.stub.routes;

import com.qualatec.stub.Request;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's price pages {@code static/html/priceCheck.html} and
 * {@code editPrice.html}: the {@code companies} ({@code id, name, days}, and {@code firstPrice, followPrice}
 * by zone) with their price for the route and the asked weight (first kg plus each further kg started),
 * a weight form, and per company a link that hands {@code companyId, name, price, weight} to the app's
 * {@code android.choosePrice}. The route's zone: 0 within a province, the zone of the {@code zones} row
 * ({@code fromId, zone, toIds}) that holds it, else the farthest (each company's last price).
 * The app's {@code javascript:getPrice(toId, fromId, weight)} reloads the page for another weight, keeping
 * {@code pickId} and the names of the ids that stay.
 */
public final class PriceRoutes {

	private PriceRoutes() {
	}

	public static void register(StubServer s) {
		s.route("static/html/priceCheck.html", req -> page(s, req, "priceCheck.html"));
		s.route("static/html/editPrice.html", req -> page(s, req, "editPrice.html"));
	}

	private static String page(StubServer s, Request req, String name) throws UnsupportedEncodingException {
		String weight = req.param("weight") == null || req.param("weight").isEmpty() ? "1" : req.param("weight");
		int kilos = (int) Math.max(1, Math.ceil(Store.decimal(weight)));
		int zone = zone(s.store(), req.param("fromId"), req.param("toId"));
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>选择快递公司</title>"
				+ "<script>function getPrice(toId, fromId, weight) {location.href = '" + name
				+ "?fromId=' + fromId + '&toId=' + toId + '&weight=' + weight + (fromId == '" + req.param("fromId")
				+ "' ? '" + kept(req, "fromName") + "' : '') + (toId == '" + req.param("toId") + "' ? '"
				+ kept(req, "toName") + "' : '') + '" + kept(req, "pickId") + "';}</script></head><body><form>");
		for (String key : new String[] { "fromId", "toId", "fromName", "toName", "pickId" }) {
			if (req.param(key) != null) {
				html.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"")
						.append(decoded(req, key)).append("\">");
			}
		}
		html.append("<p>").append(decoded(req, "fromName")).append(" - ").append(decoded(req, "toName"))
				.append("</p>重量(kg) <input name=\"weight\" value=\"").append(weight)
				.append("\"><input type=\"submit\" value=\"查询\"></form><table>");
		for (Map<String, Object> c : s.store().table("companies")) {
			List<?> first = (List<?>) c.get("firstPrice");
			int at = zone < 0 ? first.size() - 1 : Math.min(zone, first.size() - 1);
			String price = String.format("%.2f", Store.decimal(first.get(at))
					+ Store.decimal(((List<?>) c.get("followPrice")).get(at)) * (kilos - 1));
			html.append("<tr><td>").append(c.get("name"))
					.append(Store.same(c.get("id"), req.param("pickId")) ? " ✓" : "").append("</td><td>")
					.append(c.get("days")).append("天</td><td>￥").append(price)
					.append("</td><td><a href=\"javascript:android.choosePrice('").append(c.get("id")).append("','")
					.append(c.get("name")).append("','").append(price).append("','").append(weight)
					.append("')\">选择</a></td></tr>");
		}
		return html.append("</table></body></html>").toString();
	}

	/** The zone of a route between two region ids: 0 within one, a {@code zones} row's, else -1 (the farthest). */
	private static int zone(Store db, String fromId, String toId) {
		if (Store.same(fromId, toId)) {
			return 0;
		}
		for (Map<String, Object> row : db.where("zones", "fromId", fromId)) {
			for (Object id : (List<?>) row.get("toIds")) {
				if (Store.same(id, toId)) {
					return (int) Store.num(row.get("zone"));
				}
			}
		}
		return -1;
	}

	/** A parameter as the page got it, for the next query ("" when absent). */
	private static String kept(Request req, String key) {
		return req.param(key) == null ? "" : "&" + key + "=" + req.param(key);
	}

	/** A parameter as the page shows it, "" when absent: the web view sends text percent-encoded. */
	private static String decoded(Request req, String key) throws UnsupportedEncodingException {
		return req.param(key) == null ? "" : URLDecoder.decode(req.param(key), "UTF-8");
	}
}
