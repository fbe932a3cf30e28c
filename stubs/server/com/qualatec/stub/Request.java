package com.qualatec.stub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app server: one request as the stub server got it.
 * Parameters come from the query string, taken raw, and the form body {@code k=v&k2=v2&}, as the app's
 * HttpClient.buildQuery writes it: its values are URL-decoded. A value is split off at the first '='.
 */
public class Request {

	private final String path;
	private final byte[] body;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	Request(String path, String rawQuery, byte[] body, String contentType) {
		this.path = path;
		this.body = body;
		parse(rawQuery, false);
		if (contentType == null || !contentType.startsWith("multipart/")) {
			parse(new String(body, StandardCharsets.UTF_8), true);
		}
	}

	private void parse(String text, boolean form) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				params.put(pair, "");
			} else {
				String value = pair.substring(eq + 1);
				params.put(pair.substring(0, eq), form ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
			}
		}
	}

	/** The route path, e.g. {@code index}, {@code passport/queryDetail350}, {@code static/img/a.png}. */
	public String path() {
		return path;
	}

	public byte[] body() {
		return body;
	}

	public Map<String, String> params() {
		return params;
	}

	/**
	 * The one {@code file} part of a multipart body as the app's HttpClient.upload writes it:
	 * {@code {name, bytes}} (its fileName and content), or null when the body holds none.
	 */
	public Map<String, Object> file() {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int name = text.indexOf("fileName=\"");
		int head = text.indexOf("\r\n\r\n", name);
		int end = text.lastIndexOf("\r\n--");
		if (name < 0 || head < 0 || end <= head) {
			return null;
		}
		byte[] bytes = new byte[end - head - 4];
		System.arraycopy(body, head + 4, bytes, 0, bytes.length);
		return Store.row("name", text.substring(name + 10, text.indexOf('"', name + 10)), "bytes", bytes);
	}

	/** The raw value, or null when absent. */
	public String param(String key) {
		return params.get(key);
	}

	/** The value as an int; 0 when absent, blank or the text "null". */
	public int intParam(String key) {
		String v = params.get(key);
		if (v == null || v.trim().isEmpty() || v.trim().equals("null")) {
			return 0;
		}
		return Integer.parseInt(v.trim());
	}
}
