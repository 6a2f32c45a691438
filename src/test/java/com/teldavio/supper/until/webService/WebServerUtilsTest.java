/*
 * Publishes BeyondServer as a JAX-WS endpoint on a free local port for the whole class. Then
 * checks that WebServerUtils.SendMessage reaches doTransForm through the service's WSDL and that
 * the reply parses into an OutPutParam.
 */
package com.teldavio.supper.until.webService;

import static org.junit.Assert.*;

import com.teldavio.stubs.BeyondServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;

import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WebServerUtilsTest {

	private static Endpoint endpoint;
	private static String url;

	@BeforeClass
	public static void startBeyondServer() throws IOException {
		// Port 0 picks a free loopback port; the socket is closed again so the endpoint can bind
		// that port.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		url = "http://localhost:" + socket.getLocalPort() + "/beyondServer";
		socket.close();
		endpoint = BeyondServer.start(url);
	}

	@AfterClass
	public static void stopBeyondServer() {
		endpoint.stop();
	}

	@Test
	public void sendMessageCallsDoTransFormOfTheServiceAtTheWsdl() {
		InputParam in = new InputParam();
		in.setFunctionId("F01.02");
		in.setInputCode(Collections.singletonMap("name", "abc"));
		// The ?wsdl suffix is the address of the service description that SendMessage reads; the
		// expected functionId and outputCode are those BeyondServer copies from the input.
		OutPutParam out = WebServerUtils.getOutPutParam(WebServerUtils.SendMessage(in, url + "?wsdl"), null, null);
		assertEquals("F01.02", out.getFunctionId());
		assertEquals("1", out.getCode());
		assertNotNull(out.getBackTime());
		assertEquals(Collections.singletonMap("name", "abc"), out.getOutputCode());
	}
}
