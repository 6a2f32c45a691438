/*
 * Checked exception that builds up an error-code trail and a message trail: setErrorCode and
 * setErrorMessage append each new value after the existing one, joined by sign. DisposeType
 * defaults to "2" and changes only through the four-argument constructor or its setter. Each
 * instance gets its own logUtil bound to itself.
 */
package com.teldavio.exception;

import com.teldavio.supper.until.log.logUtil;

public class HSKException extends Exception{
	public logUtil hsklog=logUtil.getLogUtil(this);
	public String ErrorCode=null;
	public String DisposeType="2";
	public String ErrorMessage=null;
	public String sign=">>";
	
	
	public HSKException()
	{
		super();
	}
	public HSKException(String mes)
	{
		super(mes);
	}
	public HSKException(Throwable e)
	{
		super(e);
	}
	public HSKException(String mes,Throwable e)
	{
		super(mes,e);
	}

	public HSKException(String Errorcode,String mes,Throwable e)
	{
		super(mes,e);
		this.ErrorCode=Errorcode;
	}

	public HSKException(String Errorcode,String mes,String DisposeType,Throwable e)
	{
		super(mes,e);
		System.out.println(mes);
		this.ErrorCode=Errorcode;
		this.DisposeType=DisposeType;
	}
	public String getErrorCode() {
		return ErrorCode;
	}
	/**
	 * Example: with ErrorCode "A", calling setErrorCode("B") gives "A>>B"; when ErrorCode is still
	 * null, the first call just stores the value.
	 */
	public void setErrorCode(String errorCode) {
		if(this.ErrorCode!=null)
		{
			this.ErrorCode=this.ErrorCode+sign+errorCode;
		}
		else
		{
			this.ErrorCode = errorCode;	
		}
	}
	public String getDisposeType() {
		return DisposeType;
	}
	public void setDisposeType(String disposeType) {
		DisposeType = disposeType;
	}
	
	public String getErrorMessage() {
		return ErrorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		if(this.ErrorMessage!=null)
		{
			this.ErrorMessage=this.ErrorMessage+sign+errorMessage;
		}
		else
		{
			this.ErrorMessage = errorMessage;	
		}
	}

}
