// Stand-in for xUtils 2 (not served by any registry here): a small ORM over the app's one SQLite
// database (android.database.sqlite, file "xUtils.db"). A class is kept in the table named by its
// @Table, else its class name with '.' turned into '_', created on first use. Columns are its own
// non-static, non-transient fields of type String, int/Integer or long/Long (others are not stored);
// the field "id" is the autoincrement key. Errors become DbException.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	private static final Map<Class<?>, String> SQL_TYPES = new HashMap<Class<?>, String>();
	static {
		SQL_TYPES.put(String.class, "TEXT");
		for (Class<?> c : new Class<?>[] { int.class, Integer.class, long.class, Long.class })
			SQL_TYPES.put(c, "INTEGER");
	}

	private static DbUtils instance;

	private final Context app;
	private final SQLiteDatabase db;
	private final Set<String> createdTables = new HashSet<String>();

	private DbUtils(Context app) {
		this.app = app;
		db = app.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
	}

	/** The one database of the app (reopened if the application or the connection changed). */
	public static synchronized DbUtils create(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.app != app || !instance.db.isOpen())
			instance = new DbUtils(app);
		return instance;
	}

	public void execNonQuery(String sql) throws DbException {
		try {
			db.execSQL(sql);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Inserts the entity and sets its id field to the new row's id. */
	public void saveBindingId(Object entity) throws DbException {
		long rowId = insert(entity);
		try {
			Field id = entity.getClass().getDeclaredField("id");
			id.setAccessible(true);
			id.set(entity, id.getType() == long.class ? (Object) rowId : (Object) (int) rowId);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Writes every column of the entity into its row (by id). */
	public void update(Object entity) throws DbException {
		try {
			db.update(table(entity.getClass()), values(entity), "id = ?", new String[] { idOf(entity) });
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Deletes the entity's row (by id). */
	public void delete(Object entity) throws DbException {
		try {
			db.delete(table(entity.getClass()), "id = ?", new String[] { idOf(entity) });
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** The first matching row, or null. */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> all = findAll(selector);
		return all.isEmpty() ? null : all.get(0);
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<T> type = (Class<T>) selector.getEntityType();
		List<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			c = db.query(table(type), null, selector.getWhere(), selector.getArgs(), null, null, "id");
			while (c.moveToNext()) {
				T entity = type.getDeclaredConstructor().newInstance();
				for (Field f : columns(type)) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i) && !f.getType().isPrimitive())
						continue;
					Class<?> t = f.getType();
					if (t == String.class)
						f.set(entity, c.getString(i));
					else if (t == int.class || t == Integer.class)
						f.set(entity, c.getInt(i));
					else
						f.set(entity, c.getLong(i));
				}
				list.add(entity);
			}
			return list;
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (c != null)
				c.close();
		}
	}

	private long insert(Object entity) throws DbException {
		try {
			ContentValues values = values(entity);
			values.remove("id");
			return db.insertOrThrow(table(entity.getClass()), null, values);
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** The table of the class, created if this database does not have it yet. */
	private String table(Class<?> type) throws DbException {
		Table t = type.getAnnotation(Table.class);
		String name = t != null ? t.name() : type.getName().replace('.', '_');
		if (!createdTables.contains(name)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : columns(type))
				if (!f.getName().equals("id"))
					sql.append(", ").append(f.getName()).append(' ').append(SQL_TYPES.get(f.getType()));
			execNonQuery(sql.append(')').toString());
			createdTables.add(name);
		}
		return name;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && SQL_TYPES.containsKey(f.getType())) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static ContentValues values(Object entity) throws IllegalAccessException {
		ContentValues cv = new ContentValues();
		for (Field f : columns(entity.getClass())) {
			Object v = f.get(entity);
			String n = f.getName();
			if (v instanceof String)
				cv.put(n, (String) v);
			else if (v instanceof Integer)
				cv.put(n, (Integer) v);
			else if (v instanceof Long)
				cv.put(n, (Long) v);
			else
				cv.putNull(n);
		}
		return cv;
	}

	private static String idOf(Object entity) throws Exception {
		Field id = entity.getClass().getDeclaredField("id");
		id.setAccessible(true);
		return String.valueOf(id.get(entity));
	}
}
