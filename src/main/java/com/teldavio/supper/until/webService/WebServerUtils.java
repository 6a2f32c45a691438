/*
 * Sends JSON text to a SOAP service and converts between service messages and key-value maps. Each
 * SendMessage call builds a JAX-WS client proxy from a WSDL location and invokes doTransForm with
 * the default content type and encoding from SystemContext. The getPassParam overloads flatten a
 * message bean into a PassParam so its values can be read through typed getters.
 */
package com.teldavio.supper.until.webService;

import com.teldavio.supper.dto.SystemContext;
import com.teldavio.supper.until.Transform.TransformCodingUtil;
import com.teldavio.supper.until.json.JsonUtil;
import com.teldavio.supper.until.map.BeanToMapUtil;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

public class WebServerUtils {

	/**
	 * A new service proxy is created on every call, and URL is the WSDL document location passed
	 * to Service.create.
	 */
	public static String SendMessage(String att_param, String URL) {
		return createService(URL).doTransForm(att_param,
				SystemContext.defaultContentType,
				SystemContext.Default_Encoding);
	}

	public static String SendMessage(InputParam Inparam, String URL) {
		return SendMessage(JsonUtil.getjsonstr(Inparam), URL);
	}

	public static IBeyondService createService(String url) {

		URL wsdlDocumentLocation;
		try {
			wsdlDocumentLocation = new URL(url);
		} catch (MalformedURLException e) {
			// A malformed URL is rethrown unchecked, so callers of SendMessage handle no checked
			// exception.
			throw new RuntimeException("Invalid test definition", e);
		}

		// The namespace and local name must match a service declared in the WSDL, or
		// Service.create fails.
		QName serviceName = new QName(
				"http://com.cn.hsk.BeyondService/beyondServer",
				"IBeyondService");
		Service dynService = Service.create(
				wsdlDocumentLocation, serviceName);

		IBeyondService service = dynService.getPort(IBeyondService.class);

		return service;
	}

	/**
	 * 
	 * @param InParam
	 *            参数字符串
	 * @param andysisType
	 *            参数类型
	 * @param enCoding
	 *            编码方式
	 */
	public static InputParam getInputParam(String InParam, String andysisType,
			String enCoding) {
		return TransformCodingUtil.CompileInputParam(InParam);
	}

	/**
	 * 
	 * @param outParam
	 *            参数字符串
	 * @param andysisType
	 *            参数类型
	 * @param enCoding
	 *            编码方式
	 */
	public static OutPutParam getOutPutParam(String outParam, String andysisType,
			String enCoding) {
		return TransformCodingUtil.CompileOutputParam(outParam);
	}

	public static String getBackString(OutPutParam outParam) {
		return JsonUtil.getjsonstr(outParam);
	}

	public static PassParam getPassParam(InputParam inparam)
			throws IntrospectionException, IllegalAccessException,
			InvocationTargetException {
		Map<String, Object> mapM = BeanToMapUtil.convertBean(inparam);
		PassParam pp = new PassParam(mapM);
		// Entries of a Map-valued input code are merged after the bean's properties, so a code key
		// with the same name as a property overwrites that property's value.
		if (inparam.getInputCode() instanceof Map<?,?>) {
			@SuppressWarnings("unchecked")
			Map<String, Object> mapcode = (Map<String, Object>) inparam
					.getInputCode();
			pp.putAll(mapcode);
		}
		return pp;
	}

	@SuppressWarnings("unchecked")
	public static PassParam getPassParam(OutPutParam outparam)
			throws IntrospectionException, IllegalAccessException,
			InvocationTargetException {
		Map mapM = BeanToMapUtil.convertBean(outparam);
		PassParam pp = new PassParam(mapM);
		// The output code merges in the same order and overrides matching property keys in the
		// same way.
		if (outparam.getOutputCode() instanceof Map<?,?>) {
			Map mapcode = (Map) outparam.getOutputCode();
			pp.putAll(mapcode);
		}
		return pp;
	}
}
