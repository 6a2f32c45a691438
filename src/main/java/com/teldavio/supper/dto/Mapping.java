/*
 * Plain bean of eight string fields, all null until set, each read and written only through its
 * getter/setter pair. SystemContext keeps these in ListsysMapping, and getsysMapping returns the
 * first one whose systemKey equals the requested key. SendCode extends it to add per-request
 * sender details.
 */
package com.teldavio.supper.dto;

public class Mapping {
	private String beanname;
	private String paramid;
	private String commandindex;
	private String funcnum;
	/**
	 * systemKey is the lookup key, matched by exact, case-sensitive String.equals; systemValue is
	 * only carried alongside it.
	 */
	private String systemKey;
	private String systemValue;
	private String funcionId;
	private String functionName;
	public String getFuncionId() {
		return funcionId;
	}
	public void setFuncionId(String funcionId) {
		this.funcionId = funcionId;
	}
	public String getFunctionName() {
		return functionName;
	}
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
	public String getBeanname() {
		return beanname;
	}
	public void setBeanname(String beanname) {
		this.beanname = beanname;
	}
	public String getParamid() {
		return paramid;
	}
	public void setParamid(String paramid) {
		this.paramid = paramid;
	}
	public String getCommandindex() {
		return commandindex;
	}
	public void setCommandindex(String commandindex) {
		this.commandindex = commandindex;
	}
	public String getFuncnum() {
		return funcnum;
	}
	public void setFuncnum(String funcnum) {
		this.funcnum = funcnum;
	}
	public String getSystemKey() {
		return systemKey;
	}
	public void setSystemKey(String systemKey) {
		this.systemKey = systemKey;
	}
	public String getSystemValue() {
		return systemValue;
	}
	public void setSystemValue(String systemValue) {
		this.systemValue = systemValue;
	}
	
}
