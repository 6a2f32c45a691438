/*
 * Posts form-encoded commands to a remote HTTP endpoint and returns the reply either as a result
 * object or as raw text. send and sendStr each build a body of commandindex, paramContent and
 * UserToken fields and hand it to submitPost, which writes the body in one charset and reads the
 * whole reply in another. send then maps the JSON reply onto a SysRetrunMessage and turns I/O
 * failures into status codes. sendStr returns the text as it is and lets failures propagate.
 */
package com.teldavio.supper.security.Execution;

import com.teldavio.supper.dto.comm.SysRetrunMessage;
import com.teldavio.supper.security.IExecution;
import com.teldavio.supper.until.charset.Encode;
import com.teldavio.supper.until.json.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class HttpExecution implements IExecution{
	
	public static void main(String[] args) {
		
		HttpExecution he=new HttpExecution();
		try {
			String ss=he.submitPost("http://localhost:8080/xFrameConsole/servlet/Transform"
					, "commandindex=F00.00.00.00","utf-8","utf-8");
			System.out.println(ss);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送消息
	 * @param commandIndex 命令编号
	 * @param param 命令参数对象
	 * @param UserToken 令牌
	 * @param Url 远端服务器地地址
	 * @param WS_charset Webservice  接口字符编码
	 * @param SS_charset Servlet 接口字符编码
	 * @return 返回信息对象
	 */
	@SuppressWarnings("rawtypes")
	public SysRetrunMessage send(String commandIndex, Object param,String UserToken,String Url,String WS_charset,String SS_charset) {
	   // Starts at code -1, which is the value returned for missing arguments; every later path
	   // overwrites it.
	   SysRetrunMessage srm=new SysRetrunMessage(Long.valueOf(-1));
	   if(commandIndex==null
			   ||Url==null
			   ||commandIndex.isEmpty()
			   ||Url.isEmpty() ){
		   srm.setCode(-1L);
		   srm.setMeg("系统错误 ：传入的接口参数不全！");
   	       return srm;
	   }
	   

	   
		StringBuffer paramStr=new StringBuffer();
		paramStr.append("commandindex="+commandIndex);
		// A non-String parameter is serialized by Encode.StringForObject, a String is appended as
		// it is, and a null one adds no paramContent field.
		if(param!=null &&!(param instanceof String)){
			paramStr.append("&paramContent="+Encode.StringForObject(param));
		}else if(param!=null &&(param instanceof String)){
			paramStr.append("&paramContent="+param.toString());
		}
		if(UserToken!=null&& !UserToken.isEmpty()){
			paramStr.append("&UserToken="+UserToken);
		}
		try {
			String backStr=submitPost(Url,paramStr.toString(),WS_charset,SS_charset);
			Map<String,Object> lb_map;
			// A reply that is not a JSON object is parsed as a JSON array of maps and returned
			// with code 1.
			try {
				lb_map=JsonUtil.getMap4Json(backStr);
			} catch (Exception e) {

				List<Map> list_map=JsonUtil.getListMapArrayJson(backStr);
				srm.setCode(1L);
				srm.setObj(list_map);
				return srm;
			}
			// With a code key, the reply is copied field by field; for example
			// {"code":0,"meg":"ok"} gives code 0, message ok and a null object, and the code value
			// is read as an Integer.
			if(lb_map.containsKey("code")){
			Integer code=(Integer) lb_map.get("code");
			String Meg =lb_map.containsKey("meg")?(String) lb_map.get("meg")
					:"";
			Object obj=lb_map.containsKey("obj")?lb_map.get("obj")
				   	:null;
			srm.setMeg(Meg);
			srm.setCode((long) code.intValue());
			srm.setObj(obj);
			}else{
				srm.setCode(1L);
				Object obj=lb_map.containsKey("obj")?lb_map.get("obj")
					   	:lb_map;
			    srm.setObj(obj);		
			}
		} catch (IOException e) {
			// Failures are told apart by their exact message text: connect timed out gives -2,
			// Read timed out gives -3, and any other I/O error gives 0 and prints the stack trace.
			srm.setMeg("服务器未准备好,接口异常，异常信息如下：\r\n"+e.getMessage());
			String Message = e.getMessage();
			if("connect timed out".equals(Message)){
				srm.setCode(-2L);
				return srm;
			}else if("Read timed out".equals(Message)){
				srm.setCode(-3L);
				return srm;
			}
			srm.setCode(0L);
			e.printStackTrace();
		}
		return srm;
	}

	   /**
	    * 获取桥接类类型
	    * @return 桥接类类型
	    */
		public String GetIOType() {
			return "Http";
		}
	   /**
	    * 以Post方式发送开始消息
	    * @param url  远端服务器地址
	    * @param paramContent  参数
	    * @param WS_charset  提供者字符编码
	    * @param SS_charset  使用者字符编编码
	    * @return 返回字符信息
	    * @throws IOException 异常信息
	    */
	    private String submitPost(String url,String paramContent,String WS_charset,String SS_charset)throws IOException{   
	        StringBuffer responseMessage = null;
	        URLConnection connection = null;
	        URL reqUrl = null;
	        OutputStreamWriter reqOut = null;
	        InputStream in=null;
	        BufferedReader br= null;
	        // A null charset falls back to UTF-8; SS_charset encodes the request body and
	        // WS_charset decodes the reply.
	        String att_WS_charset= WS_charset==null ?"utf-8":WS_charset;
	        String att_SS_charset= SS_charset==null ?"utf-8":SS_charset;
	        try {   
	            responseMessage = new StringBuffer();   
	            reqUrl = new URL(url);   
	            connection = reqUrl.openConnection();
	            // Connecting and each read wait at most 1000 ms, and a timeout reaches send as an
	            // IOException that it sorts by message.
	            connection.setConnectTimeout(1000);
	            connection.setReadTimeout(1000);
	            connection.setDoOutput(true);   
	            reqOut = new OutputStreamWriter(connection.getOutputStream(),att_SS_charset);   
	            reqOut.write(paramContent);   
	            reqOut.flush(); 
	            int charCount = -1;   
	            in = connection.getInputStream();
	            br=new BufferedReader(new InputStreamReader(in,att_WS_charset));
	            // Reads the reply one character at a time until the end of the stream.
	            while ((charCount = br.read()) != -1) {
	                responseMessage.append((char) charCount);   
	            } 
	        } finally {
	        	// Both streams are closed even when writing or reading throws, and the exception
	        	// still reaches the caller.
	        	if(in!=null){
	                in.close();		        		
	        	}
	        	if(reqOut!=null){
	        		reqOut.close();
	        	}
	        }   
	        return responseMessage.toString();   
	    } 
	    
		/**
		 * 推送接口
		 * @param commandIndex 查询
		 * @param param 表单提交方式
		 * @param UserToken 用户令牌 
		 * @param Url 远程地址
		 * @param WS_charset Webservice字符编码
		 * @param SS_charset Servlet的字符编码
		 * @return 返回消息
		 */
		public String sendStr(String commandIndex, Object param,String UserToken,String Url,String WS_charset,String SS_charset) throws Exception {
			   String backStr=null;
			   // Returns null without contacting the server when the command index or URL is null
			   // or empty; I/O errors propagate to the caller.
			   if(commandIndex==null
					   ||Url==null
					   ||commandIndex.isEmpty()
					   ||Url.isEmpty() ){
			       return backStr;
				   }
				StringBuffer paramStr=new StringBuffer();
				paramStr.append("commandindex="+commandIndex);
				// Unlike send, this passes every non-null parameter through
				// Encode.StringForObject, Strings included.
				if(param!=null){
					paramStr.append("&paramContent="+Encode.StringForObject(param));
				}
				if(UserToken!=null&& !UserToken.isEmpty()){
					paramStr.append("&UserToken="+UserToken);
				}
				backStr=submitPost(Url,paramStr.toString(),WS_charset,SS_charset);
				return backStr;
		}
}
