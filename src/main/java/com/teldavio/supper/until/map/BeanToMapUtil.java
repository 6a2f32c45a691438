/*
 * Delegates all introspection to ClassUtil.getModth and filters the map it returns in place.
 */
package com.teldavio.supper.until.map;

import com.teldavio.supper.until.javaclass.ClassUtil;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Map;

public class BeanToMapUtil {

	/**
	 * bean的可读属性（class除外）转为Map，空值不放入
	 */
	public static Map<String, Object> convertBean(Object bean)
			throws IntrospectionException, IllegalAccessException, InvocationTargetException {
		Map<String, Object> map = ClassUtil.getModth(bean);
		// removeAll on the values view deletes every entry whose value is null, however many there
		// are.
		map.values().removeAll(Collections.singleton(null));
		return map;
	}
}
