package com.solrodor.hunter.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @category Preference工具类
 * 
 */
public class PreferenceUtils {
    /**
     * 保存一个String类型的值
     * 
     * @param context
     *            Context
     * @param preferenceName
     *            Preference名称
     * @param name
     *            要保存字段名
     * @param value
     *            要保存的值
     * @return 结果
     */
    public static boolean saveString(final Context context, final String preferenceName, final String name,
            final String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, value);
        return editor.commit();
    }

    /**
     * 读取一个String类型的值
     * 
     * @param context
     *            Context
     * @param preferenceName
     *            Preference名称
     * @param name
     *            要保存字段名
     * @param defValue
     *            缺省值
     * @return 要保存的值
     */
    public static String getString2(final Context context, final String preferenceName, final String name,
            final String defValue) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return preferences.getString(name, defValue);
    }

    /**
     * 保存一个int类型的值
     * 
     * @param context
     *            Context
     * @param preferenceName
     *            Preference名称
     * @param name
     *            要保存字段名
     * @param value
     *            要保存的值
     * @return 结果
     */
    public static boolean saveInt(final Context context, final String preferenceName, final String name, final int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, value);
        return editor.commit();
    }

    /**
     * 读取一个int类型的值
     * 
     * @param context
     *            Context
     * @param preferenceName
     *            Preference名称
     * @param name
     *            要保存字段名
     * @param defValue
     *            缺省值
     * @return 要保存的值
     */
    public static int getInt2(final Context context, final String preferenceName, final String name, final int defValue) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return preferences.getInt(name, defValue);
    }

    /**
     * 保存一个boolean类型的值
     * 
     * @param context
     *            Context
     * @param preferenceName
     *            Preference名称
     * @param name
     *            要保存字段名
     * @param value
     *            要保存的值
     * @return 结果
     */
    public static boolean saveBoolean(final Context context, final String preferenceName, final String name,
            final boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(name, value);
        return editor.commit();
    }

    /**
     * 读取一个boolean类型的值
     * 
     * @param context
     *            Context
     * @param preferenceName
     *            Preference名称
     * @param name
     *            要保存字段名
     * @param defValue
     *            缺省值
     * @return 要保存的值
     */
    public static boolean getBoolean2(final Context context, final String preferenceName, final String name,
            final boolean defValue) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return preferences.getBoolean(name, defValue);
    }
}
