/*
 * Prints each parameter's name and type name for a fixed class and method, then passes the class
 * name to runService.javassistGetInfo.
 */
package com.teldavio.test;

import com.teldavio.supper.dto.config.ParameterInfo;
import com.teldavio.supper.until.javaclass.Methods;

public class TestService {

	public static void main(String[] args) {
		String className ="com.teldavio.test.runService";
		String Methodname = "runte";
		ParameterInfo[] paramStr = Methods.getpi(className, Methodname);
		for (ParameterInfo did:paramStr) {
			System.out.println("  name== "+did.getName()+"  type=="+did.getTypename());
		}
		// An exception from this call is printed as a stack trace, and main then returns normally.
		try {
			runService.javassistGetInfo(className);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
