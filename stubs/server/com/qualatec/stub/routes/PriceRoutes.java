package com.qualatec.stub.routes;

import com.qualatec.stub.Request;
import com.qualatec.stub.Store;
import com.qualatec.stub.StubServer;

import java.util.Map;

/**
 * Stand-in for the app server's price pages {@code static/html/priceCheck.html} and
 * {@code editPrice.html}: the {@code companies} ({@code id, name, days, firstPrice, followPrice}) with
 * their price for the asked weight (first kg plus each further kg started), a weight form, and per
 * company a link that hands {@code companyId, name, price, weight} to the app's {@code android.choosePrice}.
 * The app's {@code javascript:getPrice(toId, fromId, weight)} reloads the page for another weight.
 */
public final class PriceRoutes {

	private PriceRoutes() {
	}

	public static void register(StubServer s) {
		s.route("static/html/priceCheck.html", req -> page(s, req, "priceCheck.html"));
		s.route("static/html/editPrice.html", req -> page(s, req, "editPrice.html"));
	}

	private static String page(StubServer s, Request req, String name) {
		String weight = req.param("weight") == null || req.param("weight").isEmpty() ? "1" : req.param("weight");
		int kilos = (int) Math.max(1, Math.ceil(Store.decimal(weight)));
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>选择快递公司</title>"
				+ "<script>function getPrice(toId, fromId, weight) {location.href = '" + name
				+ "?fromId=' + fromId + '&toId=' + toId + '&weight=' + weight;}</script></head><body><form>");
		for (String key : new String[] { "fromId", "toId", "fromName", "toName", "pickId" }) {
			if (req.param(key) != null) {
				html.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(req.param(key))
						.append("\">");
			}
		}
		html.append("<p>").append(req.param("fromName") == null ? "" : req.param("fromName")).append(" - ")
				.append(req.param("toName") == null ? "" : req.param("toName"))
				.append("</p>重量(kg) <input name=\"weight\" value=\"").append(weight)
				.append("\"><input type=\"submit\" value=\"查询\"></form><table>");
		for (Map<String, Object> c : s.store().table("companies")) {
			String price = String.format("%.2f", Store.decimal(c.get("firstPrice"))
					+ Store.decimal(c.get("followPrice")) * (kilos - 1));
			html.append("<tr><td>").append(c.get("name"))
					.append(Store.same(c.get("id"), req.param("pickId")) ? " ✓" : "").append("</td><td>")
					.append(c.get("days")).append("天</td><td>￥").append(price)
					.append("</td><td><a href=\"javascript:android.choosePrice('").append(c.get("id")).append("','")
					.append(c.get("name")).append("','").append(price).append("','").append(weight)
					.append("')\">选择</a></td></tr>");
		}
		return html.append("</table></body></html>").toString();
	}
}
