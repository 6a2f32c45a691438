/*
 * Checked exception with an optional error code: only the three-argument constructor sets the
 * public ErrorCode field, which otherwise stays null.
 */
package com.teldavio.exception;

public class HSKDBException extends Exception{
	public HSKDBException()
	{
		super();
	}
	public HSKDBException(String mes)
	{
		super(mes);
	}
	public HSKDBException(Throwable e)
	{
		super(e);
	}
	public HSKDBException(String mes,Throwable e)
	{
		super(mes,e);
	}
	public String ErrorCode=null;
	public HSKDBException(String Errorcode,String mes,Throwable e)
	{
		super(mes,e);
		this.ErrorCode=Errorcode;
		
	}
}
