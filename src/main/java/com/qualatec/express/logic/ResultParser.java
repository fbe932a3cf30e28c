/*
 * Turns a server reply into an AppResult and never returns null: a null reply, or one JsonParser
 * cannot parse, yields an empty AppResult. The typed variants first parse the envelope, then parse
 * the reply's "result" field a second time into a single object, a list or a map of the given
 * class.
 */
package com.qualatec.express.logic;

import droid.frame.utils.misc2.JsonParser;

/**
 * 通用结果解析
 */
public class ResultParser {
	/**
	 * 解析结果
	 * @param json 服务端返回数据
	 * @return 返回结果, 解析异常时返回默认结果, {}
	 */
	public static AppResult<?> parseResult(Object json) {
		AppResult<?> result = null;
		if (json == null) result = new AppResult<String>();
		else {
			// The reply is made into text with + "", so any object is accepted through its
			// toString.
			result = (AppResult<?>) JsonParser.parse(json+"", AppResult.class);
			if (result == null)
				result = new AppResult<String>();
		}
		return result;
	}
	
	/**
	 * 解析结果
	 * @param json 服务端返回数据
	 * @return 返回结果, 解析异常时返回默认结果, {}
	 */
	@SuppressWarnings("unchecked")
	public static <T>AppResult<T> parseResult(Object json, Class<T> clazz) {
		AppResult<T> result = null;
		if (json == null) result = new AppResult<T>();
		else {
			// The cast is unchecked because parse returns a raw AppResult, and the typed value is
			// filled in only by the setResult that follows.
			result = (AppResult<T>) JsonParser.parse(json+"", AppResult.class);
			if (result == null)
				result = new AppResult<T>();
			else
				result.setResult(JsonParser.parseField(json+"", "result", clazz));
		}
		return result;
	}
	 
	/**
	 * 返回列表结果
	 * @param json 服务端返回数据
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T>AppResult<T> parseResultList(Object json, Class<T> clazz) {
		AppResult<T> result = null;
		if (json == null) result = new AppResult<T>();
		else {
			result = (AppResult<T>) JsonParser.parse(json+"", AppResult.class);
			// When the envelope fails to parse, the list is never parsed and an empty result is
			// returned.
			if (result == null)
				result = new AppResult<T>();
			else
				result.setResultList(JsonParser.parseList(json+"", "result", clazz));
		}
		return result;
	}
	
	/**
	 * 返回map结果
	 * @param json 服务端返回数据
	 * @param clazz 类型区分字符串 如:Integer.class, Boolean.class, String.class
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T>AppResult<T> parseResultMap(Object json, Class<T> clazz) {
		AppResult<T> result = null;
		if (json == null) result = new AppResult<T>();
		else {
			result = (AppResult<T>) JsonParser.parse(json+"", AppResult.class);
			if (result == null)
				result = new AppResult<T>();
			else
				result.setResultMap(JsonParser.parseMap(json+"", "result", clazz));
		}
		return result;
	}
	
}
