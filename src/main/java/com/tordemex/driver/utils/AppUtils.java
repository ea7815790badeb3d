/*
 * Collects static helpers with no state. They format money, distance and time, convert screen
 * units, read this app's version, mask plates and names, and check mobile numbers.
 */
package com.tordemex.driver.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Locale;

public class AppUtils {

	/** Two decimals as text, e.g. 12.5 → "12.50". */
	public static String convertFloatForTwo(float f) {
		return String.format(Locale.US, "%.2f", f);
	}

	/** Rounded to two decimals. */
	public static float convertFloatForTwoFloat(float f) {
		// Math.round on a float returns an int. For example, 3.456 becomes 345.6, rounds to 346,
		// and divides back to 3.46.
		return Math.round(f * 100) / 100f;
	}

	/** Metres as "850米" below one kilometre, else "1.25公里". */
	public static String calculateDistanceForStr(float meters) {
		if (meters < 1000) {
			// Below one kilometre the metres are truncated, not rounded, so 999.9 gives "999米".
			return (int) meters + "米";
		}
		// For example, 1234 metres becomes 1.234 and is formatted as "1.23公里".
		return String.format(Locale.US, "%.2f公里", meters / 1000);
	}

	public static String calculateDistanceForStr(LatLng start, LatLng end) {
		// Uses the straight-line distance between the two points in metres, taken from the map
		// library.
		return calculateDistanceForStr((float) DistanceUtil.getDistance(start, end));
	}

	/** Seconds as "2小时5分钟" or "5分钟". */
	public static String convertTime(long seconds) {
		if (seconds <= 0) {
			return "0分钟";
		}
		long hours = seconds / 3600;
		// For example, 7500 seconds gives 2 hours, and 7500 % 3600 = 300 gives 5 minutes. Leftover
		// seconds under a minute are dropped, so 59 gives "0分钟".
		long minutes = seconds % 3600 / 60;
		return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 10dp at density 2.75 gives 27.5 + 0.5, which is 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getVersionCode(Context context) {
		return getVerCode(context);
	}

	/** This app's versionCode, -1 if unknown. */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(e.getMessage());
			return -1;
		}
	}

	/** This app's versionName, "" if unknown. */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(e.getMessage());
			return "";
		}
	}

	/** Masks the middle of a plate: "川A12345" → "川A***45". */
	public static String hideData(String carNo) {
		if (carNo == null || carNo.length() <= 4) {
			return carNo;
		}
		// Keeps two characters at each end and stars the rest, so a five-character input gets
		// exactly one star.
		return carNo.substring(0, 2) + stars(carNo.length() - 4) + carNo.substring(carNo.length() - 2);
	}

	/** Keeps the family name only: "张三丰" → "张**". */
	public static String replaceData(String name) {
		// Null and single-character names are returned unchanged.
		if (name == null || name.length() < 2) {
			return name;
		}
		return name.charAt(0) + stars(name.length() - 1);
	}

	private static String stars(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	public static boolean isMobileNO(String mobile) {
		// Matches eleven digits in total: a 1, then a digit from 3 to 9, then nine more digits.
		// matches() requires the whole string to fit.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
