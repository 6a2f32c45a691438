/*
 * A response bean that adds to Parameters a result code, message, timing, payload and several
 * collection fields. Both constructors start the code at "1". The constructor that takes a request
 * copies its function id and login fields, so the reply carries the caller's identity. The code is
 * kept as a String, and the Integer setter converts it with toString.
 */
package com.teldavio.supper.until.webService;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class OutPutParam extends Parameters {
	private Object outputCode;
	private String code;// 返回码
	private String meg;// 返回信息
	private Date backTime;// 返回时间
	private String takeTime;// 耗时
	/**
	 * Kept separately from code; neither setCode overload updates it.
	 */
	private Integer codeNum;// 返回码

	private List<InputParam> listIp;
	private Set<InputParam> setIp;
	private String[] arrayStr;
	private Integer[] arrayInt;


	public Integer[] getArrayInt() {
		return arrayInt;
	}

	public void setArrayInt(Integer[] arrayInt) {
		this.arrayInt = arrayInt;
	}

	public String[] getArrayStr() {
		return arrayStr;
	}

	public void setArrayStr(String[] arrayStr) {
		this.arrayStr = arrayStr;
	}

	public Set<InputParam> getSetIp() {
		return setIp;
	}

	public void setSetIp(Set<InputParam> setIp) {
		this.setIp = setIp;
	}

	public List<InputParam> getListIp() {
		return listIp;
	}

	public void setListIp(List<InputParam> listIp) {
		this.listIp = listIp;
	}

	public OutPutParam() {
		super();

		this.setCode(Integer.valueOf(1));

	}

	/**
	 * A null request throws NullPointerException.
	 */
	public OutPutParam(InputParam param) {
		super();
		this.setCode(Integer.valueOf(1));
		this.setFunctionId(param.getFunctionId());
		this.setLoginTime(param.getLoginTime());
		this.setLoginUser(param.getLoginUser());
		this.setLoginPassWord(param.getLoginPassWord());
		// Of the inherited fields, only sendTime is not copied from the request.
		this.setLoginId(param.getLoginId());
	}

	public Integer getCodeNum() {
		return codeNum;
	}

	public void setCodeNum(Integer codeNum) {
		this.codeNum = codeNum;
	}

	public Object getOutputCode() {
		return outputCode;
	}

	public void setOutputCode(Object outputCode) {
		this.outputCode = outputCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCode(Integer code) {
		// A null Integer throws NullPointerException.
		this.code = code.toString();
	}

	public String getMeg() {
		return meg;
	}

	public void setMeg(String meg) {
		this.meg = meg;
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
