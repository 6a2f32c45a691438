package com.teldavio.supper.until.map;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class BeanToMapUtil {

	/**
	 * bean的可读属性（class除外）转为Map，空值不放入
	 */
	public static Map<String, Object> convertBean(Object bean)
			throws IntrospectionException, IllegalAccessException, InvocationTargetException {
		Map<String, Object> map = new HashMap<String, Object>();
		for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors()) {
			if (pd.getReadMethod() != null) {
				Object value = pd.getReadMethod().invoke(bean);
				if (value != null) {
					map.put(pd.getName(), value);
				}
			}
		}
		return map;
	}
}
