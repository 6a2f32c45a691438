/*
 * Contract for a transport bridge that posts a command index, a parameter and a user token to a
 * remote URL, and returns either a parsed message or raw text.
 */
package com.teldavio.supper.security;

import com.teldavio.supper.dto.comm.SysRetrunMessage;

public interface IExecution {
	/**
	 * 
	 * 推送接口
	 * @param commandIndex 查询
	 * @param param 表单提交方式
	 */
	public SysRetrunMessage send(String commandIndex, Object param,String UserToken,String Url,String WS_charset,String SS_charset);
	public String GetIOType();
	public String sendStr(String commandIndex, Object param,String UserToken,String Url,String WS_charset,String SS_charset) throws Exception;
}
