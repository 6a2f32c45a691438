/*
 * Carries one page of rows and a total for list views. rows and items are twin fields, as are
 * total and totalCount, and the getters and setters re-sync each pair. getPageModeForView reduces
 * the rows to their id values.
 */
package com.teldavio.supper.dto.comm;

import com.teldavio.supper.until.javaclass.ClassUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据模型
 * 
 */
public class PagerModel  {
	public PagerModel(){
		
	}
	public PagerModel(List rows){		 
		this.rows=rows;
		this.items=rows;
		// A null list gives a total of 0 while rows stays null.
		this.total=rows==null?0:rows.size();
		this.totalCount=rows==null?0:rows.size();		
	}
	private int total;
	private List rows=new ArrayList();
	private int totalCount;
	private List items = new ArrayList();
	private List footer=null;	
	
	public List getItems() {
		// This getter always hands back rows, so a list passed to setItems alone is not what it
		// returns.
		this.items=this.rows;
		return this.items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public int getTotalCount() {
		this.totalCount= this.total;
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List getRows() {
		return rows;
	}

	public void setRows(List rows) {
		this.items=rows;
		this.rows = rows;
	}

	public int getTotal() {
		return total;
	}

	public List getFooter() {
		return footer;
	}

	public void setFooter(List footer) {
		this.footer = footer;
	}

	public void setTotal(int total) {
		this.total = total;
		this.totalCount=total;
	}

	public void getPageModeForView(){
		List list_back=new ArrayList();
		if(rows==null||rows.size()<=0){
			return;
		}
		for (Object row : rows) {
			Object vw_id=ClassUtil.getParamValue(row,"id"); 
			list_back.add(vw_id);
		}
		// For example, 3 rows become a list of their 3 ids with total 3, and items keeps the old
		// row list until getItems re-syncs it.
		rows=list_back;
		total=rows.size();
	}
 
	 
}
