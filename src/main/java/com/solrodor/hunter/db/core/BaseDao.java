/*
 * Maps entity objects to and from database rows by reflection, for the subclass DAOs that all
 * share the database file and version declared here. toContentValues and toFullValues read each
 * field returned by FieldUtils.getEntityFields and store its non-null value under the field's own
 * name as the column key. cursorToEntity goes the other way, filling a new instance from the
 * cursor's current row by matching column names to field names, so field names double as column
 * names. Writes cover primitive and wrapper values through boxing, while reads fill only fields
 * declared as primitives, String or byte[].
 */
package com.solrodor.hunter.db.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.solrodor.hunter.db.BaseEntityDao;
import com.solrodor.hunter.db.FieldUtils;
import com.solrodor.hunter.entity.po.AbstractEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class BaseDao extends BaseEntityDao {
    /**
     * Every DAO subclass passes these two values through the constructor, so changing either one
     * affects all tables at once.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "sf_express_hunter.db";

    /**
     * All subclasses open the same database file and version; the null argument is handed to
     * BaseEntityDao unchanged.
     */
    public BaseDao(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Builds the values for a write: each entity field becomes a column keyed by the field name,
     * null fields are left out, and an empty String is still written.
     */
    @Override
    public ContentValues toContentValues(AbstractEntity entity) throws IllegalArgumentException, IllegalAccessException {
        ContentValues values = new ContentValues();
        // Fields come from the class returned by getClassForTable rather than from
        // entity.getClass().
        Class<?> clazz = entity.getClassForTable();
        Field[] fields = FieldUtils.getEntityFields(clazz);
        // 只有非null才写入
        for (Field field : fields) {
            String name = field.getName();
            // Private fields must be opened before field.get, otherwise it throws
            // IllegalAccessException, which this method declares and passes on to the caller.
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            Object obj = field.get(entity);
            // Leaving out a null removes that column from the values entirely instead of writing
            // NULL into it.
            if (null == obj) {
                // null 不写入
            } else if (obj instanceof Integer) {
                // Primitive fields match these branches because Field.get boxes them, e.g. an int
                // field holding 5 arrives as Integer 5; values of any other type, such as char or
                // an enum, fall through every branch and are omitted.
                values.put(name, (Integer) obj);
            } else if (obj instanceof Long) {
                values.put(name, (Long) obj);
            } else if (obj instanceof byte[]) {
                values.put(name, (byte[]) obj);
            } else if (obj instanceof String) {
                values.put(name, (String) obj);
            } else if (obj instanceof Short) {
                values.put(name, (Short) obj);
            } else if (obj instanceof Boolean) {
                values.put(name, (Boolean) obj);
            } else if (obj instanceof Double) {
                values.put(name, (Double) obj);
            } else if (obj instanceof Float) {
                values.put(name, (Float) obj);
            } else if (obj instanceof Byte) {
                values.put(name, (Byte) obj);
            } else if (obj instanceof Boolean) {
                values.put(name, (Boolean) obj);
            }
        }
        return values;
    }

    /**
     * Same mapping as toContentValues, except that a value whose String.valueOf is empty is also
     * skipped; in practice that is the empty String, so "" is left out rather than written.
     */
    @Override
    public ContentValues toFullValues(AbstractEntity entity) throws IllegalArgumentException, IllegalAccessException {
        ContentValues values = new ContentValues();
        Class<?> clazz = entity.getClassForTable();
        Field[] fields = FieldUtils.getEntityFields(clazz);
        for (Field field : fields) {
            String name = field.getName();
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            Object obj = field.get(entity);
            // 只有非null才写入
            if (null == obj || TextUtils.isEmpty(String.valueOf(obj))) {
                // 空值不写入
            } else if (obj instanceof Integer) {
                values.put(name, (Integer) obj);
            } else if (obj instanceof Long) {
                values.put(name, (Long) obj);
            } else if (obj instanceof byte[]) {
                values.put(name, (byte[]) obj);
            } else if (obj instanceof String) {
                values.put(name, (String) obj);
            } else if (obj instanceof Short) {
                values.put(name, (Short) obj);
            } else if (obj instanceof Boolean) {
                values.put(name, (Boolean) obj);
            } else if (obj instanceof Double) {
                values.put(name, (Double) obj);
            } else if (obj instanceof Float) {
                values.put(name, (Float) obj);
            } else if (obj instanceof Byte) {
                values.put(name, (Byte) obj);
            } else if (obj instanceof Boolean) {
                values.put(name, (Boolean) obj);
            }
        }
        return values;
    }

    /**
     * Fills a new instance of clazz from the cursor's current row, moving to the first row only if
     * the cursor has not been positioned yet; any reflection or cursor error yields null instead
     * of an exception.
     */
    @Override
    public <T extends AbstractEntity> T cursorToEntity(Class<T> clazz, Cursor cursor, boolean closeCursor) {
        // The result of moveToFirst is not checked; on an empty cursor the later reads throw and
        // are handled by the catch blocks.
        if (cursor.isBeforeFirst()) {
            cursor.moveToFirst();
        }
        try {
            T entity = null;
            try {
                // The id stays -1 when the row has no _id column or reading it fails.
                long id = -1;
                try {
                    if (cursor.getColumnIndex("_id") >= 0) {
                        id = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Needs an accessible no-argument constructor; otherwise newInstance throws and
                // the method returns null.
                entity = clazz.newInstance();
                if (entity != null) {
                    entity.setId(id);

                    Field[] allFields = FieldUtils.getInstanceFields(entity);

                    for (Field field : allFields) {
                        Class<?> fieldType = field.getType();

                        // A field whose type isEntityType accepts is filled as a nested object
                        // from the same flat row, its fields matched to columns by name, so parent
                        // and nested fields with the same name read the same column.
                        if (isEntityType(fieldType)) {
                            // getFields returns only public fields, inherited ones included, so
                            // non-public fields of the nested type keep their defaults.
                            Field[] entityFields = fieldType.getFields();
                            Object fieldObj = fieldType.newInstance();
                            for (Field tempField : entityFields) {
                                Class<?> tempFieldType = tempField.getType();
                                if (Modifier.isStatic(tempField.getModifiers()))
                                    continue;
                                // getColumnIndex gives -1 for a column the row lacks, and such
                                // fields keep their default values.
                                int index = cursor.getColumnIndex(tempField.getName());
                                if (index != -1) {
                                    if (!tempField.isAccessible()) {
                                        tempField.setAccessible(true);
                                    }
                                    // Only primitive, String and byte[] field types are read;
                                    // fields declared with wrapper types such as Long are left
                                    // untouched.
                                    if (tempFieldType == long.class) {
                                        tempField.set(fieldObj, cursor.getLong(index));
                                    } else if (tempFieldType == int.class) {
                                        tempField.set(fieldObj, cursor.getInt(index));
                                    } else if (tempFieldType == String.class) {
                                        tempField.set(fieldObj, cursor.getString(index));
                                    } else if (tempFieldType == byte[].class) {
                                        tempField.set(fieldObj, cursor.getBlob(index));
                                    } else if (tempFieldType == byte.class) {
                                        // A byte is read as a short and narrowed, so a stored 300
                                        // becomes 44.
                                        tempField.set(fieldObj, (byte) cursor.getShort(index));
                                    } else if (tempFieldType == short.class) {
                                        tempField.set(fieldObj, cursor.getShort(index));
                                    } else if (tempFieldType == boolean.class) {
                                        // Booleans are stored as integers: 0 reads as false and
                                        // any other value, such as 2, as true.
                                        tempField.set(fieldObj, cursor.getInt(index) != 0);
                                    } else if (tempFieldType == double.class) {
                                        tempField.set(fieldObj, cursor.getDouble(index));
                                    } else if (tempFieldType == float.class) {
                                        tempField.set(fieldObj, cursor.getFloat(index));
                                    }
                                }
                            }
                            field.set(entity, fieldObj);
                        } else {
                            int index = cursor.getColumnIndex(field.getName());
                            if (index != -1) {
                                if (!field.isAccessible()) {
                                    field.setAccessible(true);
                                }
                                if (fieldType == long.class) {
                                    field.set(entity, cursor.getLong(index));
                                } else if (fieldType == int.class) {
                                    field.set(entity, cursor.getInt(index));
                                } else if (fieldType == String.class) {
                                    field.set(entity, cursor.getString(index));
                                } else if (fieldType == byte[].class) {
                                    field.set(entity, cursor.getBlob(index));
                                } else if (fieldType == byte.class) {
                                    field.set(entity, (byte) cursor.getShort(index));
                                } else if (fieldType == short.class) {
                                    field.set(entity, cursor.getShort(index));
                                } else if (fieldType == boolean.class) {
                                    field.set(entity, cursor.getInt(index) != 0);
                                } else if (fieldType == double.class) {
                                    field.set(entity, cursor.getDouble(index));
                                } else if (fieldType == float.class) {
                                    field.set(entity, cursor.getFloat(index));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while building the entity discards the partly filled object rather
                // than returning it.
                entity = null;
            }
            return entity;
        } finally {
            // With closeCursor false the cursor stays open and positioned on the row just read,
            // even after a failure, leaving its closing to the caller.
            if (closeCursor) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }
}
