/*
 * 替身：远端的 BeyondService SOAP 服务器，即 WebServerUtils.SendMessage / createService
 * 按 WSDL 地址调用的 IBeyondService。它不是本项目的一部分。
 * 每个操作读取收到的 InputParam JSON，返回由它算出的 OutPutParam JSON
 * （functionId、登录信息、code、meg 为操作名、outputCode 取自 inputCode、backTime 为当前时间）。
 * main 发布在 http://localhost:8090/beyondServer（WSDL 为 ?wsdl）并一直阻塞，Ctrl-C / kill 停止。
 */
package com.teldavio.stubs;

import com.teldavio.supper.until.webService.IBeyondService;
import com.teldavio.supper.until.webService.InputParam;
import com.teldavio.supper.until.webService.OutPutParam;
import com.teldavio.supper.until.webService.WebServerUtils;

import java.util.Date;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

@WebService(endpointInterface = "com.teldavio.supper.until.webService.IBeyondService",
		targetNamespace = "http://com.cn.hsk.BeyondService/beyondServer", serviceName = "IBeyondService")
public class BeyondServer implements IBeyondService {

	public static final String URL = "http://localhost:8090/beyondServer";

	/** 在 address 发布（如 http://localhost:8090/beyondServer） */
	public static Endpoint start(String address) {
		return Endpoint.publish(address, new BeyondServer());
	}

	public static void main(String[] args) throws Exception {
		start(URL);
		System.out.println("BeyondService stand-in: " + URL + "?wsdl");
		Thread.currentThread().join();
	}

	public String logIn(String inparam, String key) {
		return answer(inparam, "logIn");
	}

	public String doTransForm(String inarg, String key, String keyPass) {
		return answer(inarg, "doTransForm");
	}

	public String logOut(String inarg) {
		return answer(inarg, "logOut");
	}

	private static String answer(String inarg, String operation) {
		InputParam in = WebServerUtils.getInputParam(inarg, null, null);
		OutPutParam out = new OutPutParam(in);
		out.setMeg(operation);
		out.setOutputCode(in.getInputCode());
		out.setBackTime(new Date());
		return WebServerUtils.getBackString(out);
	}
}
