/*
 * Drives HttpExecution.send against two local HTTP servers. One is TransformServer, which echoes
 * the posted command. The other is a fixed server that answers with whatever body a test last
 * stored in the shared reply field. Both start once on free loopback ports before the tests and
 * stop after all of them. The tests check how send turns a reply into the code, message and object
 * of a SysRetrunMessage, and which codes it gives for a missing command and for an unreachable
 * port.
 */
package com.teldavio.supper.security.Execution;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.teldavio.stubs.TransformServer;
import com.teldavio.supper.dto.comm.SysRetrunMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpExecutionTest {

	private static HttpServer transform;
	private static HttpServer fixed;
	/**
	 * Body of the fixed server's next answer; volatile because the handler runs on the server's
	 * dispatcher thread while the tests set it from their own thread.
	 */
	private static volatile String reply;

	@BeforeClass
	public static void startServers() throws IOException {
		transform = TransformServer.start(0);
		// 替身不给的回复形状：原样回答 reply
		fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		fixed.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// The content length is the byte count of the UTF-8 body, so non-ASCII replies are
				// sized correctly.
				byte[] body = reply.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		fixed.start();
	}

	@AfterClass
	public static void stopServers() {
		transform.stop(0);
		fixed.stop(0);
	}

	private static String url(HttpServer server, String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	private static SysRetrunMessage sendToFixed(String body) {
		// The reply is stored before sending, so tests that share the fixed server must not run in
		// parallel.
		reply = body;
		return new HttpExecution().send("F01.01", null, null, url(fixed, "/"), "utf-8", "utf-8");
	}

	@Test
	public void sendPostsTheCommandAndReadsTheTransformReply() {
		// The returned object is expected to hold the command, the parameter map under
		// paramContent and the token under UserToken, so send posts all three.
		SysRetrunMessage srm = new HttpExecution().send("F01.01", Collections.singletonMap("name", "abc"), "tk",
				url(transform, TransformServer.PATH), "utf-8", "utf-8");
		assertEquals(Long.valueOf(1), srm.getCode());
		assertEquals("command F01.01 received", srm.getMeg());
		JSONObject obj = (JSONObject) srm.getObj();
		assertEquals("F01.01", obj.getString("commandindex"));
		assertEquals("abc", obj.getJSONObject("paramContent").getString("name"));
		assertEquals("tk", obj.getString("UserToken"));
	}

	@Test
	public void aReplyWithoutCodeGivesCode1AndTheObject() {
		// A JSON object with no code field still counts as success, code 1, and its fields come
		// back as a map.
		SysRetrunMessage srm = sendToFixed("{\"name\":\"abc\"}");
		assertEquals(Long.valueOf(1), srm.getCode());
		assertEquals(Collections.singletonMap("name", "abc"), srm.getObj());
	}

	@Test
	public void aJsonArrayGivesAListOfMaps() {
		// A top-level JSON array becomes a list whose entries are maps.
		SysRetrunMessage srm = sendToFixed("[{\"name\":\"a\"},{\"name\":\"b\"}]");
		assertEquals(Long.valueOf(1), srm.getCode());
		List<?> list = (List<?>) srm.getObj();
		assertEquals(2, list.size());
		assertEquals("b", ((Map<?, ?>) list.get(1)).get("name"));
	}

	@Test
	public void aMissingCommandGivesCodeMinus1AndItsMessage() {
		// A null command, with null encodings, gives code -1 and the incomplete-parameters
		// message.
		SysRetrunMessage srm = new HttpExecution().send(null, null, null, url(transform, TransformServer.PATH), null, null);
		assertEquals(Long.valueOf(-1), srm.getCode());
		assertEquals("系统错误 ：传入的接口参数不全！", srm.getMeg());
	}

	@Test
	public void nobodyListeningGivesCode0() throws IOException {
		// Binding port 0 and then closing the socket yields a loopback port that was free a moment
		// ago, so the connection is refused and send is expected to report code 0.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		SysRetrunMessage srm = new HttpExecution().send("F01.01", null, null, "http://localhost:" + port + "/", null, null);
		assertEquals(Long.valueOf(0), srm.getCode());
		assertTrue(srm.getMeg().startsWith("服务器未准备好"));
	}
}
