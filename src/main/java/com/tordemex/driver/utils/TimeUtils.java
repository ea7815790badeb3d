/*
 * Converts between epoch milliseconds, Date objects and date-time strings, and measures minutes
 * and day labels against the device clock. String inputs are parsed by stringToDate2 with
 * "yyyy-MM-dd HH:mm:ss", turned into milliseconds by dateToLong, then reformatted. Each call
 * builds its own SimpleDateFormat, so no formatter state is shared between calls. The parse
 * helpers print a failed parse and return null, and dateToLong throws on that null, so callers
 * must pass strings that match the pattern.
 */
package com.tordemex.driver.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	/**
	 * Default pattern for the format overloads that take no pattern; it is not final, so
	 * reassigning it changes all of them.
	 */
	private static String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static int calTimeM(long waitTime) {
		long currentIme = System.currentTimeMillis();
		// Whole minutes since waitTime, cut toward zero by integer division: a waitTime 150000 ms
		// ago gives 2, and a future waitTime gives zero or a negative number.
		return (int) ((currentIme - waitTime) / (1000 * 60));
	}

	public static String getTodyWeek() {
		// Month and day with literal 月 and 日, two spaces, then the full weekday name in the device
		// locale.
		SimpleDateFormat time = new SimpleDateFormat("MM月dd日  EEEE",
				Locale.getDefault());
		Date day = new Date(System.currentTimeMillis());
		return time.format(day);
	}

	public static String hhmm(Long date) {
		// A null Long throws on unboxing in new Date(date).
		SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
		Date day = new Date(date);
		return time.format(day);
	}

	public static String yymmhhmm(String timeString) {
		// Reshapes "yyyy-MM-dd HH:mm:ss" into "MM-dd HH:mm" by parsing and formatting again, so
		// the input must match the full pattern.
		Date date = TimeUtils.stringToDate2(timeString);
		long timeLong = TimeUtils.dateToLong(date);
		return TimeUtils.longToTimeMMddHHmm(timeLong);
	}

	public static String yymmhhmm2(String time) {
		// The same reshaping by position with no parsing: characters 5 to 15 of "yyyy-MM-dd
		// HH:mm:ss" are "MM-dd HH:mm". Input shorter than 16 characters throws
		// StringIndexOutOfBoundsException.
		return time.substring(5, 16);
	}

    //获取时间类型，是今天、明天还是后天。
	public static String StringDateType(String time) {
		Date date = TimeUtils.stringToDate2(time);
		long timeLong = TimeUtils.dateToLong(date);
		return formatTimeDiff(timeLong);
	}

	/**
	 * Minutes from a pattern string to now: a time 90 seconds ago gives 1, and a future time gives
	 * zero or less.
	 */
	public static int stringDateToMinute(String time) {
		Date date = TimeUtils.stringToDate2(time);
		long timeLong = TimeUtils.dateToLong(date);
		long currentTime = System.currentTimeMillis();
		return (int) ((currentTime - timeLong) / 1000 / 60);
	}

	public static String formatTimeDiff(long date) {
		String mtime = "";
		// Today's local midnight comes from formatting now as yyyy-MM-dd and parsing it back,
		// which drops the time of day.
		SimpleDateFormat st = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date day = new Date();
		String TImeStr = st.format(day);
		Date time = stringToDate(TImeStr);
		long timelong = dateToLong(time);
		// Whole seconds from that midnight to date. For example, 14:30 today gives 52200 and falls
		// in the today branch.
		long diff = (date - timelong) / 1000;
		// Seconds past today's midnight: 0 to 86400 is today, 86400 to 172800 is tomorrow, 172800
		// to 259200 is the day after, each day from its own midnight on. Past times match no
		// branch, so they return "".
		if (diff < 259200 && diff >= 172800) {
			mtime = "后天  " + hhmm(date);
		} else if (diff < 172800 && diff >= 86400) {
			mtime = "明天  " + hhmm(date);
		} else if (diff > 0 && diff < 86400) {
			mtime = "今天   " + hhmm(date);
		}
		return mtime;
	}

	public static String longToTime(Long date) {
		// Minute precision; seconds are dropped.
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		Date day = new Date(date);
		return time.format(day);
	}

	public static String longToTimeMMddHHmm(Long date) {
		SimpleDateFormat time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		Date day = new Date(date);
		return time.format(day);
	}

	public static Date stringToDate(String dateString) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date strtodate = null;
		try {
			// DateFormat.parse(String) may stop before the end of the text, so a full date-time
			// string also parses to that day's midnight.
			strtodate = formatter.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return strtodate;
	}


	public static Date stringToDate2(String dateString) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = null;
		try {
			// On a mismatch the stack trace is printed and null is returned.
			date = formatter.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;

	}


	public static Long dateToLong(Date date) {
		return date.getTime();
	}

	public static String hhmmss(Long date) {
		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		Date day = new Date(date);
		return time.format(day);
	}

	/**
	 * 格式化当前时间为yyyy-MM-dd HH:mm:ss的日期时间格式
	 * @return 返回yyyy-MM-dd HH:mm:ss的日期时间格式
	 */
	public static String format() {
		return format(new Date(), PATTERN);
	}

	/**
	 * 格式化日期为yyyy-MM-dd HH:mm:ss的日期时间格式
	 * @param date 日期
	 * @return 返回yyyy-MM-dd HH:mm:ss的日期时间格式
	 */
	public static String format(Date date) {
		return format(date, PATTERN);
	}

	/**
	 * 格式化日期毫秒数为yyyy-MM-dd HH:mm:ss的日期时间格式
	 * @param date 日期毫秒数
	 * @return 返回yyyy-MM-dd HH:mm:ss的日期时间格式
	 */
	public static String format(long date) {
		return format(date, PATTERN);
	}

	/**
	 * 格式化当前日期时间为指定格式的日期时间格式
	 * @param pattern 指定的格式
	 * @return 返回指定格式的日期时间格式
	 */
	public static String format(String pattern) {
		return format(new Date(), pattern);
	}

	/**
	 * 格式化指定日期为指定格式的日期时间格式
	 * @param date 指定的日期
	 * @param pattern 指定的格式
	 * @return 返回指定日期为指定格式的日期时间格式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String format(Date date, String pattern) {
		// The pattern is applied with the default locale, and an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	/**
	 * 格式化指定日期毫秒数为指定格式的日期时间格式
	 * @param date 指定的日期
	 * @param pattern 指定的格式
	 * @return 返回指定日期为指定格式的日期时间格式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String format(long date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// SimpleDateFormat.format(Object) takes a Number as epoch milliseconds, so the boxed long
		// is formatted directly.
		return sdf.format(date);
	}

	/**
	 * 将指定格式的日期时间字符串转换为日期
	 * @param date 指定格式的日期时间字符串
	 * @param pattern 指定的格式
	 * @return 返回转换后的日期
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date parse(String date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date1 = null;
		try {
			// Like stringToDate2, but with a pattern chosen by the caller; null is returned when
			// parsing fails.
			date1 = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date1;
	}

}
