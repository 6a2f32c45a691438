/*
 * A bean describing one function by id and comment text, with lists of input and output parameter
 * descriptions. The lists are stored and returned by reference, so changes made through a getter's
 * result show up in the bean.
 */
package com.teldavio.supper.until.webService;

import java.util.List;

public class FunctionExplain {
	
	private String functionId;
	private String comment;
	private List<ParamExplain> inputParam;
	private List<ParamExplain> outputParam;
	

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public List<ParamExplain> getInputParam() {
		return inputParam;
	}

	public void setInputParam(List<ParamExplain> inputParam) {
		this.inputParam = inputParam;
	}

	public List<ParamExplain> getOutputParam() {
		return outputParam;
	}

	public void setOutputParam(List<ParamExplain> outputParam) {
		this.outputParam = outputParam;
	}
}
