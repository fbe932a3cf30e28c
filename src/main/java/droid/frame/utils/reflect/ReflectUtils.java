/*
 * Reflection helpers: toClass turns a Type into a Class by parsing its string form, and setField
 * converts a value to a field's declared type and assigns it through the matching public setter.
 * Errors are printed and the object comes back unchanged.
 */
package droid.frame.utils.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Locale;

public class ReflectUtils {

	/**
	 * 获取相应类的Class实例
	 */
	public static Class<?> toClass(Type t) {
		// "java.util.List<java.lang.String>" gives String. Otherwise the leading word
		// ("class " or "interface ") is cut. An unknown name gives null.
		String typeStr = t.toString();
		// With two type arguments the text between brackets holds a comma, so Class.forName fails
		// and null is returned.
		typeStr = typeStr.indexOf("<") > 0 ? typeStr.substring(typeStr.indexOf("<") + 1, typeStr.indexOf(">")) : typeStr
				.substring(typeStr.indexOf(" ") + 1);
		Class<?> clazz = null;
		try {
			clazz = Class.forName(typeStr);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return clazz;
	}

	/**
	 * 根据字段属性名和字段类型调用对象的set方法
	 */
	public static Object setField(Object t, String name, Object value) {
		if (t != null && value != null) {
			try {
				// Only fields declared on the object's own class are found, not inherited ones.
				Field field = t.getClass().getDeclaredField(name);
				if (field != null) {
					//设置类型
					if (field.getType().isPrimitive()) {
						// Conversion goes through the value's text, so 3.5 for an int field throws
						// and is caught.
						String str = field.getType().toString();
						if (str.contains("long"))
							value = Long.valueOf("" + value);
						else if (str.contains("int"))
							value = Integer.valueOf("" + value);
						else if (str.contains("float"))
							value = Float.valueOf("" + value);
						else if (str.contains("double"))
							value = Double.valueOf("" + value);
						else if (str.contains("boolean"))
							value = Boolean.valueOf("" + value);
					} else if (field.getType() == BigDecimal.class) {
						// The value passes through Double, so "1.10" becomes 1.1.
						value = BigDecimal.valueOf(Double.valueOf("" + value));
					} else if (field.getType() == String.class) {
						value = String.valueOf(value);
					}
					// "age" gives "setAge", and the setter must be public and take exactly the
					// field's type.
					String setName = "set" + name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
					Method method = t.getClass().getMethod(setName, field.getType());
					method.invoke(t, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return t;
	}
}
