/*
 * Plain holder that pairs a code with an id, a code type and an arbitrary object. Every field is
 * read and written only through its getter and setter, and none of them checks its value.
 */
package com.teldavio.supper.dto;

/**
 * 编码对应的系统对象：编码、id、编码类型与对象数据
 */
public class ObjectConfig {
	private String code;
	private String id;
	private String codetype;
	private Object obj;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCodetype() {
		return codetype;
	}

	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
