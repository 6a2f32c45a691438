/*
 * Tests for SystemContext. The Spring context is loaded lazily by getBean, and paging values are
 * thread-local with defaults 0 and Integer.MAX_VALUE. logUtil writes only the levels named in
 * Long_Level.
 */
package com.teldavio.supper.dto;

import static org.junit.Assert.*;

import com.teldavio.supper.dao.imp.HibernateDao;
import com.teldavio.supper.until.log.logUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class SystemContextTest {

	@Test
	public void getBeanLoadsTheContextOnFirstCall() {
		// Clearing the context makes getBean load it again on the next call.
		SystemContext.setAppicationContext(null);
		assertTrue(SystemContext.getBean("hibernateDao") instanceof HibernateDao);
		assertNotNull(SystemContext.getBean("supperService"));
	}

	@Test
	public void pageIsKeptPerThread() throws Exception {
		SystemContext.setOffset(3);
		SystemContext.setPageSize(15);
		final int[] other = new int[2];
		Thread thread = new Thread() {
			public void run() {
				other[0] = SystemContext.getOffset();
				other[1] = SystemContext.getPageSize();
			}
		};
		thread.start();
		thread.join();
		assertEquals(3, SystemContext.getOffset());
		assertEquals(15, SystemContext.getPageSize());
		// A fresh thread sees the defaults, not the values set on this thread.
		assertArrayEquals(new int[] { 0, Integer.MAX_VALUE }, other);
		SystemContext.removeOffset();
		SystemContext.removePageSize();
		// After removal the offset falls back to its default of 0.
		assertEquals(0, SystemContext.getOffset());
	}

	@Test
	public void logLinesFollowLongLevel() {
		final List<String> lines = new ArrayList<String>();
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				lines.add(event.getLoggerName() + " " + event.getLevel() + " " + event.getMessage());
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		};
		// Captures every event that reaches the root logger as its logger name, level and message.
		Logger.getRootLogger().addAppender(appender);
		String level = SystemContext.Long_Level;
		try {
			// Only info and error are listed, so warn, fatal and debug must produce no lines.
			SystemContext.Long_Level = "info,error";
			logUtil log = logUtil.getLogUtil("T");
			log.info("i");
			log.error("e");
			log.warn("w");
			log.fatal("f");
			log.debug("d");
		} finally {
			// Restored in finally so later tests keep the previous level and appenders even if
			// logging throws.
			SystemContext.Long_Level = level;
			Logger.getRootLogger().removeAppender(appender);
		}
		// The expected text fixes the logger names and message prefixes that logUtil applies for
		// each level.
		assertEquals("[infofile INFO [HSKSUPPER_LOGSTRING T] - i, HSKSUPPER_LOGSTRING T ERROR [HSKSUPPER_LOGSTRING T] - e]",
				lines.toString());
	}
}
