/*
 * Base for table-specific data access: a subclass names its table and converts entities to and
 * from ContentValues and cursor rows, and the methods here turn those values and column-to-value
 * maps into calls on a shared DatabaseHelper. Most queries join map entries into an AND-ed
 * selection of column=? terms with the values bound as arguments. They return the cursor only if
 * it has a first row, and otherwise close it and return null. Each operation first checks for a
 * missing helper and returns null, -1, 0 or false instead. Returned cursors stay open for the
 * caller, while cursorToList and cursorToListReverse close the cursor they are given.
 */
package com.solrodor.hunter.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solrodor.hunter.entity.po.AbstractEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作基类
 */
public abstract class BaseEntityDao {
	protected DatabaseHelper databaseHelper;

	public BaseEntityDao(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The application context is handed to the helper rather than the context passed in.
		databaseHelper = DatabaseHelper.getInstance(context.getApplicationContext(), name, factory, version);
	}

	/**
	 * Every query, insert, update and delete here targets this table, and rawJoinQuery uses it as
	 * the M side of its join.
	 */
	abstract protected String getTableName();

	/**
	 * Differs from insertFull only in which subclass conversion builds the values: toContentValues
	 * here, toFullValues there.
	 */
	public long insert(AbstractEntity entity) throws Exception {
		return insertValues(toContentValues(entity));
	}
	
	public long insertFull(AbstractEntity entity) throws Exception {
		return insertValues(toFullValues(entity));
	}

	/**
	 * toContentValuesList returns null for a null or empty list or when any conversion throws, and
	 * that null goes straight to insertValuesList.
	 */
	public boolean insertAll(List<? extends AbstractEntity> list) throws Exception {
		return insertValuesList(toContentValuesList(list));
	}
	
	public boolean insertAllFull(List<? extends AbstractEntity> list) throws Exception {
		return insertValuesList(toFullValuesList(list));
	}
	
	/**
	 * Each entity is converted with toFullValues, and all of them are written through one
	 * updateAll call whose selection matches every pair in equals.
	 */
	public boolean updateAll(List<? extends AbstractEntity> list, Map<String, String> equals) throws Exception {
		return updateValuesWhere(toFullValuesList(list), equals);
	}

	/**
	 * A type counts as an entity when it is not primitive and its name lies outside java.lang and
	 * java.util; String, Integer and int are therefore not entities.
	 */
	public boolean isEntityType(Class<?> cl) {
		final String name = cl.getName();
		return !name.startsWith("java.lang") && !name.startsWith("java.util")
				&& !cl.isPrimitive();
	}

	/**
	 * 查询第一条
	 */
	public Cursor queryFirst(long id) {
		Cursor result = null;

		if (databaseHelper != null) {
			final Cursor cursor = databaseHelper.query(getTableName(), null,
					"", new String[] {}, null, null, null, null);

			if (cursor != null) {
				// An empty cursor is closed here and never returned, so callers see null both when
				// there is no helper and when nothing matches.
				if (cursor.moveToFirst()) {
					result = cursor;
				} 
				else if(!cursor.isClosed()){
					cursor.close();
				}
			}
		}

		return result;
	}

	/**
	 * 某一列匹配查询
	 */
	public Cursor queryByColumn(String column, String value) {
		Cursor result = null;

		if (databaseHelper != null) {
			// The column name is concatenated into the selection while the value is bound: column
			// name and value a give the selection name=? with arguments [a].
			final Cursor cursor = databaseHelper.query(getTableName(), null,
					column + "=?", new String[] {value}, null, null,
					null, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor;
				} 
				else if(!cursor.isClosed()){
					cursor.close();
				}
			}
		}

