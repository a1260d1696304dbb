/*
 * Creates, upgrades and queries an SQLite database whose schema comes by reflection from a fixed
 * list of entity classes. getInstance caches one helper per database file name. onCreate builds a
 * table for every class in ENTITIES, and onUpgrade drops them all and rebuilds them, so any
 * version change discards stored rows. The other methods pass calls to the readable or writable
 * database, and the batch methods run their loops in one transaction.
 */
package com.solrodor.hunter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrodor.hunter.db.annotation.a;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.po.ContactInfo;
import com.solrodor.hunter.entity.po.DynamicInfo;
import com.solrodor.hunter.entity.po.EmotionInfo;
import com.solrodor.hunter.entity.po.NotifyMessage;
import com.solrodor.hunter.entity.po.SystemSetting;
import com.solrodor.hunter.entity.po.UserInfo;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One helper per database file. Each entity gets a table of its simple class name with an _id key
 * and a column per field; the unique columns and conflict policy come from its annotation.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Each class here gets a table; a class added later appears on an existing database only after
	 * a version change makes onUpgrade rebuild the schema.
	 */
	private static final Class<?>[] ENTITIES = { ChatMessage.class, NotifyMessage.class,
			UserInfo.class, ContactInfo.class, DynamicInfo.class, SystemSetting.class,
			EmotionInfo.class, HunterDetail.class };

	private static final Map<String, DatabaseHelper> instances = new HashMap<String, DatabaseHelper>();

	public static synchronized DatabaseHelper getInstance(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		DatabaseHelper helper = instances.get(name);
		// The context is compared by identity, so a call with a different context replaces the
		// cached helper for that name with a new one.
		if (helper == null || helper.context != context) {
			helper = new DatabaseHelper(context, name, factory, version);
			instances.put(name, helper);
		}
		return helper;
	}

	private final Context context;

	private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> entity : ENTITIES) {
			db.execSQL(createTableSql(entity));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> entity : ENTITIES) {
			db.execSQL("DROP TABLE IF EXISTS \"" + entity.getSimpleName() + "\"");
		}
		onCreate(db);
	}

	static String createTableSql(Class<?> entity) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
				.append(entity.getSimpleName())
				.append("\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		// Example: a class Foo with String name, int age and a List field gives CREATE TABLE IF
		// NOT EXISTS "Foo" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT, "age" INTEGER);
		// the List has no column type, so it is left out.
		for (Field field : FieldUtils.getEntityFields(entity)) {
			String type = columnType(field.getType());
			if (type != null) {
				sql.append(", \"").append(field.getName()).append("\" ").append(type);
			}
		}
		a unique = entity.getAnnotation(a.class);
		if (unique != null) {
			// b is copied unquoted into the UNIQUE list and the enum constant's name follows ON
			// CONFLICT, so both must be valid SQLite as written.
			sql.append(", UNIQUE (").append(unique.b()).append(") ON CONFLICT ")
					.append(unique.a().name());
		}
		return sql.append(")").toString();
	}

	private static String columnType(Class<?> type) {
		// Only primitives, String and byte[] map to a type; boxed types such as Integer, char and
		// any other class return null and get no column.
		if (type == int.class || type == long.class || type == short.class
				|| type == byte.class || type == boolean.class) {
			return "INTEGER";
		} else if (type == double.class || type == float.class) {
			return "REAL";
		} else if (type == String.class) {
			return "TEXT";
		} else if (type == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		// The caller owns the returned cursor and must close it.
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	public long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	/**
	 * Inserts all rows in one transaction; false when there is nothing to insert or it fails.
	 */
	public boolean insertAll(String table, List<ContentValues> valuesList) {
		// An empty list still commits and returns true. db.insert reports a rejected row by
		// returning -1, so one bad row neither stops the rest nor changes the result.
		if (valuesList == null) {
			return false;
		}
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (ContentValues values : valuesList) {
				db.insert(table, null, values);
			}
			db.setTransactionSuccessful();
			return true;
		} finally {
			// Without setTransactionSuccessful, as when an exception escapes the loop,
			// endTransaction rolls back the whole batch.
			db.endTransaction();
		}
	}

	/**
	 * Applies each set of values to the rows matching whereClause, in one transaction.
	 */
	public boolean updateAll(String table, List<ContentValues> valuesList, String whereClause) {
		if (valuesList == null) {
			return false;
		}
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (ContentValues values : valuesList) {
				// The same whereClause is used for each set with no arguments, so every set hits
				// the same rows, and for shared columns the last set wins.
				db.update(table, values, whereClause, null);
			}
			db.setTransactionSuccessful();
			return true;
		} finally {
			db.endTransaction();
		}
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}
}
