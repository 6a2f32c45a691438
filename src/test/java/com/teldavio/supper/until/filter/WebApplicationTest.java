/*
 * Starts the application's Spring context the way a servlet container does: ContextLoaderListener
 * runs on a mock servlet context whose real path is a temporary folder holding the built
 * mapping.xml. One shared PagerFilter is then initialized with web.xml-style parameters. Tests
 * send mock requests through that filter into a recording FilterChain, checking paging values,
 * encoding, redirects of protected URLs to the login page, and the doService rules. Other tests
 * check what ESBFilter loads and the token helpers of SystemContext. The ESB test clears the
 * static listMapping that other tests read, so it calls pagerFilter.init again at its end.
 */
package com.teldavio.supper.until.filter;

import static org.junit.Assert.*;

import com.teldavio.supper.dto.Mapping;
import com.teldavio.supper.dto.SystemContext;
import com.teldavio.supper.until.Time.SystemTime;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ContextLoaderListener;

/**
 * The filters and tokens in a web application context made as web.xml makes it.
 */
public class WebApplicationTest {

	/**
	 * A component with one annotated method, so loading finds command T3.CMD and maps it to
	 * runCommand on this bean.
	 */
	@Component
	public static class Commands {
		@CommandIndex(name = "T3.CMD")
		public void runCommand() {
		}
	}

	static MockServletContext servletContext;
	/**
	 * One filter instance shared by every test and initialized once in setup.
	 */
	static PagerFilter pagerFilter = new PagerFilter();

	@BeforeClass
	public static void startApplication() throws Exception {
		// a deployed war: WEB-INF/classes/mapping.xml under the real path of "/"
		final File root = Files.createTempDirectory("webapp").toFile();
		File classes = new File(root, "WEB-INF/classes");
		classes.mkdirs();
		// Copied from target/classes, so the project must be built before this test runs.
		Files.copy(new File("target/classes/mapping.xml").toPath(), new File(classes, "mapping.xml").toPath());
		servletContext = new MockServletContext() {
			@Override
			public String getRealPath(String path) {
				return root.getAbsolutePath() + path;
			}
		};
		servletContext.setContextPath("/supper");
		servletContext.addInitParameter("contextConfigLocation", "classpath*:spring/applicationContext*.xml");
		new ContextLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
		pagerFilter.init(filterConfig());
	}

	static MockFilterConfig filterConfig() {
		MockFilterConfig config = new MockFilterConfig(servletContext);
		config.addInitParameter("encoding", "UTF-8");
		// Semicolon-separated logon URLs that pass without a session user.
		config.addInitParameter("logonStrings", "login.htm;sys/main/login");
		config.addInitParameter("includeStrings", ".htm;.jsp");
		config.addInitParameter("redirectPath", "/login.htm");
		return config;
	}

	/**
	 * Records whether the filter passed the request on, and the paging values SystemContext held
	 * at that moment.
	 */
	static class Chain implements FilterChain {
		boolean called;
		int page, limit;

		public void doFilter(ServletRequest request, ServletResponse response) {
			called = true;
			// Read inside doFilter because, once the chain returns, the offset is back to 0.
			page = SystemContext.getOffset();
			limit = SystemContext.getPageSize();
		}
	}

	static MockHttpServletRequest request(String uri) {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", uri);
		request.setContextPath("/supper");
		return request;
	}

	static Chain filter(MockHttpServletRequest request, MockHttpServletResponse response) throws Exception {
		Chain chain = new Chain();
		pagerFilter.doFilter(request, response, chain);
		return chain;
	}

	@Test
	public void initLoadsMappingAndCommands() {
		// Values read from mapping.xml: a token timeout of 30, the database type and the admin
		// login URL.
		assertEquals("30", SystemContext.getsysMapping("Token_Time_Out").getSystemValue());
		assertEquals("mysql", SystemContext.DB_Type);
		assertEquals("sys/main/login", SystemContext.adminLoginURL);
		Mapping command = SystemContext.listMapping.get("T3.CMD");
		assertEquals("runCommand", command.getFunctionName());
		// The mapping stores a bean name and a method name, and the bean resolves to the Commands
		// component.
		assertTrue(SystemContext.getBean(command.getBeanname()) instanceof Commands);
	}

	@Test
	public void loginUrlPassesWithItsPage() throws Exception {
		MockHttpServletRequest request = request("/supper/login.htm");
		// page 2 and limit 5 reach the chain as getOffset 2 and getPageSize 5, so the offset here
		// is the page number itself, not a row count.
		request.addParameter("page", "2");
		request.addParameter("limit", "5");
		MockHttpServletResponse response = new MockHttpServletResponse();
		Chain chain = filter(request, response);
		assertTrue(chain.called);
		assertEquals(2, chain.page);
		assertEquals(5, chain.limit);
		// The page is also stored on the request as an Integer attribute.
		assertEquals(2, request.getAttribute("page"));
		assertEquals("UTF-8", request.getCharacterEncoding());
		assertNull(response.getRedirectedUrl());
		assertEquals(0, SystemContext.getOffset());
	}

