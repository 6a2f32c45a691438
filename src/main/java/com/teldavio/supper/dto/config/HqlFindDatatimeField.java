/*
 * Describes one inclusive date range on a table field and renders it as an HQL condition string
 * through toString. The table name defaults to T999999 and the field name to an empty string; the
 * three-argument constructor leaves the table name at that default.
 */
package com.teldavio.supper.dto.config;

import com.teldavio.supper.until.datetime.DateTime;

import java.util.Date;

/**
 * HQL 时间范围匹配配置类
 * 
 * 
 */
public class HqlFindDatatimeField {
	public HqlFindDatatimeField() {

	}

	public HqlFindDatatimeField(String FieldName, Date BeginDate, Date EndDate) {
		this.FieldName = FieldName;
		this.BeginDate = BeginDate;
		this.EndDate = EndDate;
	}

	private String Tablename = "T999999";

	private String FieldName = "";// 字段

	private Date BeginDate;

	private Date EndDate;

	@Override
	public String toString() {
		// With table T999999 and field ctime the result is " (T999999.ctime>='B' and
		// T999999.ctime<='E')", where B and E are the two dates as DateTime.formatDateTime prints
		// them; both ends are inclusive.
		String hql = new StringBuilder(" (").append(this.getTablename()).append(".")
				.append(this.getFieldName()).append(">='").append(
						DateTime.formatDateTime(this.getBeginDate()))
				.append("' and ").append(this.getTablename()).append(".").append(
						this.getFieldName()).append("<='").append(
						DateTime.formatDateTime(this.getEndDate())).append(
						"')").toString();

		return hql;
	}

	public String getTablename() {
		return Tablename;
	}

	public void setTablename(String tablename) {
		Tablename = tablename;
	}

	public String getFieldName() {
		return FieldName;
	}

	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}

	public Date getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(Date beginDate) {
		BeginDate = beginDate;
	}

	public Date getEndDate() {
		return EndDate;
	}

	public void setEndDate(Date endDate) {
		EndDate = endDate;
	}

}
