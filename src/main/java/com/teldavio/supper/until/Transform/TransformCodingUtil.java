/*
 * Converts a JSON request or response string into InputParam or OutPutParam objects, copying known
 * top-level fields and parsing time fields through DateTime. The nested payload ("inputCode" or
 * "outputCode") goes to getObjectForJson, which recursively turns json-lib objects and arrays into
 * plain HashMaps and ArrayLists.
 */
package com.teldavio.supper.until.Transform;

import com.teldavio.supper.until.datetime.DateTime;
import com.teldavio.supper.until.json.JsonUtil;
import com.teldavio.supper.until.webService.InputParam;
import com.teldavio.supper.until.webService.OutPutParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class TransformCodingUtil {

	/**
	 * Absent keys leave the matching field null. Present string fields are cast directly, so a
	 * non-string JSON value there raises ClassCastException.
	 */
	public static InputParam CompileInputParam(String jsonString){
		InputParam inparam = new InputParam();
		Map map_inparam = JsonUtil.getMap4Json(jsonString);
		inparam.setFunctionId(map_inparam.containsKey("functionId")?(String) map_inparam.get("functionId"):null);
		inparam.setLoginId  (map_inparam.containsKey("loginId")?(String) map_inparam.get("loginId"):null);
		inparam.setLoginPassWord(map_inparam.containsKey("loginPassWord")?(String) map_inparam.get("loginPassWord"):null);
		inparam.setLoginUser(map_inparam.containsKey("loginUser")?(String) map_inparam.get("loginUser"):null);
		String obj = map_inparam.containsKey("loginTime")?map_inparam.get("loginTime").toString():null;
		// loginTime is converted with FormatString and sendTime with toDateTime, so the two fields
		// go through different DateTime routines.
		inparam.setLoginTime(obj==null?null:DateTime.FormatString(obj));
		String objend = map_inparam.containsKey("sendTime")?map_inparam.get("sendTime").toString():null;
		inparam.setSendTime(objend==null?null:DateTime.toDateTime(objend));
		Object objc = map_inparam.containsKey("inputCode")?map_inparam.get("inputCode"):null;
		// Without an inputCode the payload stays unset on the returned object.
		if(objc==null) return inparam;		
		inparam.setInputCode(getObjectForJson(objc));
  		
  		return inparam;
  		
  		
	}
	  /**
	   * Mirrors CompileInputParam for responses, converting loginTime, sendTime and backTime with
	   * toDateTime and also copying takeTime, code and meg.
	   */
	  public static OutPutParam CompileOutputParam(String jsonString){
		  OutPutParam outparam = new OutPutParam();
		  Map map_inparam = JsonUtil.getMap4Json(jsonString);
		  outparam.setFunctionId(map_inparam.containsKey("functionId")?(String) map_inparam.get("functionId"):null);
		  outparam.setLoginId(map_inparam.containsKey("loginId")?(String) map_inparam.get("loginId"):null);
		  outparam.setLoginPassWord(map_inparam.containsKey("loginPassWord")?(String) map_inparam.get("loginPassWord"):null);
		  outparam.setLoginUser(map_inparam.containsKey("loginUser")?(String) map_inparam.get("loginUser"):null);
		  Object objt = map_inparam.containsKey("loginTime")?map_inparam.get("loginTime"):null;
		  outparam.setLoginTime(objt==null?null: DateTime.toDateTime(objt.toString()));
		  Object objend = map_inparam.containsKey("sendTime")?map_inparam.get("sendTime"):null;
		  outparam.setSendTime(objend==null?null: DateTime.toDateTime(objend.toString()));
		  Object objback = map_inparam.containsKey("backTime")?map_inparam.get("backTime"):null;
		  outparam.setBackTime(objback==null?null: DateTime.toDateTime(objback.toString()));
		  outparam.setTakeTime(map_inparam.containsKey("takeTime")?(String) map_inparam.get("takeTime"):null);
		  // code is only assigned when the key exists, so otherwise it keeps whatever value
		  // OutPutParam starts with.
		  if(map_inparam.containsKey("code")) outparam.setCode((String) map_inparam.get("code"));
		  outparam.setMeg(map_inparam.containsKey("meg")?(String) map_inparam.get("meg"):null);
		  Object obj = map_inparam.containsKey("outputCode")?map_inparam.get("outputCode"):null;
		  if(obj==null) return outparam;
		  
		  outparam.setOutputCode(getObjectForJson(obj));
		return outparam;
		  
	  } 
	  /**
	   * Walks a json-lib value depth first: each JSONObject becomes a HashMap and each JSONArray
	   * an ArrayList in the same order, with every nested value converted the same way. For
	   * example, {"a":[1,{"b":2}]} becomes a map whose "a" is a list holding 1 and a map of b to
	   * 2.
	   */
	  public static Object getObjectForJson(Object obj){
		  if(obj instanceof JSONObject){
			  JSONObject jsonobj = (JSONObject) obj;
			  Object value;
			  String key;
			  Map<String,Object> map_m = new HashMap<String,Object>();
			  for(Iterator keyIter = jsonobj.keys(); keyIter.hasNext();){
			        key = (String) keyIter.next();
			        value = getObjectForJson(jsonobj.get(key));
			        map_m.put(key, value);
			      }
			  return map_m; 
		  }else if(obj instanceof JSONArray){
			  JSONArray ja = (JSONArray)obj; 
			  List list_m = new ArrayList(); 
			  for(int i=0;i<ja.size();i++){
					list_m.add(getObjectForJson(ja.get(i)));
			  }

			  return list_m; 
		  }else{
			  // Strings, numbers, booleans and any other value are returned unchanged.
			  return obj;
		  }
	  }
}
