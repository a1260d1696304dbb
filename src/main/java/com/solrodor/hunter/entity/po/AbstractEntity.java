/*
 * Base for the po entities: holds an id that starts at -1, takes its table name from the runtime
 * class, has empty hooks that subclasses can override, and builds toString by reflecting over
 * subclass fields.
 */
package com.solrodor.hunter.entity.po;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class AbstractEntity implements Serializable {

	private static final long serialVersionUID = 181370101096551136L;

	/**
	 * Stays -1 until setId is called.
	 */
	long _id = -1;
	public long getId() {
		return _id;
	}

	public void setId(long id) {
		this._id = id;
	}

	public Class<? extends AbstractEntity> getClassForTable() {
		return this.getClass();
	}

	/**
	 * use this for table name;
	 */
	public String getTableName() {
		// Simple name of the runtime class, e.g. a ContactInfo gives "ContactInfo", not
		// "UserInfo".
		return getClass().getSimpleName();
	}

	protected void afterRead() {}
	protected void beforWrite() {}
	protected void afterWrite() {}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		Class<?> clazz  = getClass();
		sb.append("_id=" + this._id);

		// Stops before AbstractEntity so _id, already appended, is not printed twice; subclass
		// fields come before their parents' fields.
		while (clazz != AbstractEntity.class) {
			Field[] fs = clazz.getDeclaredFields();
			for (Field f : fs) {
				if (Modifier.isStatic(f.getModifiers()))
					continue;
				// Lets private fields be read; a field whose read still fails is skipped after its
				// stack trace is printed.
				if (!f.isAccessible()) f.setAccessible(true);
				String fn = f.getName();
				try {
					Object v = f.get(this);
					sb.append(',');
					sb.append(fn);
					sb.append('=');
					sb.append(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			clazz = clazz.getSuperclass();
		}

		return sb.toString();
	}

}
