/*
 * Exposes the endpoint interface as a JAX-WS web service whose operation logs the caller's message
 * and echoes it back.
 */
package com.teldavio.supper.until.webService.imp;

import com.teldavio.supper.until.webService.IHskTestWS;

import javax.jws.WebService;

@WebService(endpointInterface = "com.teldavio.supper.until.webService.IHskTestWS")
public class HskTestWS implements IHskTestWS {

	public HskTestWS() {
	}

	public static void main(String[] args) {
	}

	@Override
	public String HskBossTest(String showmessage) {
		System.out.println("Hskboss is run " + showmessage);
		// For input abc the reply is Hskboss=abc.
		return "Hskboss=" + showmessage;
	}

}
