/*
 * Reflection helpers built on JavaBeans introspection. Properties are found through Introspector,
 * stopping at Object, and are read and written through their accessor methods; failures are
 * rethrown as IllegalArgumentException naming the class or the property. getHQL uses these helpers
 * to turn an example instance into an HQL query. Every property with both accessors and a simple
 * non-null value becomes an equality test, and an optional HqlConfig then adds in and not-in
 * lists, date ranges and ordering.
 */
package com.teldavio.supper.until.javaclass;

import com.teldavio.supper.dto.config.HqlConfig;
import com.teldavio.supper.dto.config.HqlFindDatatimeField;
import com.teldavio.supper.dto.config.ParameterInfo;
import com.teldavio.supper.until.datetime.DateTime;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反射工具：bean属性读写、按实例拼装HQL
 */
public class ClassUtil {
	/**
	 * 业务bean类名片段，mapping.xml中ClassUtil_famtstr追加
	 */
	public static List<String> famtstr = new ArrayList<String>(Arrays.asList("com.teldavio"));

	/**
	 * True only for a plain Class whose fully qualified name contains some famtstr entry as a
	 * substring. Parameterized types and other Type forms always give false, and null entries are
	 * skipped.
	 */
	public static boolean indexOf(Type type) {
		if (!(type instanceof Class)) {
			return false;
		}
		String name = ((Class<?>) type).getName();
		for (String did : famtstr) {
			if (did != null && name.indexOf(did) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs an accessible no-argument constructor. Any failure, including an exception thrown by
	 * the constructor, becomes IllegalArgumentException carrying the class name.
	 */
	public static Object newInstance(Class<?> clazz) {
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(clazz.getName(), e);
		}
	}

	private static PropertyDescriptor[] getDescriptors(Class<?> clazz) {
		try {
			// Using Object.class as the stop class leaves out getClass, so no class property
			// appears in the result.
			BeanInfo info = Introspector.getBeanInfo(clazz, Object.class);
			return info.getPropertyDescriptors();
		} catch (Exception e) {
			throw new IllegalArgumentException(clazz.getName(), e);
		}
	}

	private static PropertyDescriptor getDescriptor(Class<?> clazz, String name) {
		// Searches linearly by exact property name; an unknown name throws instead of returning
		// null.
		for (PropertyDescriptor pd : getDescriptors(clazz)) {
			if (pd.getName().equals(name)) {
				return pd;
			}
		}
		throw new IllegalArgumentException(clazz.getName() + "." + name);
	}

	/**
	 * 可写属性：名称与泛型类型
	 */
	public static List<ParameterInfo> getParamNames(Class<?> clazz) {
		List<ParameterInfo> list = new ArrayList<ParameterInfo>();
		for (PropertyDescriptor pd : getDescriptors(clazz)) {
			Method setter = pd.getWriteMethod();
			if (setter != null) {
				// The index is the position among writable properties only. The setter's generic
				// parameter type keeps type arguments such as List<String>.
				list.add(new ParameterInfo(pd.getName(), setter.getGenericParameterTypes()[0], list.size()));
			}
		}
		return list;
	}

	public static void setParamValue(Object obj, String name, Object value) {
		try {
			// An exception thrown by the setter itself arrives wrapped in
			// InvocationTargetException and is rewrapped with the property name.
			getDescriptor(obj.getClass(), name).getWriteMethod().invoke(obj, value);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(name, e);
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	public static Object getParamValue(Object obj, String name) {
		try {
			return getDescriptor(obj.getClass(), name).getReadMethod().invoke(obj);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(name, e);
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	/**
	 * 属性名到当前值
	 */
	public static Map<String, Object> getModth(Object obj) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only readable properties are included, and a null value is kept as an entry mapped to
		// null.
		for (PropertyDescriptor pd : getDescriptors(obj.getClass())) {
			if (pd.getReadMethod() != null) {
				map.put(pd.getName(), getParamValue(obj, pd.getName()));
			}
		}
		return map;
	}

	public static Object invokeMethod(Object obj, String name, Object[] args)
			throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		// Matches on name and argument count only and takes the first public method found, so two
		// overloads with the same arity are not told apart. args must not be null.
		for (Method method : obj.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				return method.invoke(obj, args);
			}
		}
		throw new NoSuchMethodException(obj.getClass().getName() + "." + name);
	}

	public static String getHQL(Object obj) {
		// Gives a plain query with no select list and no config, for example from
		// com.teldavio.supper.dao.T4Item map where 1=1 and map.name='two'.
		return getHQL(obj, null, null);
	}

	public static String getHQL(Object obj, String[] properties) {
		return getHQL(obj, null, properties);
	}

	/**
	 * distinct查询的select列表
	 */
	public static String[] getinArray(Object obj) {
		// Ignores obj and returns a new one-element array each time. Its alias matches the alias
		// getHQL gives the entity.
		return new String[] { "distinct map" };
	}

	public static String getHQL(Object obj, HqlConfig conf, String[] properties) {
		StringBuilder hql = new StringBuilder();
		// Optional select list, joined with commas. A null or empty array leaves the query
		// selecting whole entities.
		if (properties != null && properties.length > 0) {
			hql.append("select ");
			for (int i = 0; i < properties.length; i++) {
				hql.append(i > 0 ? "," : "").append(properties[i]);
			}
			hql.append(" ");
		}
		// The alias is always map, and where 1=1 lets every later condition begin with and.
		hql.append("from ").append(obj.getClass().getName()).append(" map where 1=1");
		// String values are URL-decoded only when the config names an encoding.
		String encoding = conf == null ? null : conf.getEncoding();
		for (PropertyDescriptor pd : getDescriptors(obj.getClass())) {
			// Properties that lack either a getter or a setter are skipped.
			if (pd.getReadMethod() == null || pd.getWriteMethod() == null) {
				continue;
			}
			// Null values and values of other types, such as collections or beans, give no literal
			// and so add no condition. For example, qty=2 adds and map.qty=2.
			String literal = toLiteral(getParamValue(obj, pd.getName()), encoding);
			if (literal != null) {
				hql.append(" and map.").append(pd.getName()).append("=").append(literal);
			}
		}
		if (conf == null) {
			return hql.toString();
		}
		// Both the in and the not-in test use inArray, whose text is inserted as it stands;
		// 'a','b' gives and map.id in ('a','b').
		if (conf.getInField() != null && conf.getInArray() != null) {
			hql.append(" and map.").append(conf.getInField()).append(" in (").append(conf.getInArray()).append(")");
		}
		if (conf.getNotinField() != null && conf.getInArray() != null) {
			hql.append(" and map.").append(conf.getNotinField()).append(" not in (").append(conf.getInArray()).append(")");
		}
		if (conf.getDtField() != null) {
			// The alias is set on each date field before its toString is appended, so this call
			// changes the objects held by the passed config.
			for (HqlFindDatatimeField dt : conf.getDtField()) {
				dt.setTablename("map");
				hql.append(" and").append(dt.toString());
			}
		}
		// When both ordering keys are set, the ascending one comes first, as in map.id asc,map.qty
		// desc.
		String order = "";
		if (conf.getOrderFieldASC() != null) {
			order = "map." + conf.getOrderFieldASC() + " asc";
		}
		if (conf.getOrderFieldDESC() != null) {
			order += (order.length() > 0 ? "," : "") + "map." + conf.getOrderFieldDESC() + " desc";
		}
		if (order.length() > 0) {
			hql.append(" order by ").append(order);
		}
		return hql.toString();
	}

	/**
	 * 简单类型的值转为HQL常量，其它返回null
	 */
	private static String toLiteral(Object value, String encoding) {
		// Numbers and booleans are written unquoted.
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		String text = null;
		if (value instanceof String || value instanceof Character) {
			text = value.toString();
			if (encoding != null) {
				try {
					// Decoding turns %20 and + into spaces. A malformed escape or an unknown
					// encoding becomes IllegalArgumentException.
					text = URLDecoder.decode(text, encoding);
				} catch (Exception e) {
					throw new IllegalArgumentException(text, e);
				}
			}
		} else if (value instanceof Date) {
			// Dates are written in DateTime's yyyy-MM-dd HH:mm:ss form.
			text = DateTime.formatDateTime((Date) value);
		} else if (value instanceof Enum) {
			text = ((Enum<?>) value).name();
		}
		// Single quotes are doubled inside the literal, so O'Neil becomes 'O''Neil'.
		return text == null ? null : "'" + text.replace("'", "''") + "'";
	}
}
