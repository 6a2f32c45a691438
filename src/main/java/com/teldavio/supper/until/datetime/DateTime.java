/*
 * Converts between Date and text using the two patterns below, creating a new SimpleDateFormat on
 * every call. All parsing goes through one helper, which returns null instead of throwing.
 */
package com.teldavio.supper.until.datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间格式转换
 */
public class DateTime {
	public static final String DateTimeStr = "yyyy-MM-dd HH:mm:ss";
	public static final String DateStr = "yyyy-MM-dd";

	public static String formatDateTime(Date date) {
		return date == null ? null : new SimpleDateFormat(DateTimeStr).format(date);
	}

	public static Date toDateTime(String text) {
		return parse(text, DateTimeStr);
	}

	/**
	 * 读取日期时间或日期，null返回null
	 */
	public static Date FormatString(String text) {
		Date date = parse(text, DateTimeStr);
		// A date-only text fails the first pattern and is then read by the second, at midnight.
		return date != null ? date : parse(text, DateStr);
	}

	public static String getNowTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			// Trimmed so that leading whitespace does not make the parse fail.
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
