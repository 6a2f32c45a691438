/*
 * Wraps json-lib. Objects are serialized with a config that tolerates cycles and formats the date
 * types through DateJsonValueProcessor. JSON text is read into maps whose nested values stay
 * json-lib objects. JSON arrays become bean lists, where the element class of each List property
 * comes from ClassUtil.getParamNames.
 */
package com.teldavio.supper.until.json;

import com.teldavio.supper.dto.config.ParameterInfo;
import com.teldavio.supper.until.javaclass.ClassUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.CycleDetectionStrategy;

/**
 * JSON与对象互转（json-lib）
 */
public class JsonUtil {

	private static JsonConfig getConfig() {
		JsonConfig config = new JsonConfig();
		// LENIENT replaces a reference back to an object already being serialized with an empty
		// value instead of raising an error.
		config.setCycleDetectionStrategy(CycleDetectionStrategy.LENIENT);
		// One processor instance is shared by all three date classes.
		DateJsonValueProcessor processor = new DateJsonValueProcessor(null);
		config.registerJsonValueProcessor(java.util.Date.class, processor);
		config.registerJsonValueProcessor(java.sql.Date.class, processor);
		config.registerJsonValueProcessor(Timestamp.class, processor);
		return config;
	}

	/**
	 * 对象、Map、列表或数组的JSON字符串，日期为yyyy-MM-dd HH:mm:ss
	 */
	public static String getjsonstr(Object obj) {
		// obj must not be null, because getClass is called on it. Collections and arrays go
		// through JSONArray; anything else is read as a bean or a map.
		if (obj instanceof Collection || obj.getClass().isArray()) {
			return JSONArray.fromObject(obj, getConfig()).toString();
		}
		return JSONObject.fromObject(obj, getConfig()).toString();
	}

	/**
	 * JSON对象转为Map，内层对象与数组保持JSONObject/JSONArray；JSON数组抛出异常
	 */
	public static Map<String, Object> getMap4Json(String jsonString) {
		return toMap(JSONObject.fromObject(jsonString));
	}

	private static Map<String, Object> toMap(JSONObject jsonObject) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<?> iter = jsonObject.keys(); iter.hasNext();) {
			String key = (String) iter.next();
			Object value = jsonObject.get(key);
			// JSON null becomes Java null. Other values, nested objects included, are stored as
			// json-lib returns them.
			map.put(key, value instanceof JSONNull ? null : value);
		}
		return map;
	}

	public static List<Map> getListMapArrayJson(String jsonString) {
		JSONArray array = JSONArray.fromObject(jsonString);
		List<Map> list = new ArrayList<Map>();
		for (int i = 0; i < array.size(); i++) {
			// getJSONObject throws if an element is not an object, for example a bare number
			// inside the array.
			list.add(toMap(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * JSON数组转为bean列表，List<X>属性的元素转为X
	 */
	public static <T> List<T> getList4Json(String jsonString, Class<T> clazz) {
		JsonConfig config = new JsonConfig();
		config.setRootClass(clazz);
		Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
		for (ParameterInfo pi : ClassUtil.getParamNames(clazz)) {
			Type type = pi.getType();
			// Only properties declared exactly as List<X> are mapped. X must be a Class, so
			// List<?> would fail the cast.
			if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == List.class) {
				classMap.put(pi.getName(), (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]);
			}
		}
		config.setClassMap(classMap);
		// Copied into an ArrayList so the result is a List rather than a plain Collection.
		return new ArrayList<T>(JSONArray.toCollection(JSONArray.fromObject(jsonString), config));
	}
}
