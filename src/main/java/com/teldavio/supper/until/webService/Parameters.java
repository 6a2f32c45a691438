/*
 * A base bean shared by request and response objects, holding login user, id and password,
 * function id, login time and send time. The fields are private, so subclasses and copying code
 * reach them only through these accessors. Dates are stored and returned by reference.
 */
package com.teldavio.supper.until.webService;

import java.util.Date;

public class Parameters {
	private String loginUser;
	private String loginId;
	private String loginPassWord;
	private String functionId;
	private Date loginTime;
	private Date sendTime;

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public String getLoginPassWord() {
		return loginPassWord;
	}

	public void setLoginPassWord(String loginPassWord) {
		this.loginPassWord = loginPassWord;
	}

}
