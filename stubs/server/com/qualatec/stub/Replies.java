package com.qualatec.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server: the reply envelope {@code {"status","message","result"}} the app's
 * ResultParser reads, with {@code pageNum}/{@code totalPage} for paged lists.
 */
public final class Replies {

	private Replies() {
	}

	public static Map<String, Object> ok(Object result) {
		return envelope(1, "ok", result);
	}

	public static Map<String, Object> fail(String message) {
		return envelope(0, message, null);
	}

	/**
	 * One page of {@code all} (pages count from 1; a pageSize of 0 or less means one page of all rows).
	 */
	public static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
		int num = Math.max(pageNum, 1);
		int size = pageSize > 0 ? pageSize : Math.max(all.size(), 1);
		int from = Math.min((num - 1) * size, all.size());
		int to = Math.min(from + size, all.size());
		Map<String, Object> reply = ok(new ArrayList<Object>(all.subList(from, to)));
		reply.put("pageNum", num);
		reply.put("totalPage", (all.size() + size - 1) / size);
		return reply;
	}

	/** The page of {@code all} that the request's {@code pageNum} and {@code pageSize} ask for. */
	public static Map<String, Object> page(List<?> all, Request req) {
		return page(all, req.intParam("pageNum"), req.intParam("pageSize"));
	}

	private static Map<String, Object> envelope(int status, String message, Object result) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", status);
		reply.put("message", message);
		reply.put("result", result);
		return reply;
	}
}
