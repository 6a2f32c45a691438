/*
 * Wraps a string-keyed map of request values and reads them back as typed Java values. Scalar
 * getters turn the stored value into text with toString and parse it, and array getters accept
 * only List values and convert each element. getObject chooses among these by a target Type. For
 * bean types it builds an instance and fills each property by recursing with that property's name
 * and declared type, so nested maps become nested beans; List and Set types convert each element
 * map the same way.
 */
package com.teldavio.supper.until.webService;

import com.teldavio.supper.dto.config.ParameterInfo;
import com.teldavio.supper.until.datetime.DateTime;
import com.teldavio.supper.until.javaclass.ClassUtil;

import java.lang.reflect.Type;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

public class PassParam extends HashMap<String, Object> {

	public PassParam() {

	}

	@SuppressWarnings("unchecked")
	public PassParam(Map<String, Object> mapM) {
		super();
		// A null map gives an empty PassParam; entries are copied once, so later puts on mapM are
		// not seen here, though nested Lists and Maps stay shared.
		if (mapM != null) {
			super.putAll(mapM);
		}
	}

	/**
	 * Returns null both for an absent key and for a key stored with a null value.
	 */
	public Object get(String key) {
		if (super.containsKey(key)) {
			return super.get(key);
		}
		return null;
	}

	/**
	 * Any non-null value is converted with toString, so a stored Integer 5 gives "5" and a List
	 * gives its bracketed list text.
	 */
	public String getString(String key) {
		if (super.containsKey(key) && super.get(key) != null) {
			return super.get(key).toString();
		}
		return null;
	}

	public Integer getInt(String key) {
		String ss = getString(key);
		// Null or empty text gives null; anything else must be a plain decimal int, so "42" gives
		// 42 while "4.2" or " 42" throws NumberFormatException.
		if (ss == null || ss.length() <= 0) {
			return null;
		} else {
			if (super.containsKey(key)) {
				return new Integer(super.get(key).toString());
			}
			return null;
		}

	}

	public Long getLong(String key) {
		String value = getString(key);
		return value == null || value.length() <= 0 ? null : Long.valueOf(value);
	}

	/**
	 * Double.valueOf ignores surrounding whitespace, so " 1.5 " gives 1.5, unlike getInt.
	 */
	public Double getDouble(String key) {
		String ss = getString(key);
		if (ss == null || ss.length() <= 0) {
			return null;
		} else {
			return Double.valueOf(ss);
		}

	}

	public Float getFloat(String key) {
		String value = getString(key);
		return value == null || value.length() <= 0 ? null : Float.valueOf(value);
	}

	public Date getDate(String key) {
		// The text, null for a missing key, goes to DateTime.FormatString unchanged; the
		// empty-string check of the numeric getters is not applied.
		String value = getString(key);
		return DateTime.FormatString(value);
	}

	public java.sql.Date getSqlDate(String key) {
		// Only null is screened; the text must be yyyy-[m]m-[d]d, so an empty string throws
		// IllegalArgumentException, and getTime and getTimestamp behave the same with their own
		// formats.
		String value = getString(key);
		return value == null ? null : java.sql.Date.valueOf(value);
	}

	public Time getTime(String key) {
		String value = getString(key);
		return value == null ? null : Time.valueOf(value);
	}

	public Timestamp getTimestamp(String key) {
		String value = getString(key);
		return value == null ? null : Timestamp.valueOf(value);
	}

	public Boolean getBoolean(String key) {
		// Boolean.valueOf(null) is false, so a missing key yields FALSE rather than null; only
		// "true" in any letter case gives TRUE, and "yes" or "1" give FALSE.
		String value = getString(key);
		return Boolean.valueOf(value);
	}

	public Boolean[] getBooleanArray(String key) {
		String[] arrayStr = getStringArray(key);
		if (arrayStr == null) {
			return null;
		}
		Boolean[] arrayBoolean = new Boolean[arrayStr.length];
		for (int i = 0; i < arrayStr.length; i++) {
			arrayBoolean[i] = new Boolean(arrayStr[i]);
		}
		return arrayBoolean;

	}

	/**
	 * Only a List is converted, in list order; a stored array, single string or other type gives
	 * null.
	 */
	public String[] getStringArray(String key) {
		Object value = get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof List<?>) {
			List<Object> list_o = (List<Object>) value;
			String[] arrayStr = new String[list_o.size()];
			int i = 0;
			for (Object ob : list_o) {
				arrayStr[i] = ob.toString();
				i++;
			}
			return arrayStr;
		}

