/*
 * Test helper. runte is a sample method whose parameters have several types. javassistGetInfo
 * loads a class by name and prints each declared method as name(type name, ...), taking the
 * parameter details from Methods.getpi1.
 */
package com.teldavio.test;

import com.teldavio.supper.dto.config.ParameterInfo;
import com.teldavio.supper.until.javaclass.Methods;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

public class runService {

	public String runte(String name, Integer age, Date birthday, List<String> tags) {
		return name + age + birthday + tags;
	}

	/**
	 * 打印类中每个方法的参数名称
	 */
	public static void javassistGetInfo(String className) throws Exception {
		for (Method method : Class.forName(className).getDeclaredMethods()) {
			ParameterInfo[] infos = Methods.getpi1(className, method.getName());
			StringBuilder sb = new StringBuilder(method.getName()).append("(");
			// A null result from getpi1 prints empty parentheses.
			for (int i = 0; infos != null && i < infos.length; i++) {
				sb.append(i > 0 ? ", " : "").append(infos[i].getTypename()).append(" ").append(infos[i].getName());
			}
			System.out.println(sb.append(")"));
		}
	}
}
