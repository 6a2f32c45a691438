/*
 * Plain holder for HQL query settings: an encoding, ascending and descending order field strings,
 * in-array, in-field and not-in field strings, and a list of HqlFindDatatimeField entries for
 * time-range conditions. It has no logic; each getter returns what its setter stored, and every
 * field starts null.
 */
package com.teldavio.supper.dto.config;

import java.util.List;

/**
 * HQL 查询 配置文件描述类
 * 
 * 
 */
public class HqlConfig {
	private String encoding=null;
	// hql 配置项
	private String orderFieldASC=null;

	private String orderFieldDESC=null;

	private String inArray=null;

	private String inField=null;

	private String notinField=null;

	// 关于时间范围查找的字段配置
	private List<HqlFindDatatimeField> dtField=null;

	public String getOrderFieldASC() {
		return orderFieldASC;
	}

	public void setOrderFieldASC(String orderFieldASC) {
		this.orderFieldASC = orderFieldASC;
	}

	public String getOrderFieldDESC() {
		return orderFieldDESC;
	}

	public void setOrderFieldDESC(String orderFieldDESC) {
		this.orderFieldDESC = orderFieldDESC;
	}

	public String getInArray() {
		return inArray;
	}

	public void setInArray(String inArray) {
		this.inArray = inArray;
	}

	public String getInField() {
		return inField;
	}

	public void setInField(String inField) {
		this.inField = inField;
	}

	public String getNotinField() {
		return notinField;
	}

	public void setNotinField(String notinField) {
		this.notinField = notinField;
	}

	/**
	 * Returns the stored list itself, which is null until set; each entry renders its own range
	 * condition through toString.
	 */
	public List<HqlFindDatatimeField> getDtField() {
		return dtField;
	}

	public void setDtField(List<HqlFindDatatimeField> dtField) {
		this.dtField = dtField;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
}