		return result;
	}

	/**
	 * 分页查询
	 * 
	 * @param offset
	 *            跳过的条数
	 * @param count
	 *            查询条数
	 */
	public Cursor queryPage(int offset, int count) {
		Cursor result = null;

		if (databaseHelper != null) {
			final Cursor cursor = databaseHelper.query(getTableName(), null,
					null, null, null, null, null,
					String.format("", offset, offset + count));

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor;
				} 
				else if(!cursor.isClosed()){
					cursor.close();
				}
			}
		}

		return result;
	}

	/**
	 * 全字段匹配查询Cursor
	 * 
	 * @param whereValues
	 *            列名与匹配值
	 */
	public Cursor queryWhere(Map<String, String> whereValues) {

		// A count of 0 makes queryWhereLimited pass no limit, so every matching row is returned.
		return queryWhereLimited(whereValues, 0, 0);
	}

	/**
	 * 全字段匹配查询Cursor
	 * 
	 * @param whereValues
	 *            列名与匹配值
	 * @param orderby
	 *            排序字段
	 */
	
	public Cursor queryWhereOrderBy(Map<String, String> whereValues, String orderby) {

		// Offset and limit are both 0, which makes queryWherePaged pass no limit.
		return queryWherePaged(whereValues, orderby, 0, 0);
	}

	/**
	 * 两个map全字段匹配
	 */
	public Cursor queryWhereMatching(Map<String, String> whereValues,
			Map<String, String> otherValues) {

		// Passes no extra clause, no ordering and a limit of 0, so no LIMIT is applied.
		return queryWhereOrdered(whereValues, otherValues, null, null, 0);
	}

	/**
	 * 多条件的查询
	 * 
	 * @param othersSelectBlock
	 *            追加在条件之后的语句
	 * @param orderBy
	 *            排序
	 * @param limitNumber
	 *            the LIMIT number, 0 表示不限制
	 */
	public Cursor queryWhereOrdered(Map<String, String> whereValues,
			Map<String, String> otherValues, String othersSelectBlock,
			String orderBy, int limitNumber) {

		Cursor result = null;

		// Both maps must be non-null; otherwise nothing is queried and null is returned.
		if (databaseHelper != null && whereValues != null
				&& otherValues != null) {

			int count = 0;
			String propertySelector = "(";
			final List<String> args = new ArrayList<String>();

			// Map iteration order decides the order of the terms and of the bound arguments, which
			// stay aligned because both are appended in the same step.
			for (String key : whereValues.keySet()) {

				final String value = whereValues.get(key);

				propertySelector += key + "=?";
				args.add(String.valueOf(value));

				count++;

				// The counter reaches the map size only on the last key, so AND goes between terms
				// but not after the last one.
				if (count < whereValues.size()) {
					propertySelector += " AND ";
				}
			}

			propertySelector += "";

			count = 0;

			for (String key : otherValues.keySet()) {

				final String value = otherValues.get(key);

				propertySelector += key + "=?";
				args.add(String.valueOf(value));

				count++;

				if (count < otherValues.size()) {
					propertySelector += " AND ";
				}
			}

			propertySelector += ")";

			// The extra block is appended verbatim right after the closing parenthesis, so it must
			// carry its own leading space and operator, e.g. " AND age>18".
			if (!TextUtils.isEmpty(othersSelectBlock)) {
				propertySelector += othersSelectBlock;
			}

			Cursor cursor;

			// A limit of 0 passes null so no LIMIT is applied; otherwise the number is passed as
			// its decimal string, e.g. 20 becomes "20".
			if (limitNumber == 0) {
				cursor = databaseHelper.query(getTableName(), null,
						propertySelector, args.toArray(new String[args.size()]), null, null, orderBy,null);
			} else {
				cursor = databaseHelper.query(getTableName(), null,
						propertySelector, args.toArray(new String[args.size()]), null, null, orderBy, String.valueOf(limitNumber));
			}
			

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor;
				} 
				else if(!cursor.isClosed()){
					cursor.close();
				}
			}
		}

		return result;
	}

	/**
	 * 在条件查询分页
	 * 
	 * @param whereValues
	 *            列名与匹配值
	 * @param orderby
	 *            排序
	 */
	public Cursor queryWherePaged(Map<String, String> whereValues,
			String orderby, int offset, int limit) {
		Cursor result = null;

		// Only whereValues is required; an empty map yields an empty selection and no arguments.
		if (databaseHelper != null && whereValues != null) {
			int count = 0;
			String propertySelector = "";
			final List<String> args = new ArrayList<String>();

			for (String key : whereValues.keySet()) {
				final String value = whereValues.get(key);

				propertySelector += key + "=?";
				args.add(String.valueOf(value));

				count++;

				if (count < whereValues.size()) {
					propertySelector += " AND ";
				}
			}

			Cursor cursor;

			// The two branches differ only in ordering: an empty or null orderby passes null,
			// otherwise the text is passed as given.
			if (TextUtils.isEmpty(orderby)) {
				cursor = databaseHelper.query(getTableName(), null,
						propertySelector, args.toArray(new String[args.size()]), null, null, null,
						limit == 0 ? null : String.format("",
								offset + limit, offset));
			} else {
				cursor = databaseHelper.query(getTableName(), null,
						propertySelector, args.toArray(new String[args.size()]), null, null, orderby,
						limit == 0 ? null : String.format("",
								offset + limit, offset));
			}

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor;
				} 
				else if(!cursor.isClosed()){
					cursor.close();
				}
			}
		}

		return result;
	}

	/**
	 * 原始查询
	 */
	public Cursor rawQuery(String sql) {
		// Unlike the other queries, the helper's cursor is returned as is, with no first-row check
		// and no bound arguments.
		Cursor result = null;

		if (databaseHelper != null) {
			result = databaseHelper.rawQuery(sql, null);
		}

		return result;
	}

	/**
	 * 全字段匹配查询Cursor，带分页
	 * 
	 * @param whereValues
	 *            列名与匹配值
	 */
	public Cursor queryWhereLimited(Map<String, String> whereValues,
			int offset, int count) {
		Cursor result = null;

		if (databaseHelper != null && whereValues != null) {

			int idx = 0;
			String propertySelector = "";
			final List<String> args = new ArrayList<String>();

			for (String key : whereValues.keySet()) {
				final String value = whereValues.get(key);

				propertySelector += key + "=?";
				args.add(String.valueOf(value));

				idx++;

				if (idx < whereValues.size()) {
					propertySelector += " AND ";
				}
			}

			final Cursor cursor = databaseHelper.query(getTableName(), null,
					propertySelector, args.toArray(new String[args.size()]), null, null, null,
					count == 0 ? null : String.format("",
							offset + count, offset));

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor;
				} 
				else if(!cursor.isClosed()){
					cursor.close();
				}
			}
		}

		return result;
	}

	/**
	 * Returns -1 when there is no helper, otherwise whatever the helper's insert returns for this
	 * table.
	 */
	public long insertValues(ContentValues cv) {
		if (databaseHelper == null) {
			return -1;

		}

		return databaseHelper.insert(getTableName(), cv);
	}

	public boolean insertValuesList(List<ContentValues> cvs) {
		if (databaseHelper == null) {
			return false;
		}
		return databaseHelper.insertAll(getTableName(), cvs);
	}

	/**
	 * Values are escaped as SQL string literals rather than bound, since the helper's updateAll
	 * call takes only a selection string; key name and value O'Neil give name='O''Neil'. equals
	 * must not be null when a helper exists.
	 */
	public boolean updateValuesWhere(List<ContentValues> cvs,
			Map<String, String> equals) {
		boolean result = false;

		if (databaseHelper != null) {

			int idx = 0;
			String propertySelector = "";

			for (String key : equals.keySet()) {
				final String value = equals.get(key);

				propertySelector += key + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(value));

				idx++;

				if (idx < equals.size()) {
					propertySelector += " AND ";
				}
			}

			result = databaseHelper.updateAll(getTableName(), cvs, propertySelector);
		}

		return result;
	}

	public int update(ContentValues cv, String whereClause, String[] whereArgs) {
		if (databaseHelper == null) {
			return 0;
		}
		return databaseHelper.update(getTableName(), cv, whereClause, whereArgs);
	}

	public int updateEntity(AbstractEntity entity, Map<String, String> equals) {
		int rows = 0;

		if (databaseHelper != null) {

			int idx = 0;
			String propertySelector = "";
			final List<String> args = new ArrayList<String>();

			for (String key : equals.keySet()) {
				final String value = equals.get(key);

				propertySelector += key + "=?";
				args.add(String.valueOf(value));

				idx++;

				if (idx < equals.size()) {
					propertySelector += " AND ";
				}
			}

			// Conversion or update failures are caught and printed, leaving the returned row count
			// at 0.
			try {
				rows = update(toContentValues(entity), propertySelector, args.toArray(new String[args.size()]));
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return rows;
	}

	/**
	 * Only Integer and String values are copied; entries of any other type, including null, are
	 * left out of the update without notice.
	 */
	private ContentValues mapToContentValues(Map<String, Object> values) {
		final ContentValues cvs = new ContentValues(values.size());

		for (String key : values.keySet()) {
			final Object value = values.get(key);

			if (value instanceof Integer) {
				cvs.put(key, (Integer) values.get(key));
			} else if (value instanceof String) {
				cvs.put(key, (String) values.get(key));
			}
		}

		return cvs;
	}

	/**
	 * values become the SET part through mapToContentValues, and fields becomes the AND-ed
	 * selection with bound arguments; fields must not be null when a helper exists.
	 */
	public int updateFieldsMatching(Map<String, Object> values,
			Map<String, String> fields) {
		int rows = 0;

		if (databaseHelper != null) {

			int idx = 0;
			String propertySelector = "";

			final List<String> args = new ArrayList<String>();

			for (String key : fields.keySet()) {
				final String value = fields.get(key);

				propertySelector += key + "=?";
				args.add(String.valueOf(value));

				idx++;

				if (idx < fields.size()) {
					propertySelector += " AND ";
				}
			}

			rows = databaseHelper.update(getTableName(),
					mapToContentValues(values), propertySelector, args.toArray(new String[args.size()]));
		}

		return rows;
	}

	/**
	 * 更新指定id条目的字段
	 */
	public int updateFields(Map<String, Object> values, String id) {

		int rows = 0;
		if (databaseHelper != null) {
			final String propertySelector = String.format("", id);

			rows = databaseHelper.update(getTableName(),
					mapToContentValues(values), propertySelector, null);
		}

		return rows;
	}

	/**
	 * The selection is passed as raw SQL with no arguments, so any literal values in it must
	 * already be escaped by the caller.
	 */
	public int updateFieldsWhere(Map<String, Object> values,
			String propertySelector) {
		if (databaseHelper == null)
		{
			return 0;
		}
		return databaseHelper.update(getTableName(),
				mapToContentValues(values), propertySelector, null);
	}

	/**
	 * Returns 0 when there is no helper, otherwise the helper's delete result.
	 */
	public int delete(String whereClause, String[] whereArgs) {
		if (databaseHelper == null)
		{
			return 0;
		}
		return databaseHelper.delete(getTableName(), whereClause,whereArgs);
	}

	/**
	 * Subclasses decide which entity fields become columns; insert and insertAll pass the declared
	 * exceptions on, while the list helpers catch them.
	 */
	public abstract ContentValues toContentValues(AbstractEntity entity)
			throws IllegalArgumentException, IllegalAccessException;

	public abstract ContentValues toFullValues(AbstractEntity entity)
			throws IllegalArgumentException, IllegalAccessException;

	/**
	 * Null or empty input gives null, and a failure on any entity discards the partial list and
	 * returns null, so a result is either complete or absent.
	 */
	public List<ContentValues> toContentValuesList(List<? extends AbstractEntity> list) {
		if (list == null || list.size() <= 0) {
			return null;
		}

		List<ContentValues> result = new ArrayList<ContentValues>(list.size());

		try {
			for (AbstractEntity entity : list) {
				result.add(toContentValues(entity));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}
	
	public List<ContentValues> toFullValuesList(List<? extends AbstractEntity> list) {
		if (list == null || list.size() <= 0) {
			return null;
		}

		List<ContentValues> result = new ArrayList<ContentValues>(list.size());

		try {
			for (AbstractEntity entity : list) {
				result.add(toFullValues(entity));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * cursorToList and cursorToListReverse call this with AutoMatchNeed false for the cursor's
	 * current row, and a null return skips that row.
	 */
	public abstract <T extends AbstractEntity> T cursorToEntity(Class<T> cls,
			Cursor cursor, boolean AutoMatchNeed);

	/**
	 * The cursor is consumed and closed in every case. The list is created only on the first
	 * non-null entity, so a cursor with no rows, or with no convertible rows, gives null rather
	 * than an empty list. Exceptions are printed, and whatever was collected so far is returned.
	 */
	public List<? extends AbstractEntity> cursorToList(Class<? extends AbstractEntity> cls,
			Cursor cursor) {
		List<AbstractEntity> list = null;

		try {
			if (cursor == null || !cursor.moveToFirst()) {
				return list;
			}

			final int count = cursor.getCount();

			do {
				AbstractEntity entity = cursorToEntity(cls, cursor, false);
				if (entity != null) {
					if (list == null) {
						list = new ArrayList<AbstractEntity>(count);
					}

					list.add(entity);
				}

			} while (cursor.moveToNext());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Same as cursorToList but walks from the last row back, so a cursor sorted ascending yields a
	 * descending list.
	 */
	public List<? extends AbstractEntity> cursorToListReverse(Class<? extends AbstractEntity> cls,
			Cursor cursor) {
		List<AbstractEntity> list = null;

		try {
			if (cursor == null || cursor.getCount() <= 0
					|| !cursor.moveToLast()) {
				return list;
			}

			final int count = cursor.getCount();

			do {
				final AbstractEntity entity = cursorToEntity(cls, cursor, false);
				if (entity != null) {
					if (list == null) {
						list = new ArrayList<AbstractEntity>(count);
					}

					list.add(entity);
				}

			} while (cursor.moveToPrevious());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Joins this table as M with subTable as N on the same-named joinKey column, formatting every
	 * argument straight into the SQL text, so where, order and sort must be valid SQL fragments.
	 * Table a, subTable b, joinKey id, where x=1, no order and limit 5 give SELECT * FROM a M
	 * INNER JOIN b N ON M.id = N.id WHERE x=1 LIMIT 5. The cursor is returned without the
	 * first-row check.
	 */
	@SuppressLint("DefaultLocale")
	protected Cursor rawJoinQuery(String subTable, String joinKey, String where,
			String order, String sort, int limit) {
		Cursor cursor = null;

		if (databaseHelper == null) {
			return cursor;
		}

		String queryString;
		if (TextUtils.isEmpty(order)) {
			 queryString = String.format("SELECT * FROM %s M INNER JOIN %s N ON M.%s = N.%s WHERE %s LIMIT %d",getTableName(),subTable,joinKey,joinKey,where,limit);
		}
		else
		{
			queryString = String.format("SELECT * FROM %s M INNER JOIN %s N ON M.%s = N.%s WHERE %s ORDER BY %s %s LIMIT %d",getTableName(),subTable,joinKey,joinKey,where,order,sort,limit);
		}
		cursor = databaseHelper.rawQuery(queryString, null);

		return cursor;
	}
}
