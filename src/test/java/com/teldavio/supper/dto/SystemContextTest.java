package com.teldavio.supper.dto;

import static org.junit.Assert.*;

import com.teldavio.supper.dao.imp.HibernateDao;

import org.junit.Test;

public class SystemContextTest {

	@Test
	public void getBeanLoadsTheContextOnFirstCall() {
		SystemContext.setAppicationContext(null);
		assertTrue(SystemContext.getBean("hibernateDao") instanceof HibernateDao);
		assertNotNull(SystemContext.getBean("supperService"));
	}
}
