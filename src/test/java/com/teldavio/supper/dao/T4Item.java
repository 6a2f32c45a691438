/*
 * JPA entity for table t4_item with an assigned string key. The DAO tests build it with all four
 * values and also use it as a query example, where a null field adds no condition.
 */
package com.teldavio.supper.dao;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "t4_item")
public class T4Item {
	@Id
	private String id;
	private String name;
	private Integer qty;
	private Date made;

	/**
	 * No-argument constructor, which JPA requires and the tests use as an example without
	 * conditions.
	 */
	public T4Item() {}

	public T4Item(String id, String name, Integer qty, Date made) {
		this.id = id;
		this.name = name;
		this.qty = qty;
		this.made = made;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getQty() { return qty; }
	public void setQty(Integer qty) { this.qty = qty; }
	public Date getMade() { return made; }
	public void setMade(Date made) { this.made = made; }
}
