/*
 * Static access to one SharedPreferences file named "main_prefer". init must run before any getter
 * or setter because they all dereference prefs. Only the first init opens the file; later calls
 * are ignored.
 */
package com.solrodor.hunter.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtils {
	static SharedPreferences prefs = null;

	SpUtils() {
	}

	public static void init(Context con) {
		if (prefs == null) {
			prefs = con.getSharedPreferences("main_prefer",
					Context.MODE_PRIVATE);
		}
	}

	public static String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	/**
	 * commit() writes to disk synchronously and blocks the calling thread; its success result is
	 * discarded.
	 */
	public static void putString2(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public static void putInt2(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public static void putBoolean2(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public static void putLong2(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}
}
