/*
 * A one-operation web service contract taking and returning a string, with default JAX-WS naming.
 */
package com.teldavio.supper.until.webService;

import javax.jws.WebService;

@WebService
public interface IHskTestWS {
	String HskBossTest(String inparam);
}
