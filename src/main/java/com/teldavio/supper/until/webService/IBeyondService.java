/*
 * A web service contract with three operations that take and return strings: log in, transform
 * check and log out. The target namespace fixes the XML namespace of its WSDL elements.
 */
package com.teldavio.supper.until.webService;

import javax.jws.WebService;

@WebService(targetNamespace = "http://com.cn.hsk.BeyondService/beyondServer")
public interface IBeyondService {
	String logIn(String inparam, String key);// 登录

	String doTransForm(String inarg, String key, String keyPass);// 校验

	String logOut(String inarg);// 退出
}
