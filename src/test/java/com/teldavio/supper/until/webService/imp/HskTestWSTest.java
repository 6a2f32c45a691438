/*
 * Publishes the web services as the deployed application would. WSServletContextListener reads the
 * descriptors under src/main/webapp from a mock servlet context, and a WSServlet named services is
 * initialized on that context. A hand-built SOAP envelope for HskBossTest is then posted to
 * /supper/services/HskTestWS, and the reply must carry Hskboss=hi.
 */
package com.teldavio.supper.until.webService.imp;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletRegistration;

import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.sun.xml.ws.transport.http.servlet.WSServlet;
import com.sun.xml.ws.transport.http.servlet.WSServletContextListener;

/**
 * HskTestWS as web.xml and sun-jaxws.xml publish it.
 */
public class HskTestWSTest {

	@Test
	public void hskBossTestAnswersThroughTheServicesServlet() throws Exception {
		// The resource base is src/main/webapp with a file-system loader, so the WEB-INF
		// descriptors are read straight from the source tree.
		MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader()) {
			@Override
			public Map<String, ? extends ServletRegistration> getServletRegistrations() {
				return Collections.emptyMap();
			}

			// Every call on the returned proxy registration does nothing and returns null.
			@Override
			public ServletRegistration.Dynamic addServlet(String name, Class<? extends Servlet> servlet) {
				// the container's registration; web.xml maps the servlet already
				return (ServletRegistration.Dynamic) Proxy.newProxyInstance(getClassLoader(),
						new Class<?>[] { ServletRegistration.Dynamic.class }, (proxy, method, args) -> null);
			}
		};
		context.setContextPath("/supper");
		new WSServletContextListener().contextInitialized(new ServletContextEvent(context));
		WSServlet servlet = new WSServlet();
		// Initialized after the listener, because the servlet takes its endpoints from what the
		// listener stored in the context.
		servlet.init(new MockServletConfig(context, "services"));

		// The mock request does not split its URI, so context path, servlet path and path info are
		// set by hand; /HskTestWS selects the endpoint.
		MockHttpServletRequest request = new MockHttpServletRequest(context, "POST", "/supper/services/HskTestWS");
		request.setContextPath("/supper");
		request.setServletPath("/services");
		request.setPathInfo("/HskTestWS");
		request.setContentType("text/xml; charset=utf-8");
		// arg0 is the JAX-WS default name of the first parameter, and the namespace is built from
		// the service's package in reverse order.
		request.setContent(("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
				+ "<ns:HskBossTest xmlns:ns=\"http://webService.until.supper.teldavio.com/\"><arg0>hi</arg0></ns:HskBossTest>"
				+ "</S:Body></S:Envelope>").getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		// The reply body is checked as plain text for the return element.
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("<return>Hskboss=hi</return>"));
	}
}
