package com.solrodor.hunter.db;

import com.solrodor.hunter.entity.po.AbstractEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection over the fields of an entity and its superclasses.
 */
public class FieldUtils {

	/**
	 * Instance fields of the class and its superclasses below AbstractEntity: the columns written
	 * for a row (_id is left to the database).
	 */
	public static Field[] getEntityFields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		// Stops at AbstractEntity, so its fields and those above it never become columns; a class
		// outside that hierarchy is walked up to Object.
		for (Class<?> c = clazz; c != null && c != AbstractEntity.class && c != Object.class; c = c.getSuperclass()) {
			addInstanceFields(c, list);
		}
		// Subclass fields come before superclass fields.
		return list.toArray(new Field[list.size()]);
	}

	/**
	 * Instance fields of the entity's class and all its superclasses, accessible.
	 */
	public static Field[] getInstanceFields(Object entity) {
		List<Field> list = new ArrayList<Field>();
		// Unlike getEntityFields, this includes AbstractEntity's fields.
		for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			addInstanceFields(c, list);
		}
		for (Field f : list) {
			f.setAccessible(true);
		}
		return list.toArray(new Field[list.size()]);
	}

	private static void addInstanceFields(Class<?> c, List<Field> list) {
		for (Field f : c.getDeclaredFields()) {
			// Static fields like serialVersionUID and synthetic ones are skipped.
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				list.add(f);
			}
		}
	}
}
