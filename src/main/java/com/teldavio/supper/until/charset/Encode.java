/*
 * Turns an object into a response string: null stays null, strings pass through, and other objects
 * become JSON when the default content type is unset or "text/json".
 */
package com.teldavio.supper.until.charset;

import com.teldavio.supper.dto.SystemContext;
import com.teldavio.supper.until.json.JsonUtil;

public class Encode {

	public static void  main(String[] args) {
	}
	
	public static String StringForObject(Object obj){
		String ls_back = null;//字符串
		if(obj==null) return null;
		
		//判断是不是字符串
		if(obj instanceof String){
			return (String)obj;
		}
		//判断类型
		if (SystemContext.default_contentType!=null&&!"text/json".equals(SystemContext.default_contentType)) {
			
		}else{//默认JSON
			//转换成JSON格式
			return JsonUtil.getjsonstr(obj); 
		}
		
		// Any other content type ends here with null.
		return ls_back;
	}
}
