/*
 * Recovers the parameter names of a method, either through Spring's local-variable-table
 * discoverer on a reflected Method or directly through Javassist. Both lookups by class name and
 * method name first cut the CGLIB enhancer suffix from the class name. getpi then delegates to
 * getParameterInfos, pairing names with generic types. getpi1 reads the LocalVariableTable itself
 * and records only type names. Names come only from debug information in the class file. getpi and
 * getpi1 print the exception and return null when the lookup fails.
 */
package com.teldavio.supper.until.javaclass;

import com.teldavio.supper.dto.config.ParameterInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.Modifier;
import javassist.NotFoundException;
import javassist.bytecode.CodeAttribute;
import javassist.bytecode.LocalVariableAttribute;
import javassist.bytecode.MethodInfo;

import org.springframework.core.LocalVariableTableParameterNameDiscoverer;
import org.springframework.core.ParameterNameDiscoverer;

/**
 * javaassist实现
 * 
 *
 */
public class Methods {
	/**
	 * A shared, stateless discoverer; it returns null when the class was compiled without local
	 * variable debug information.
	 */
	private static final ParameterNameDiscoverer parameterNameDiscoverer = new LocalVariableTableParameterNameDiscoverer();

	public static String[] getParameterNames(Method method) {
		return parameterNameDiscoverer.getParameterNames(method);
	}

	public static ParameterInfo[] getParameterInfos(Method method) {
		// 获取参数名称
		String[] paramNames = getParameterNames(method);
		// 获取参数类型
		Type[] paramTypes = method.getGenericParameterTypes();
		// The count stays 0 when no names were found, so a method without debug information yields
		// an empty array rather than null.
		int paramCount = 0;
		if (paramNames != null) {
			paramCount = paramNames.length;
		}
		ParameterInfo[] paramInfos = new ParameterInfo[paramCount];
		for (int i = 0; i < paramCount; i++) {
			// Names and generic types are matched by position, both in declaration order.
			paramInfos[i] = new ParameterInfo(paramNames[i], paramTypes[i], 0);
		}
		return paramInfos;
	}

	public static ParameterInfo[] getpi(String className, String Methodname) {
		try {
			// 将CGLIB的增强类强制拆机
			String tt = "$$EnhancerByCGLIB";
			// A suffix at position 0 is ignored; for example "a.B$$EnhancerByCGLIB$$1f" becomes
			// "a.B".
			if (className.indexOf(tt) > 0)
				className = className.substring(0, className.indexOf(tt));
			// 获取字节码实例
			Class<?> clazz = Class.forName(className);
			ClassPool pool = ClassPool.getDefault();
			// A class of another class loader, such as a web application's, is found through it.
			if (pool.find(clazz.getName()) == null)
				pool.insertClassPath(new ClassClassPath(clazz));
			// Throws NotFoundException if the class is still not reachable, which the catch turns
			// into a null result.
			pool.get(clazz.getName());
			Method[] methods = clazz.getDeclaredMethods();
			// Matching is by name only, so with overloads whichever comes first in
			// getDeclaredMethods order is used, and that order is not fixed.
			for (Method mt : methods) {
				String name = mt.getName();
				if (name.equals(Methodname)) {
					return getParameterInfos(mt);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ParameterInfo[] getpi1(String className, String Methodname) {
		ClassPool pool = ClassPool.getDefault();
		// 将CGLIB的增强类强制拆机
		String tt = "$$EnhancerByCGLIB";
		if (className.indexOf(tt) > 0)
			className = className.substring(0, className.indexOf(tt));
		try {
			CtClass cc = pool.get(className);
			// 传入字节码实例和方法名称来获取对应的方法实例
			CtMethod cm = cc.getDeclaredMethod(Methodname);
			MethodInfo methodInfo = cm.getMethodInfo();
			CodeAttribute codeAttribute = methodInfo.getCodeAttribute();
			// Abstract and native methods have no code attribute, and classes without debug
			// information have no table, so both return null.
			LocalVariableAttribute attr = codeAttribute == null ? null : (LocalVariableAttribute) codeAttribute.getAttribute(LocalVariableAttribute.tag);
			if (attr == null) {
				return null;
			}
			// 参数数量
			CtClass[] paramTypes = cm.getParameterTypes();
			ParameterInfo[] paramInfos = new ParameterInfo[paramTypes.length];
			// 参数名

			// 非静态的成员函数的第一个参数是this
			int pos = Modifier.isStatic(cm.getModifiers()) ? 0 : 1;
			for (int i = 0; i < paramTypes.length; i++) {
				// Slot pos is read, e.g. slots 1 and 2 for an instance method with two
				// parameters; a long or double takes two slots.
				String paramName = attr.variableNameByIndex(pos);
				CtClass t1 = paramTypes[i];
				pos += t1 == CtClass.longType || t1 == CtClass.doubleType ? 2 : 1;
				// 处理 paramName 即为参数名
				paramInfos[i] = new ParameterInfo(paramName, null, 0);
				paramInfos[i].setTypename(t1.getName());
			}
			return paramInfos;
		} catch (NotFoundException e) {
			e.printStackTrace();
		}
		return null;

	}
}
