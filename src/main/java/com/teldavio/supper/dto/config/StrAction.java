/*
 * Carries one command sent from the front end: action id, service and function names, a url, sql,
 * table and type strings, and a map of named parameters. Format splits a dotted service path into
 * service and function, and getSimplifyUrl rewrites the stored url in place, so getUrl afterwards
 * returns the shortened form.
 */
package com.teldavio.supper.dto.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 前台传入的 String参数(包括配置 参数  )  action:xx,sev:xx,  func:xx,param[param[xtype]]={x[String]}
 * 
 */
public class StrAction {
	private String commandindex;// 命令AIndex
	private String actionid;
	private String service;
	private String func;
	private String url;// url标识（集合 ，重定向的和跳转的），
	private String sql;// 执行的sql语句，
	private String paramname;
	private Map<String, Object> param = new HashMap<String, Object>();
	private String ctype;// 命令的类型
	private String ctablename;

	/**
	 * Returns null both for a missing key and for a key stored with a null value.
	 */
	public Object getObject(String key) {
		return param.containsKey(key) ? param.get(key) : null;
	}

	public void setObject(String key, Object value) {
		this.param.put(key, value);
	}

	/**
	 * Copies the key names into a new array; the order follows the HashMap and is not fixed.
	 */
	public String[] getParamNames() {
		Set<String> setname = param.keySet();
		Object[] tt = setname.toArray();
		String[] ls_return = new String[tt.length];
		for (int i = 0; i < tt.length; i++) {
			ls_return[i] = (String) tt[i];
		}
		return ls_return;

	}

	public Map<String, Object> getParam() {
		return param;
	}

	public void setParam(Map<String, Object> param) {
		this.param = param;
	}

	/**
	 * Falls back to "obj" while no name is set.
	 */
	public String getParamname() {
		return paramname == null ? "obj" : paramname;
	}

	public void setParamname(String paramname) {
		this.paramname = paramname;
	}

	public String getActionid() {
		return actionid;
	}

	public void setActionid(String actionid) {
		this.actionid = actionid;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getCtablename() {
		return ctablename;
	}

	public void setCtablename(String ctablename) {
		this.ctablename = ctablename;
	}

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public String getUrl() {
		return url;
	}
	/**
	 * 获取简化的URL地址
	 */
	public String getSimplifyUrl() {
		// Null, strings of five characters or fewer, and urls containing redirect:, forword: or
		// forward: are returned untouched. Otherwise a leading /jsp/ is removed and, if more than
		// five characters remain, the text is cut at the first .jsp found after position 0:
		// /jsp/user/list.jsp becomes user/list.
		if (this.url == null) {
			return null;
		}
		if (this.url.length() <= 5) {
			return this.url;
		}
		if(this.url.indexOf("redirect:")>=0)
		{
			return this.url;
		}
		if(this.url.indexOf("forword:")>=0||this.url.indexOf("forward:")>=0)
		{
			return this.url;
		}
		String prefix = this.url.substring(0, 5);
		if ("/jsp/".equals(prefix)) {
			this.url = this.url.substring(5);
		}
		if(this.url.length()>5)
		{
			this.url = this.url.substring(0, (this.url.indexOf(".jsp")>0?this.url.indexOf(".jsp"):this.url.length()));
		}		
		return this.url;
		
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	/**
	 * Dots become colons; with two or more parts the second-to-last becomes the service, its first
	 * letter lowercased when it is A to Z, and the last becomes the function, so
	 * com.app.UserService.save gives service userService and func save. Returns this for chaining.
	 */
	public StrAction Format() {
		if (this.getService() == null) {
			return this;
		} else {
			String Str_ser = getService().replace(".", ":");
			if (Str_ser.indexOf(":") >= 0) {
				String[] att = Str_ser.split(":");
				if (att.length == 1) {
					this.setService(att[0]);
				} else {
					String sev = att[att.length - 2];
					char[] ch = sev.toCharArray();
					if (ch[0] >= 'A' && ch[0] <= 'Z') {
						ch[0] += 32;
					}
					sev = new String(ch);
					this.setService(sev);
					this.setFunc(att[att.length - 1]);
				}
				return this;
			} else {
				return this;
			}

		}
	}

	public String getCommandindex() {
		return commandindex;
	}

	public void setCommandindex(String commandindex) {
		this.commandindex = commandindex;
	}
}
