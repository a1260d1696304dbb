/*
 * Keeps parameters as two parallel lists, keys and values, where index i of one matches index i of
 * the other; every add and remove changes both lists so they stay aligned. Duplicate keys are
 * allowed, and key lookups use the first match.
 */
package com.solrodor.hunter.module.auth;

import android.text.TextUtils;

import java.util.ArrayList;

public class ParamList {
	private ArrayList<String> keys = new ArrayList<String>();
	private ArrayList<String> values = new ArrayList<String>();

	/**
	 * String pairs with a null or empty key or value are dropped silently; the int and long
	 * overloads store any key without a check.
	 */
	public void add(String key, String value) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			keys.add(key);
			values.add(value);
		}
	}

	public void add(String key, int intValue) {
		keys.add(key);
		values.add(String.valueOf(intValue));
	}

	public void add(String key, long longValue) {
		keys.add(key);
		values.add(String.valueOf(longValue));
	}

	public void remove(String key) {
		int index = keys.indexOf(key);
		if (index >= 0) {
			keys.remove(index);
			values.remove(index);
		}
	}

	public void removeAt(int index) {
		if (index < keys.size()) {
			keys.remove(index);
			values.remove(index);
		}
	}

	private int indexOfKey(String key) {
		if (keys.contains(key)) {
			return keys.indexOf(key);
		} else {
			return -1;
		}
	}

	/**
	 * An out-of-range index gives an empty key here but a null value from getValueAt.
	 */
	public String getKey(int index) {
		if (index >= 0 && index < keys.size()) {
			return keys.get(index);
		} else {
			return "";
		}
	}

	public String getValue(String key) {
		int index = indexOfKey(key);
		if (index >= 0 && index < keys.size()) {
			return values.get(index);
		} else {
			return null;
		}
	}

	public String getValueAt(int index) {
		if (index >= 0 && index < keys.size()) {
			return values.get(index);
		} else {
			return null;
		}
	}

	public int size() {
		return keys.size();
	}

	/**
	 * Copies through the String add, so each pair is checked again and any empty value is dropped.
	 */
	public void addAll(final ParamList paramList) {
		for (int loc = 0; loc < paramList.size(); loc++) {
			add(paramList.getKey(loc), paramList.getValueAt(loc));
		}
	}

	public void clear() {
		keys.clear();
		values.clear();
	}
}
