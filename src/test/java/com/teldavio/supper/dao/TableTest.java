/*
 * Unit tests for Table, which builds SQL text for a bean class from a table name and a key column,
 * with no database involved. The nested Row bean supplies an integer key, a string, an integer and
 * a date.
 */
package com.teldavio.supper.dao;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.teldavio.supper.until.datetime.DateTime;

public class TableTest {

	public static class Row {
		private Integer id;
		private String name;
		private Integer age;
		private Date made;
		public Integer getId() { return id; }
		public void setId(Integer id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Integer getAge() { return age; }
		public void setAge(Integer age) { this.age = age; }
		public Date getMade() { return made; }
		public void setMade(Date made) { this.made = made; }
	}

	@Test
	public void buildsSqlTextOfABean() {
		Row row = new Row();
		row.setId(5);
		row.setName("O'Neil");
		row.setAge(3);
		row.setMade(DateTime.toDateTime("2024-03-04 09:15:00"));
		// With the default settings the key is left out of the insert columns, columns appear in
		// name order, dates use DateTime's pattern and quotes are doubled.
		Table<Row, Integer> table = new Table<Row, Integer>(Row.class, null, "t_row", "id");
		assertEquals("insert into t_row(age,made,name) values (3,'2024-03-04 09:15:00','O''Neil')", table.createInsertSql(row));
		assertEquals("update t_row set age=3,made='2024-03-04 09:15:00',name='O''Neil' where id=5", table.createUpdateSql(row));
		assertEquals("delete from t_row where id=5", table.createDeleteSql(row));
		assertEquals("select * from t_row where id=5", table.createSearchSqlByPKValue(5));
		// The condition text is appended unchanged after where.
		assertEquals("select count(1) from t_row where age>1", table.createCountSqlByCondition("age>1"));
		assertEquals(Integer.valueOf(5), table.getPK(row));
	}

	@Test
	public void keepsTheKeyAmongTheColumnsWhenItIsNotGenerated() {
		Row row = new Row();
		row.setId(5);
		row.setName("a\\");
		row.setAge(3);
		row.setMade(DateTime.toDateTime("2024-03-04 09:15:00"));
		// false keeps id among the insert columns, and the given format replaces the default date
		// pattern.
		Table<Row, Integer> table = new Table<Row, Integer>(Row.class, null, "t_row", "id", false, new SimpleDateFormat("dd.MM.yyyy"));
		// MySQL 的字符串中反斜杠是转义符
		assertEquals("insert into t_row(age,id,made,name) values (3,5,'04.03.2024','a\\\\')", table.createInsertSql(row));
	}
}
