// Replacement of xUtils 2 DbUtils: keeps model objects in Android's SQLite, one table per class and one column per field.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	private static final Map<String, DbUtils> daoMap = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, Table> tableMap = new HashMap<Class<?>, Table>();

	private final Context context;
	private final SQLiteDatabase database;
	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	private DbUtils(Context context, String dbName) {
		this.context = context;
		this.database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	public static DbUtils create(Context context) {
		return create(context, "xUtils.db");
	}

	/**
	 * One instance per database name, while the application and the database stay the same.
	 */
	public static synchronized DbUtils create(Context context, String dbName) {
		Context app = null == context.getApplicationContext() ? context : context.getApplicationContext();
		DbUtils dao = daoMap.get(dbName);
		if (null == dao || dao.context != app || !dao.database.isOpen()) {
			dao = new DbUtils(app, dbName);
			daoMap.put(dbName, dao);
		}
		return dao;
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	/**
	 * A model whose table does not exist yet gets that table created here and an empty list back,
	 * unlike xUtils 2, whose findAll returns null in that case.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		return (List<T>) query(selector, selector.getLimit());
	}

	/**
	 * Null when no row matches.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<?> list = query(selector, 1);
		return list.isEmpty() ? null : (T) list.get(0);
	}

	/**
	 * Stores every object; a row with the same key is replaced.
	 */
	public void saveAll(List<?> entities) throws DbException {
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				save(entity, false);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * An object whose generated key is still 0 is inserted and gets its new key; any other
	 * replaces the row with its key.
	 */
	public void saveOrUpdate(Object entity) throws DbException {
		save(entity, true);
	}

	/**
	 * Writes every column of the row with the object's key.
	 */
	public void update(Object entity) throws DbException {
		Table table = table(entity.getClass());
		if (null == table.key) {
			throw new DbException(table.name + " 没有主键");
		}
		try {
			database.update(table.name, values(table, entity, false), table.key.getName() + " = ?", new String[] { String.valueOf(table.key.get(entity)) });
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		Table table = table(entityType);
		try {
			if (null == whereBuilder) {
				database.delete(table.name, null, null);
			} else {
				database.delete(table.name, whereBuilder.getSql(), whereBuilder.getArgs());
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void save(Object entity, boolean bindId) throws DbException {
		Table table = table(entity.getClass());
		try {
			boolean generate = table.autoKey && 0 == ((Number) table.key.get(entity)).longValue();
			ContentValues values = values(table, entity, !generate);
			if (generate) {
				long rowId = database.insertOrThrow(table.name, null, values);
				if (bindId) {
					if (long.class == table.key.getType()) {
						table.key.setLong(entity, rowId);
					} else {
						table.key.setInt(entity, (int) rowId);
					}
				}
			} else {
				database.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private List<Object> query(Selector selector, int limit) throws DbException {
		Table table = table(selector.getEntityType());
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table.name);
		List<String> args = new ArrayList<String>();
		WhereBuilder where = selector.getWhereBuilder();
		if (null != where) {
			sql.append(" WHERE ").append(where.getSql());
			for (String arg : where.getArgs()) {
				args.add(arg);
			}
		}
		if (null != selector.getOrderBy()) {
			sql.append(" ORDER BY ").append(selector.getOrderBy());
		}
		if (limit >= 0) {
			sql.append(" LIMIT ?");
			args.add(String.valueOf(limit));
		}
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
			while (cursor.moveToNext()) {
				Object entity = table.constructor.newInstance();
				for (Field field : table.columns) {
					read(cursor, field, entity);
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	private static void read(Cursor cursor, Field field, Object entity) throws IllegalAccessException {
		int index = cursor.getColumnIndex(field.getName());
		Class<?> type = field.getType();
		if (index < 0) {
			return;
		}
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
		} else if (String.class == type) {
			field.set(entity, cursor.getString(index));
		} else if (int.class == type || Integer.class == type) {
			field.set(entity, cursor.getInt(index));
		} else if (long.class == type || Long.class == type) {
			field.set(entity, cursor.getLong(index));
		} else if (short.class == type || Short.class == type) {
			field.set(entity, cursor.getShort(index));
		} else if (byte.class == type || Byte.class == type) {
			field.set(entity, (byte) cursor.getInt(index));
		} else if (boolean.class == type || Boolean.class == type) {
			field.set(entity, 0 != cursor.getInt(index));
		} else if (float.class == type || Float.class == type) {
			field.set(entity, cursor.getFloat(index));
		} else {
			field.set(entity, cursor.getDouble(index));
		}
	}

	private static ContentValues values(Table table, Object entity, boolean withKey) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : table.columns) {
			if (field == table.key && !withKey) {
				continue;
			}
			Object value = field.get(entity);
			String column = field.getName();
			if (null == value) {
				values.putNull(column);
			} else if (value instanceof Float || value instanceof Double) {
				values.put(column, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				values.put(column, ((Number) value).longValue());
			} else if (value instanceof Boolean) {
				values.put(column, (Boolean) value);
			} else {
				values.put(column, value.toString());
			}
		}
		return values;
	}

	/**
	 * The class's table, created in this database on first use.
	 */
	private Table table(Class<?> entityType) throws DbException {
		Table table;
		synchronized (tableMap) {
			table = tableMap.get(entityType);
			if (null == table) {
				table = new Table(entityType);
				tableMap.put(entityType, table);
			}
		}
		synchronized (createdTables) {
			if (!createdTables.contains(entityType)) {
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (");
				for (Field field : table.columns) {
					Class<?> type = field.getType();
					sql.append(field == table.columns.get(0) ? "" : ", ").append(field.getName());
					sql.append(String.class == type ? " TEXT" : float.class == type || double.class == type || Float.class == type || Double.class == type ? " REAL" : " INTEGER");
					if (field == table.key) {
						sql.append(table.autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
					}
				}
				try {
					database.execSQL(sql.append(")").toString());
				} catch (SQLException e) {
					throw new DbException(e);
				}
				createdTables.add(entityType);
			}
		}
		return table;
	}

	/**
	 * A model's table: named after the class, a column for each stored field of it and its
	 * superclasses. The key is the field marked @Id (generated when it is an int or long), else
	 * a field named id, stored as given.
	 */
	private static class Table {
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		final Constructor<?> constructor;
		Field key;
		boolean autoKey;

		static final List<Class<?>> COLUMN_TYPES = Arrays.<Class<?>> asList(String.class, int.class, Integer.class, long.class, Long.class, short.class, Short.class,
				byte.class, Byte.class, boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class);

		Table(Class<?> entityType) throws DbException {
			name = entityType.getName().replace('.', '_');
			Field idField = null;
			for (Class<?> type = entityType; null != type && Object.class != type; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || !COLUMN_TYPES.contains(field.getType())) {
						continue;
					}
					field.setAccessible(true);
					columns.add(field);
					if (field.isAnnotationPresent(Id.class)) {
						key = field;
					} else if ("id".equals(field.getName())) {
						idField = field;
					}
				}
			}
			if (null == key) {
				key = idField;
			} else {
				Class<?> keyType = key.getType();
				autoKey = int.class == keyType || long.class == keyType;
			}
			if (columns.isEmpty()) {
				throw new DbException(name + " 没有可保存的字段");
			}
			try {
				constructor = entityType.getDeclaredConstructor();
				constructor.setAccessible(true);
			} catch (NoSuchMethodException e) {
				throw new DbException(e);
			}
		}
	}
}
