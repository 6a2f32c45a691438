/*
 * Bundles one exchange: the SendCode describing the request, an input string and the
 * SysRetrunMessage reply. Input and output start null, and the SendCode starts unset until its
 * setter runs.
 */
package com.teldavio.supper.dto;

import com.teldavio.supper.dto.comm.SendCode;
import com.teldavio.supper.dto.comm.SysRetrunMessage;

public class DataTemplate {
	private SendCode sendCode;
	private String  inputCode=null;
	private SysRetrunMessage outputCode=null;
	public SendCode getSendCode() {
		return sendCode;
	}
	public void setSendCode(SendCode sendCode) {
		this.sendCode = sendCode;
	}
	public String getInputCode() {
		return inputCode;
	}
	public void setInputCode(String inputCode) {
		this.inputCode = inputCode;
	}
	public SysRetrunMessage getOutputCode() {
		return outputCode;
	}
	public void setOutputCode(SysRetrunMessage outputCode) {
		this.outputCode = outputCode;
	}	
	 
}
