/*
 * Request parameters, made of the login and function fields of Parameters plus an untyped input
 * payload.
 */
package com.teldavio.supper.until.webService;

public class InputParam extends Parameters {
	private Object inputCode;

	public Object getInputCode() {
		return inputCode;
	}

	public void setInputCode(Object inputCode) {
		this.inputCode = inputCode;
	}

}