		return null;
	}

	public Integer[] getIntArray(String key) {
		Object value = get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof List<?>) {
			List<Object> list_o = (List<Object>) value;
			Integer[] arrayStr = new Integer[list_o.size()];
			int i = 0;
			for (Object ob : list_o) {
				// A failed parse, including a null element, leaves null in that slot instead of
				// failing the whole array, so ["1","x","3"] gives [1, null, 3].
				try {
					arrayStr[i] = Integer.valueOf(ob.toString());
				} catch (Exception e) {
					arrayStr[i] = null;
				}

				i++;
			}
			return arrayStr;
		}

		return null;
	}

	public Long[] getLongArray(String key) {
		Object value = get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof List<?>) {
			List<Object> list_o = (List<Object>) value;
			Long[] arrayStr = new Long[list_o.size()];
			int i = 0;
			for (Object ob : list_o) {
				// Same per-element rule as getIntArray, but the exception is also printed to
				// standard error; the later array getters follow this pattern.
				try {
					arrayStr[i] = Long.valueOf(ob.toString());
				} catch (Exception e) {
					e.printStackTrace();
					arrayStr[i] = null;
				}
				i++;
			}
			return arrayStr;
		}

		return null;
	}

	public Float[] getFloatArray(String key) {
		Object value = get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof List<?>) {
			List<Object> list_o = (List<Object>) value;
			Float[] arrayStr = new Float[list_o.size()];
			int i = 0;
			for (Object ob : list_o) {
				try {
					arrayStr[i] = Float.valueOf(ob.toString());
				} catch (Exception e) {
					e.printStackTrace();
					arrayStr[i] = null;
				}
				i++;
			}
			return arrayStr;
		}

		return null;
	}

	public Double[] getDoubleArray(String key) {
		Object value = get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof List<?>) {
			List<Object> list_o = (List<Object>) value;
			Double[] arrayStr = new Double[list_o.size()];
			int i = 0;
			for (Object ob : list_o) {
				try {
					arrayStr[i] = Double.valueOf(ob.toString());
				} catch (Exception e) {
					e.printStackTrace();
					arrayStr[i] = null;
				}
				i++;
			}
			return arrayStr;
		}

		return null;
	}

	public Date[] getDateArray(String key) {
		Object value = get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof List<?>) {
			List<Object> list_o = (List<Object>) value;
			Date[] arrayStr = new Date[list_o.size()];
			int i = 0;
			for (Object ob : list_o) {
				try {
					arrayStr[i] = DateTime.FormatString(ob.toString());
				} catch (Exception e) {
					e.printStackTrace();
					arrayStr[i] = null;
				}
				i++;
			}
			return arrayStr;
		}

		return null;
	}

	public java.sql.Date[] getSqlDateArray(String key) {
		Object value = get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof List<?>) {
			List<Object> list_o = (List<Object>) value;
			java.sql.Date[] arrayStr = new java.sql.Date[list_o.size()];
			int i = 0;
			for (Object ob : list_o) {
				try {
					arrayStr[i] = java.sql.Date.valueOf(ob.toString());
				} catch (Exception e) {
					e.printStackTrace();
					arrayStr[i] = null;
				}
				i++;
			}
			return arrayStr;
		}

		return null;
	}

	public Time[] getTimeArray(String key) {
		Object value = get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof List<?>) {
			List<Object> list_o = (List<Object>) value;
			Time[] arrayStr = new Time[list_o.size()];
			int i = 0;
			for (Object ob : list_o) {
				try {
					arrayStr[i] = Time.valueOf(ob.toString());
				} catch (Exception e) {
					e.printStackTrace();
					arrayStr[i] = null;
				}
				i++;
			}
			return arrayStr;
		}

		return null;
	}

	public Timestamp[] getTimestampArray(String key) {
		Object value = get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof List<?>) {
			List<Object> list_o = (List<Object>) value;
			Timestamp[] arrayStr = new Timestamp[list_o.size()];
			int i = 0;
			for (Object ob : list_o) {
				try {
					arrayStr[i] = Timestamp.valueOf(ob.toString());
				} catch (Exception e) {
					e.printStackTrace();
					arrayStr[i] = null;
				}
				i++;
			}
			return arrayStr;
		}

		return null;
	}

	/**
	 * The stored value is cast to a List of Maps without checking, and a missing key gives null. A
	 * null className returns that stored list itself. Otherwise each row map gets its own
	 * PassParam and is converted with a null key, which makes getObject's bean path read the row
	 * map itself.
	 */
	public List getList(String key, Type className) {
		List lb_list = new ArrayList();
		Object obj = get(key);
		if (obj == null) {
			return null;
		}
		List<Map<String, Object>> listMap = (List<Map<String, Object>>) obj;
		if (className == null) {
			return listMap;
		}

		for (Map<String, Object> didMap : listMap) {
			PassParam did_param = new PassParam(didMap);
			Object ot = did_param.getObject(null, className);
			lb_list.add(ot);
		}
		return lb_list;
	}

	/**
	 * Like getList but collects into a HashSet, so rows that convert to equal objects, or equal
	 * raw maps when className is null, collapse into one.
	 */
	public Set getSet(String key, Type className) {
		Set lb_list = new HashSet();
		Object obj = get(key);
		if (obj == null) {
			return null;
		}
		List<Map<String, Object>> listMap = (List<Map<String, Object>>) obj;

		for (Map<String, Object> didMap : listMap) {
			if (className == null) {
				lb_list.add(didMap);
				continue;
			}
			PassParam did_param = new PassParam(didMap);
			Object ot = did_param.getObject(null, className);

			lb_list.add(ot);
		}
		return lb_list;
	}

	public Map getMap(String key) {
		Object obj = get(key);
		if (obj instanceof Map<?, ?>) {
			return (Map<?, ?>) obj;
		}
		return null;
	}

	@SuppressWarnings("unused")
	public Object getObject(String key, Type clazz) {
		// A null type returns the raw stored value with no conversion.
		if (clazz == null) {
			return get(key);
		}
		// Bean path: a fresh instance is filled property by property from the nested map under
		// key (a null key: from this map), recursing with each property's declared type. An
		// absent or null entry gives the empty instance, not null.
		if (ClassUtil.indexOf(clazz)) {
			Object ot = ClassUtil.newInstance((Class) clazz);
			if (key == null || (this.containsKey(key) && this.get(key) != null)) {
				@SuppressWarnings("unchecked")
				PassParam parm = key == null ? this : new PassParam((Map) this.get(key));
				List<ParameterInfo> listPi = ClassUtil.getParamNames(ot
						.getClass());
				for (ParameterInfo didPi : listPi) {
					Object value = parm.getObject(didPi.getName(),
							didPi.getType());
					ClassUtil.setParamValue(ot, didPi.getName(), value);
				}
				return ot;
			} else {
				return ot;

			}
		}

		// Generic types are recognised only when the Type object's class is exactly
		// ParameterizedTypeImpl; any other Type reaches getObjForParam and, matching no entry
		// there, gives null.
		if (clazz.getClass() == ParameterizedTypeImpl.class) {
			ParameterizedTypeImpl pitype = (ParameterizedTypeImpl) clazz;

			if (pitype.getActualTypeArguments() == null
					|| pitype.getActualTypeArguments().length < 0) {
				return null;
			}
			List<Object> lb_list = new ArrayList<Object>();
			// List<T>: each row map becomes a new instance of the first type argument filled
			// property by property, and a missing key gives an empty list rather than null.
			if (pitype.getRawType() == List.class) {

				if (this.containsKey(key) && this.get(key) != null) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> list_obt = (List<Map<String, Object>>) this
							.get(key);
					for (Map<String, Object> did : list_obt) {
						Object ot = ClassUtil.newInstance((Class) pitype
								.getActualTypeArguments()[0]);
						PassParam row_parm = new PassParam(did);
						List<ParameterInfo> listPi = ClassUtil
								.getParamNames(ot.getClass());
						for (ParameterInfo didPi : listPi) {
							Object value = row_parm.getObject(didPi.getName(),
									didPi.getType());
							ClassUtil.setParamValue(ot, didPi.getName(),
									value);
						}
						lb_list.add(ot);
					}
					return lb_list;
				} else {
					return lb_list;

				}

			}
			// Set<T> delegates to getSet, so here a missing key gives null, unlike the List
			// branch; any other raw type gives null.
			if (pitype.getRawType() == Set.class) {
				return getSet(key, pitype.getActualTypeArguments()[0]);
			}
			return null;
		}
		return getObjForParam(new ParameterInfo(key, clazz, 0));
	}

	/**
	 * Matches the requested type by exact class identity, so primitives such as int.class,
	 * subclasses and unlisted types all give null. A null key, or a missing or null value, gives
	 * null before any conversion.
	 */
	private Object getObjForParam(ParameterInfo pi) {
		String key = pi.getName();
		if (key == null) {
			return null;
		}
		Object obj = get(key);
		if (obj == null) {
			return null;
		}
		if (pi.getType() == String.class) {
			return getString(key);
		} else if (pi.getType() == Integer.class) {
			return getInt(key);
		} else if (pi.getType() == Long.class) {
			return getLong(key);
		} else if (pi.getType() == Float.class) {
			return getFloat(key);
		} else if (pi.getType() == Double.class) {
			return getDouble(key);
		} else if (pi.getType() == Date.class) {
			return getDate(key);
		} else if (pi.getType() == java.sql.Date.class) {
			return getSqlDate(key);
		} else if (pi.getType() == Time.class) {
			return getTime(key);
		} else if (pi.getType() == Timestamp.class) {
			return getTimestamp(key);
		} else if (pi.getType() == Boolean.class) {
			return getBoolean(key);
		} else if (pi.getType() == String[].class) {
			return getStringArray(key);
		} else if (pi.getType() == Boolean[].class) {
			return getBooleanArray(key);
		} else if (pi.getType() == Integer[].class) {
			return getIntArray(key);
		} else if (pi.getType() == Long[].class) {
			return getLongArray(key);
		} else if (pi.getType() == Float[].class) {
			return getFloatArray(key);
		} else if (pi.getType() == Double[].class) {
			return getDoubleArray(key);
		} else if (pi.getType() == Date[].class) {
			return getDateArray(key);
		} else if (pi.getType() == java.sql.Date[].class) {
			return getSqlDateArray(key);
		} else if (pi.getType() == Time[].class) {
			return getTimeArray(key);
		} else if (pi.getType() == Timestamp[].class) {
			return getTimestampArray(key);
		} else if (pi.getType() == Map.class) {
			return getMap(key);
		}

		return null;
	}

}
