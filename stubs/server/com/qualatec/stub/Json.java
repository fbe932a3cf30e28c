package com.qualatec.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server: a small JSON writer and a lenient reader.
 * The reader also takes what the app's order {@code data} parameter holds: single-quoted strings,
 * bare words (read as numbers, true/false/null, else strings) and trailing commas.
 * It gives LinkedHashMap, ArrayList, String, Long, Double, Boolean or null.
 */
public final class Json {

	private final String text;
	private int pos;

	private Json(String text) {
		this.text = text;
	}

	/** Writes a Map, List, String, Number, Boolean or null (any other object as its string). */
	public static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else {
			quote(sb, v.toString());
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	/** Reads one value; throws IllegalArgumentException on text it cannot read. */
	public static Object parse(String text) {
		Json p = new Json(text);
		Object v = p.value();
		p.skip();
		if (p.pos < text.length()) {
			throw p.error("end of text");
		}
		return v;
	}

	private Object value() {
		skip();
		if (pos >= text.length()) {
			throw error("a value");
		}
		char c = text.charAt(pos);
		if (c == '{') {
			pos++;
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			while (!close('}')) {
				String key = key();
				skip();
				expect(':');
				map.put(key, value());
				comma('}');
			}
			return map;
		}
		if (c == '[') {
			pos++;
			List<Object> list = new ArrayList<Object>();
			while (!close(']')) {
				list.add(value());
				comma(']');
			}
			return list;
		}
		if (c == '"' || c == '\'') {
			return string();
		}
		return word(bare(",}]"));
	}

	private String key() {
		skip();
		char c = text.charAt(pos);
		return c == '"' || c == '\'' ? string() : bare(":");
	}

	/** True (and steps over it) when the next char closes the object or array. */
	private boolean close(char end) {
		skip();
		if (pos < text.length() && text.charAt(pos) == end) {
			pos++;
			return true;
		}
		return false;
	}

	private void comma(char end) {
		skip();
		if (pos < text.length() && text.charAt(pos) == ',') {
			pos++;
		} else if (pos >= text.length() || text.charAt(pos) != end) {
			throw error("',' or '" + end + "'");
		}
	}

	private void expect(char c) {
		if (pos >= text.length() || text.charAt(pos) != c) {
			throw error("'" + c + "'");
		}
		pos++;
	}

	private String string() {
		char quote = text.charAt(pos++);
		StringBuilder sb = new StringBuilder();
		while (true) {
			if (pos >= text.length()) {
				throw error("closing quote");
			}
			char c = text.charAt(pos++);
			if (c == quote) {
				return sb.toString();
			}
			if (c == '\\' && pos < text.length()) {
				char e = text.charAt(pos++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 'r': sb.append('\r'); break;
				case 't': sb.append('\t'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u':
					sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				default: sb.append(e);
				}
			} else {
				sb.append(c);
			}
		}
	}

	/** The unquoted text up to one of {@code stops}, trimmed. */
	private String bare(String stops) {
		int start = pos;
		while (pos < text.length() && stops.indexOf(text.charAt(pos)) < 0) {
			pos++;
		}
		String w = text.substring(start, pos).trim();
		if (w.isEmpty()) {
			throw error("a value");
		}
		return w;
	}

	private static Object word(String w) {
		if (w.equals("null")) {
			return null;
		}
		if (w.equals("true") || w.equals("false")) {
			return Boolean.valueOf(w);
		}
		try {
			return Long.valueOf(w);
		} catch (NumberFormatException e) {
			// not an integer
		}
		try {
			return Double.valueOf(w);
		} catch (NumberFormatException e) {
			return w;
		}
	}

	private void skip() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private IllegalArgumentException error(String wanted) {
		return new IllegalArgumentException("JSON: " + wanted + " expected at " + pos + " in " + text);
	}
}
