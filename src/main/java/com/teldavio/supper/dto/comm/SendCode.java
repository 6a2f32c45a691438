/*
 * Extends Mapping with the sender details and timing of one request: user name, login id, login,
 * send and back times, andysisType and a take-time value. The three times are held as
 * java.util.Date, while takeTime is kept as a plain String. All fields start null and are only
 * read and written through their getter/setter pairs.
 */
package com.teldavio.supper.dto.comm;

import com.teldavio.supper.dto.Mapping;

import java.util.Date;

public class SendCode extends Mapping {
 
	/**
	 * This is a separate field from the inherited funcionId. getFunctionId and getFuncionId read
	 * different values, so setting one does not change the other.
	 */
	private String functionId;
	private String username;
	private String loginId;
	private Date loginTime;
	private Date sendTime;
	private Integer andysisType;
	private Date backTime;
	private String takeTime;
	public String getFunctionId() {
		return functionId;
	}
	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public Date getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}
	public Date getSendTime() {
		return sendTime;
	}
	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
	public Integer getAndysisType() {
		return andysisType;
	}
	public void setAndysisType(Integer andysisType) {
		this.andysisType = andysisType;
	}
	public Date getBackTime() {
		return backTime;
	}
	public void setBackTime(Date backTime) {
		this.backTime = backTime;
	}
	public String getTakeTime() {
		return takeTime;
	}
	public void setTakeTime(String takeTime) {
		this.takeTime = takeTime;
	}
	
}
