/*
 * A json-lib value processor that turns Date values into strings, with null becoming an empty
 * string. The pattern is picked on every call from the length of the value's toString, replacing
 * whatever pattern the constructor set.
 */
package com.teldavio.supper.until.json;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

public class DateJsonValueProcessor implements JsonValueProcessor {

	public DateJsonValueProcessor(String datePattern) {
		if (datePattern == null) {
			dateFormat = null;
		} else {
			dateFormat = new SimpleDateFormat(datePattern);
		}
	}

	/**
	 * Replaced on every process call, so the pattern given to the constructor never takes part in
	 * formatting.
	 */
	private DateFormat dateFormat;

	public Object processArrayValue(Object value, JsonConfig jsonConfig) {
		return process(value);
	}

	public Object processObjectValue(String key, Object value,
			JsonConfig jsonConfig) {
		return process(value);
	}

	private static String DateTimeStr = "yyyy-MM-dd HH:mm:ss";
	private static String DateTimeMinStr = "yyyy-MM-dd";
	private static String TimeStr = "HH:mm:ss";
	private static String TimeMisStr = "HH:mm";

	private Object process(Object value) {
		if (value == null)
			return "";
		String vString = value.toString();
		// A java.sql.Date prints 10 characters and gets the date-only pattern, and a java.sql.Time
		// prints 8 and gets the time pattern. A java.util.Date prints 28 characters, so it falls
		// through to the full date-time pattern.
		if (vString.length() == DateTimeStr.length())
			dateFormat = new SimpleDateFormat(DateTimeStr);
		else if (vString.length() == DateTimeMinStr.length())
			dateFormat = new SimpleDateFormat(DateTimeMinStr);
		else if (vString.length() == TimeStr.length())
			dateFormat = new SimpleDateFormat(TimeStr);
		else if (vString.length() == TimeMisStr.length())
			dateFormat = new SimpleDateFormat(TimeMisStr);
		else
			dateFormat = new SimpleDateFormat(DateTimeStr);
		// A non-null value that is not a Date throws ClassCastException.
		return dateFormat.format((Date) value);
	}

}
