/*
 * 替身：远端的 Transform servlet（http://localhost:8080/xFrameConsole/servlet/Transform），
 * 即 HttpExecution.send / sendStr / main 所 POST 的服务器。它不是本项目的一部分。
 * 读取表单字段 commandindex、paramContent、UserToken，返回由它们算出的 JSON：
 * {"code":1,"meg":"command ... received","obj":{commandindex, paramContent（是 JSON 时已解析）, UserToken}}
 * main 在 8080 端口启动并一直阻塞，Ctrl-C / kill 停止。
 */
package com.teldavio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public class TransformServer implements HttpHandler {

	public static final String PATH = "/xFrameConsole/servlet/Transform";

	/** 在 localhost 的 port 端口启动（0 为任一空闲端口） */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, new TransformServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(8080);
		System.out.println("Transform stand-in: http://localhost:" + server.getAddress().getPort() + PATH);
		Thread.currentThread().join();
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange.getRequestBody());
		JSONObject obj = new JSONObject();
		obj.element("commandindex", form.get("commandindex"));
		obj.element("paramContent", parse(form.get("paramContent")));
		obj.element("UserToken", form.get("UserToken"));
		JSONObject reply = new JSONObject();
		reply.element("code", 1);
		reply.element("meg", "command " + form.get("commandindex") + " received");
		reply.element("obj", obj);
		byte[] body = reply.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** application/x-www-form-urlencoded 的请求体，按 UTF-8 解码 */
	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return form;
	}

	/** JSON 文本解析为 JSON，其它原样返回 */
	private static Object parse(String text) {
		try {
			return text == null ? null : JSONSerializer.toJSON(text);
		} catch (RuntimeException e) {
			return text;
		}
	}
}
