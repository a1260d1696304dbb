/*
 * Reads this app's version code, version name and display name, and compares version strings. The
 * getters query PackageManager by the fixed package name and return fallbacks instead of throwing.
 * compareVersions splits each string into alphanumeric segments and compares them pairwise,
 * numerically first and then as text.
 */
package com.solrodor.hunter.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solrodor.hunter.R;

public class VersionUtils {

	/**
	 * 获取应用程序的版本号
	 * @param context
	 * @return
	 */
	public static int getAppVersionCode(Context context) {
		// -1 is returned when the package lookup throws.
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo("com.solrodor.hunter", 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取应用程序的版本名
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		// An empty string is returned when the lookup throws.
		String appVerName = "";
		try {
			appVerName = context.getPackageManager().getPackageInfo("com.solrodor.hunter", 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appVerName;
	}

    public static String getAppName(Context context) {
        return context.getResources().getText(R.string.app_name).toString();
    }

    /**
     * 以附加标志获取应用程序的版本号
     * @param context
     * @return
     */
    public static int getAppVersionCodeChecked(Context context) {
        // Like getAppVersionCode, but it passes flag 16384 and catches only NameNotFoundException,
        // still returning -1 on failure.
        int versionCode = -1;
        try {
            versionCode =
                    context
                            .getPackageManager()
                            .getPackageInfo("com.solrodor.hunter",
                                    16384).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

	/**
	 * 比较两个版本信息的大小
	 * @param a
	 * @param b
	 * @return 比较结果< 0表示a的版本号小于b，= 0表示a的版本号等于b，> 0表示a的版本号大于b
	 */
	public static int compareVersions(String a, String b) {
		// A null version sorts below any non-null one, and two nulls are equal.
		if (a == null && b == null) {
			return 0;
		} else if (a == null) {
			return -1;
		} else if (b == null) {
			return 1;
		}

		// Any run of other characters separates segments, so 1.2-beta gives 1, 2 and beta.
		String[] aKeys = a.split("[^a-zA-Z0-9]+");
		String[] bKeys = b.split("[^a-zA-Z0-9]+");
		int length = Math.min(aKeys.length, bKeys.length);

		// The bound includes length so that the end of the shorter array is reached: 1.2 against
		// 1.2.0 hits pos 2 == aKeys.length and returns -1, so a missing segment ranks lower even
		// when the other one is 0.
		for (int pos = 0; pos <= length; ++pos) {
			if (pos == aKeys.length) {
				return (pos == bKeys.length) ? 0 : -1;
			} else if (pos == bKeys.length) {
				return 1;
			}

			// Non-numeric segments become Integer.MAX_VALUE and rank above any number, so 1.beta
			// against 1.5 is positive; 1.2.10 against 1.2.9 returns 10 - 9 = 1.
			int ai = Integer.MAX_VALUE;
			try { ai = Integer.parseInt(aKeys[pos]); } catch (Exception e) {}
			int bi = Integer.MAX_VALUE;
			try { bi = Integer.parseInt(bKeys[pos]); } catch (Exception e) {}
			if (ai != bi) {
				return ai - bi;
			}

			// Reached when both segments parse to the same value or both fail to parse;
			// case-sensitive String order then decides, e.g. 01 sorts before 1.
			int diff = aKeys[pos].compareTo(bKeys[pos]);
			if (diff != 0) {
				return diff;
			}
		}

		return 0;
	}

}
