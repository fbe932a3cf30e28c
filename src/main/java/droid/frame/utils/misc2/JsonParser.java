/*
 * Maps JSON text onto Java values and objects by reflection. Each public method parses the input
 * with org.json, picks the root, a named field or a path, and hands that value to convert, which
 * chooses a conversion by the target class. Lists go through convertList, and plain objects are
 * built by converting each JSON key into the field of the same name, recursively. Every public
 * method catches any exception and returns null, so a malformed document and a missing value look
 * the same to callers.
 */
package droid.frame.utils.misc2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON解析: 字段名即JSON的key; 解析失败时返回null
 */
public class JsonParser {

	/**
	 * 把JSON对象解析为clazz的实例
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parse(String json, Class<T> clazz) {
		try {
			// nextValue accepts any root, so parse("5", Integer.class) gives 5, and parse("[1,2]",
			// List.class) gives a list of raw elements because a bare class carries no element
			// type.
			return (T) convert(new JSONTokener(json).nextValue(), clazz, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解析JSON对象中的一个字段
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseField(String json, String field, Class<T> clazz) {
		try {
			return (T) convert(new JSONObject(json).opt(field), clazz, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解析列表; field为null时json本身是数组
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> parseList(String json, String field, Class<T> clazz) {
		try {
			// If the field holds anything other than an array, convertList returns null rather
			// than an empty list.
			Object array = field == null ? new JSONArray(json) : new JSONObject(json).opt(field);
			return (ArrayList<T>) convertList(array, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解析键值对
	 */
	@SuppressWarnings("unchecked")
	public static <T> Map<String, T> parseMap(String json, String field, Class<T> clazz) {
		try {
			JSONObject obj = new JSONObject(json).optJSONObject(field);
			if (obj == null) {
				return null;
			}
			Map<String, T> map = new LinkedHashMap<String, T>();
			for (java.util.Iterator<String> keys = obj.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, (T) convert(obj.get(key), clazz, clazz));
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 按路径取值, 如 "result[id]"; 不存在时为null
	 */
	public static Object getValue(String json, String path) {
		try {
			Object value = new JSONTokener(json).nextValue();
			// "result[id]" becomes "result[id" and then splits into "result" and "id"; a path
			// without brackets is a single key. If any step is not an object, the cast or the null
			// throws, and the method returns null.
			for (String key : path.replace("]", "").split("\\[")) {
				value = ((JSONObject) value).opt(key);
			}
			return value == JSONObject.NULL ? null : value;
		} catch (Exception e) {
			return null;
		}
	}

	private static List<Object> convertList(Object array, Type elementType) throws Exception {
		if (!(array instanceof JSONArray)) {
			return null;
		}
		JSONArray arr = (JSONArray) array;
		// A parameterized element type such as List<Foo> is kept only as the generic argument and
		// its class becomes Object, so such elements come back as JSON text.
		Class<?> cls = elementType instanceof Class ? (Class<?>) elementType : Object.class;
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < arr.length(); i++) {
			list.add(convert(arr.get(i), cls, elementType));
		}
		return list;
	}

	private static Object convert(Object v, Class<?> type, Type generic) throws Exception {
		if (v == null || v == JSONObject.NULL) {
			return null;
		}
		String s = String.valueOf(v);
		if (type == String.class) {
			return s;
		} else if (type == int.class || type == Integer.class) {
			// Parsing through double turns "3.9" into 3 and "1e3" into 1000; a non-numeric string
			// throws and, inside a bean, leaves the field at its default. Long values above 2^53
			// are exact only to double precision.
			return (int) Double.parseDouble(s);
		} else if (type == long.class || type == Long.class) {
			return (long) Double.parseDouble(s);
		} else if (type == double.class || type == Double.class) {
			return Double.parseDouble(s);
		} else if (type == float.class || type == Float.class) {
			return Float.parseFloat(s);
		} else if (type == boolean.class || type == Boolean.class) {
			// Only the text "true", in any case, gives true; 1 or "yes" give false.
			return Boolean.parseBoolean(s);
		} else if (type == BigDecimal.class) {
			return new BigDecimal(s);
		} else if (List.class.isAssignableFrom(type)) {
			Type element = generic instanceof ParameterizedType ? ((ParameterizedType) generic)
					.getActualTypeArguments()[0] : Object.class;
			return convertList(v, element);
		} else if (type == Object.class) {
			// Nested objects and arrays come back as their JSON text; other values come back as
			// org.json produced them.
			return v instanceof JSONObject || v instanceof JSONArray ? s : v;
		} else if (!(v instanceof JSONObject)) {
			return null;
		}
		// 普通对象: 逐个字段赋值
		JSONObject obj = (JSONObject) v;
		// Needs a no-argument constructor that newInstance can reach; walking the superclasses
		// fills inherited fields too.
		Object bean = type.newInstance();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || !obj.has(field.getName())) {
					continue;
				}
				try {
					Object value = convert(obj.get(field.getName()), field.getType(), field.getGenericType());
					// Null results are skipped, so a JSON null leaves a primitive field at 0 or
					// false.
					if (value != null) {
						field.setAccessible(true);
						field.set(bean, value);
					}
				} catch (Exception e) {
					// 类型不符的字段保持默认值
				}
			}
		}
		return bean;
	}
}