	@Test
	public void protectedUrlIsRedirectedUnderOneContextPath() throws Exception {
		// a logon string inside a longer name is no logon URL
		for (String uri : new String[] { "/supper/sys/list.htm", "/supper/sys/main/loginlog.htm" }) {
			MockHttpServletResponse response = new MockHttpServletResponse();
			Chain chain = filter(request(uri), response);
			assertFalse(uri, chain.called);
			// The redirect puts the /supper context path once in front of redirectPath.
			assertEquals("/supper/login.htm", response.getRedirectedUrl());
		}
	}

	@Test
	public void otherUrlsAndSessionUsersPass() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The .css suffix is not among the included suffixes, so this URL passes without a
		// session.
		assertTrue(filter(request("/supper/css/main.css"), response).called);
		assertNull(response.getRedirectedUrl());

		MockHttpServletRequest request = request("/supper/sys/list.htm");
		// A sessionUser attribute lets a protected URL through.
		request.getSession().setAttribute("sessionUser", "u");
		response = new MockHttpServletResponse();
		assertTrue(filter(request, response).called);
		assertNull(response.getRedirectedUrl());
	}

	@Test
	public void doServiceChecksItsServiceOrUrl() throws Exception {
		MockHttpServletRequest request = request("/supper/doService.htm");
		// doService.htm is judged by its service or url parameter: the login service and the login
		// JSP both pass.
		request.addParameter("service", "sys/main/login");
		assertTrue(filter(request, new MockHttpServletResponse()).called);

		request = request("/supper/doService.htm");
		request.addParameter("url", "/jsp/sys/main/login.jsp");
		assertTrue(filter(request, new MockHttpServletResponse()).called);

		for (String[] param : new String[][] { { "url", "sys/main/platform" }, { "url", "sys/main/loginlog" },
				{ "service", "sys/main/loginlog" } }) {
			request = request("/supper/doService.htm");
			request.addParameter(param[0], param[1]);
			MockHttpServletResponse response = new MockHttpServletResponse();
			// platform and loginlog are redirected, because loginlog merely contains login.
			assertFalse(param[1], filter(request, response).called);
			assertEquals("/supper/login.htm", response.getRedirectedUrl());
		}
	}

	@Test
	public void esbFilterLoadsMappingByFunctionAndPasses() throws Exception {
		ESBFilter esb = new ESBFilter();
		// Clearing first shows what ESBFilter.init loads on its own: the map ends with a null key
		// and without T3.CMD, so this load keys its entries differently from PagerFilter's.
		SystemContext.listMapping.clear();
		esb.init(filterConfig());
		assertTrue(SystemContext.listMapping.containsKey(null));
		assertFalse(SystemContext.listMapping.containsKey("T3.CMD"));
		Chain chain = new Chain();
		esb.doFilter(request("/supper/sys/list.htm"), new MockHttpServletResponse(), chain);
		assertTrue(chain.called);
		// Restores the mapping that PagerFilter loads, because listMapping is static and other
		// tests read T3.CMD.
		pagerFilter.init(filterConfig());
	}

	@Test
	public void tokensAreCheckedRefreshedAndExpired() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Each TIME is 31 minutes old, older than the timeout of 30, so removeOverTimeUser is
		// expected to drop every token except a refreshed one.
		String old = sdf.format(new Date(System.currentTimeMillis() - 31 * 60 * 1000L));
		for (String token : new String[] { "old1", "old2", "new" }) {
			Map<String, Object> user = new HashMap<String, Object>();
			user.put("TIME", old);
			SystemContext.USER_TOKEN_MAP.put(token, user);
		}
		// checkToken passes a token whose TIME is stale, so it does not look at the time; an
		// unknown or blank token fails.
		assertTrue(SystemContext.checkToken("new"));
		assertFalse(SystemContext.checkToken("none"));
		assertFalse(SystemContext.checkToken(" "));
		SystemContext.refrashTokenTime("new");
		// Refreshing an unknown token is expected to do nothing and throw nothing.
		SystemContext.refrashTokenTime("none");
		assertNotEquals(old, SystemContext.USER_TOKEN_MAP.get("new").get("TIME"));

		new SystemTime().removeOverTimeUser();
		// Only the refreshed token is left.
		assertEquals("[new]", SystemContext.USER_TOKEN_MAP.keySet().toString());
		// Cleared because the map is static and shared with other tests.
		SystemContext.USER_TOKEN_MAP.clear();
	}
}
