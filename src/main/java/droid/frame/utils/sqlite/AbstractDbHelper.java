/*
 * Base for a SQLite helper that maps plain objects to tables by reflection. Subclasses supply the
 * create and upgrade scripts, which the open-helper callbacks run statement by statement. insert
 * reads a bean's fields into ContentValues, and the query methods turn cursor columns back into
 * new bean instances. Every data method goes through the db field, so it must hold an open
 * database before any of them is called.
 */
package droid.frame.utils.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import droid.frame.App;
import droid.frame.utils.reflect.ReflectUtils;
import droid.frame.utils.reflect.annotation.FieldMapping;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 数据库基类: 建表/升级脚本由子类给出, 对象与表按反射映射.<br>
 * 表名: "t_" + 类名去掉Bean后小写 (MessageBean -> t_message); 列名: 字段名, 或字段上 {@link FieldMapping#name()}
 */
public abstract class AbstractDbHelper extends SQLiteOpenHelper {

	protected SQLiteDatabase db;

	public AbstractDbHelper(String dbName, int version) {
		super(App.getContext(), dbName, null, version);
	}

	/**
	 * 建表脚本, 多条语句以";"分隔
	 */
	protected abstract String getCreateSql();

	/**
	 * 升级脚本, 多条语句以";"分隔; null 不做处理
	 */
	protected String getUpgradeSql(int oldVersion, int newVersion) {
		return null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		execScript(db, getCreateSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		execScript(db, getUpgradeSql(oldVersion, newVersion));
	}

	// SQLiteDatabase.execSQL runs one statement only
	private void execScript(SQLiteDatabase db, String script) {
		if (script != null) {
			// Splitting on every ";" means no statement may contain a semicolon itself, for
			// example inside a string literal; empty pieces, such as the one after a trailing ";",
			// are skipped.
			for (String sql : script.split(";")) {
				if (sql.trim().length() > 0) {
					db.execSQL(sql);
				}
			}
		}
	}

	private String getTableName(Class<?> clazz) {
		String name = clazz.getSimpleName();
		if (name.endsWith("Bean")) {
			name = name.substring(0, name.length() - 4);
		}
		// Locale.ENGLISH keeps lowercasing independent of the device locale; FriendGroupBean, for
		// example, maps to t_friendgroup.
		return "t_" + name.toLowerCase(Locale.ENGLISH);
	}

	private String getColumnName(Field field) {
		FieldMapping mapping = field.getAnnotation(FieldMapping.class);
		// An empty mapping name falls back to the field name.
		if (mapping != null && mapping.name().length() > 0) {
			return mapping.name();
		}
		return field.getName();
	}

	public int insert(Object bean) {
		return insert(bean, false);
	}

	/**
	 * 插入对象, 自增主键_id不写入; returnId 为 true 时返回新行的_id, 否则返回插入的行数
	 */
	public int insert(Object bean, boolean returnId) {
		ContentValues values = new ContentValues();
		// Only fields declared on the bean's own class are written, not inherited ones, and
		// synthetic fields are skipped.
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			String column = getColumnName(field);
			if ("_id".equals(column)) {
				continue;
			}
			try {
				field.setAccessible(true);
				Object value = field.get(bean);
				if (value instanceof Integer) {
					values.put(column, (Integer) value);
				} else if (value instanceof Long) {
					values.put(column, (Long) value);
				} else if (value instanceof Boolean) {
					values.put(column, (Boolean) value);
				} else if (value != null) {
					values.put(column, String.valueOf(value));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		long id = db.insert(getTableName(bean.getClass()), null, values);
		// SQLiteDatabase.insert returns -1 on failure, so with returnId the caller sees -1;
		// otherwise failure gives 0 and success gives 1.
		if (returnId) {
			return (int) id;
		}
		return id == -1 ? 0 : 1;
	}

	/**
	 * 删除表中所有记录
	 */
	public void delete(Class<?> clazz) {
		db.delete(getTableName(clazz), null, null);
	}

	public void delete(Class<?> clazz, int id) {
		db.delete(getTableName(clazz), "_id=?", new String[] { String.valueOf(id) });
	}

	public <T> List<T> queryForList(Class<T> clazz, String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		return toList(clazz, cursor);
	}

	public <T> List<T> queryForList(Class<T> clazz, String[] columns, String where, String orderBy) {
		Cursor cursor = db.query(getTableName(clazz), columns, where, null, null, null, orderBy);
		return toList(clazz, cursor);
	}

	/**
	 * 第一条符合条件的记录, 没有时返回null
	 */
	public <T> T queryForObject(Class<T> clazz, String[] columns, String where) {
		// All matching rows are read and converted before the first one is taken.
		List<T> items = queryForList(clazz, columns, where, null);
		return items.size() > 0 ? items.get(0) : null;
	}

	// Each column fills the field of the same name (case ignored) or of the same FieldMapping name
	private <T> List<T> toList(Class<T> clazz, Cursor cursor) {
		List<T> items = new ArrayList<T>();
		try {
			String[] names = cursor.getColumnNames();
			Field[] fields = new Field[names.length];
			// When several fields match one column, the last one declared wins; columns with no
			// matching field are ignored.
			for (int i = 0; i < names.length; i++) {
				for (Field field : clazz.getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers()) && getColumnName(field).equalsIgnoreCase(names[i])) {
						fields[i] = field;
					}
				}
			}
			while (cursor.moveToNext()) {
				T item = clazz.newInstance();
				for (int i = 0; i < names.length; i++) {
					if (fields[i] != null) {
						// Every value is read as a string and passed to ReflectUtils.setField
						// under the field's name.
						ReflectUtils.setField(item, fields[i].getName(), cursor.getString(i));
					}
				}
				items.add(item);
			}
		} catch (Exception e) {
			// Any reflection or cursor error is rethrown unchecked; the finally block still closes
			// the cursor.
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return items;
	}

	/**
	 * 按顺序用参数替换sql中的"?"; 字符串加引号转义, 数字原样, null 为 NULL
	 */
	public String parse(String sql, Object... args) {
		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			// Example: parse("a=? and b=?", 5, "x'y") gives a=5 and b='x''y'. Surplus "?" marks
			// stay as written, surplus arguments are ignored, and a "?" inside a quoted literal is
			// replaced too.
			if (c == '?' && index < args.length) {
				Object arg = args[index++];
				if (arg == null) {
					sb.append("NULL");
				} else if (arg instanceof Number) {
					sb.append(arg);
				} else {
					sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(arg)));
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}
}
