package com.teldavio.supper.until.webService;

/**
 * Test service contract with one operation that takes and returns a string.
 */
public interface IHskTestWS {
	String HskBossTest(String inparam);
}
