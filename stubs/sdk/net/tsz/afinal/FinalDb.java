/*
 * Stand-in for the afinal library's FinalDb, which no registry serves: a small store over the
 * app's own SQLite database (file "finaldb.db"). Each class gets one table, named from the class
 * (dots as "_"), with a column for each of its own non-static int, long, boolean or String fields
 * (other fields are not stored). Its int field "id" is the integer primary key, given on save.
 * Values are bound as parameters.
 */
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FinalDb {
	private static final String TAG = "FinalDb";
	private static final String DB_NAME = "finaldb.db";

	private SQLiteDatabase db;
	private boolean debug;
	private HashSet<String> tables = new HashSet<String>();

	private FinalDb(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	/**
	 * Opens (or makes) the database; with debug every SQL statement is logged.
	 */
	public static FinalDb create(Context context, boolean debug) {
		SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		return new FinalDb(db, debug);
	}

	/**
	 * Inserts the object as a new row and writes the new row id into its id field.
	 */
	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		List<Field> fields = columns(clazz);
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Field> values = new ArrayList<Field>();
		for (Field f : fields) {
			if (f.getName().equals("id")) {
				continue;
			}
			if (values.size() > 0) {
				names.append(",");
				marks.append(",");
			}
			names.append(f.getName());
			marks.append("?");
			values.add(f);
		}
		String sql;
		if (values.size() == 0) {
			sql = "INSERT INTO " + table(clazz) + " DEFAULT VALUES";
		} else {
			sql = "INSERT INTO " + table(clazz) + " (" + names + ") VALUES (" + marks + ")";
		}
		SQLiteStatement st = compile(sql);
		for (int i = 0; i < values.size(); i++) {
			bind(st, i + 1, values.get(i), entity);
		}
		long id = st.executeInsert();
		st.close();
		try {
			idField(clazz).setInt(entity, (int) id);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes every column of the object into the row with its id.
	 */
	public void update(Object entity) {
		Class<?> clazz = entity.getClass();
		List<Field> fields = columns(clazz);
		StringBuilder sets = new StringBuilder();
		List<Field> values = new ArrayList<Field>();
		for (Field f : fields) {
			if (f.getName().equals("id")) {
				continue;
			}
			if (values.size() > 0) {
				sets.append(",");
			}
			sets.append(f.getName()).append("=?");
			values.add(f);
		}
		if (values.size() == 0) {
			return;
		}
		SQLiteStatement st = compile("UPDATE " + table(clazz) + " SET " + sets + " WHERE id=?");
		for (int i = 0; i < values.size(); i++) {
			bind(st, i + 1, values.get(i), entity);
		}
		st.bindLong(values.size() + 1, id(entity));
		st.executeUpdateDelete();
		st.close();
	}

	/**
	 * Removes the row with the object's id.
	 */
	public void delete(Object entity) {
		Class<?> clazz = entity.getClass();
		columns(clazz);
		SQLiteStatement st = compile("DELETE FROM " + table(clazz) + " WHERE id=?");
		st.bindLong(1, id(entity));
		st.executeUpdateDelete();
		st.close();
	}

	/**
	 * Every row of the class's table, in id order, each made with the class's no-arg constructor.
	 */
	public <T> List<T> findAll(Class<T> clazz) {
		List<Field> fields = columns(clazz);
		String sql = "SELECT * FROM " + table(clazz) + " ORDER BY id";
		log(sql);
		List<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery(sql, null);
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = ctor.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i)) {
						continue;
					}
					Class<?> type = f.getType();
					if (type == int.class) {
						f.setInt(entity, c.getInt(i));
					} else if (type == long.class) {
						f.setLong(entity, c.getLong(i));
					} else if (type == boolean.class) {
						f.setBoolean(entity, c.getInt(i) != 0);
					} else {
						f.set(entity, c.getString(i));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	private String table(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	/**
	 * The stored fields of the class; makes its table the first time.
	 */
	private List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			Class<?> type = f.getType();
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
				continue;
			}
			if (type == int.class || type == long.class || type == boolean.class
					|| type == String.class) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		String table = table(clazz);
		if (!tables.contains(table)) {
			idField(clazz);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : fields) {
				if (f.getName().equals("id")) {
					continue;
				}
				sql.append(",").append(f.getName())
						.append(f.getType() == String.class ? " TEXT" : " INTEGER");
			}
			sql.append(")");
			log(sql.toString());
			db.execSQL(sql.toString());
			tables.add(table);
		}
		return fields;
	}

	private Field idField(Class<?> clazz) {
		try {
			Field f = clazz.getDeclaredField("id");
			if (f.getType() != int.class) {
				throw new IllegalArgumentException(clazz.getName() + ".id is not an int");
			}
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException(clazz.getName() + " has no id field", e);
		}
	}

	private int id(Object entity) {
		try {
			return idField(entity.getClass()).getInt(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void bind(SQLiteStatement st, int index, Field f, Object entity) {
		try {
			Class<?> type = f.getType();
			if (type == int.class) {
				st.bindLong(index, f.getInt(entity));
			} else if (type == long.class) {
				st.bindLong(index, f.getLong(entity));
			} else if (type == boolean.class) {
				st.bindLong(index, f.getBoolean(entity) ? 1 : 0);
			} else {
				String value = (String) f.get(entity);
				if (value == null) {
					st.bindNull(index);
				} else {
					st.bindString(index, value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private SQLiteStatement compile(String sql) {
		log(sql);
		return db.compileStatement(sql);
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}
}
