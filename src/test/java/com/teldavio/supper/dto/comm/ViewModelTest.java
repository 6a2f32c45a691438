/*
 * Checks small view and config helpers with no server or database: the JSON encoder, the pager's
 * reduction of rows to ids, property grid editors, the tree SQL built from a table config, how an
 * action splits its service and URL, the date-range HQL clause, return messages and the chained
 * exception fields. Each test builds its object directly and compares the strings or values it
 * yields.
 */
package com.teldavio.supper.dto.comm;

import static org.junit.Assert.*;

import com.teldavio.exception.HSKException;
import com.teldavio.supper.dto.config.HqlFindDatatimeField;
import com.teldavio.supper.dto.config.JQConfig;
import com.teldavio.supper.dto.config.StrAction;
import com.teldavio.supper.until.charset.Encode;
import com.teldavio.supper.until.datetime.DateTime;
import com.teldavio.supper.until.webService.InputParam;

import java.util.Arrays;

import org.junit.Test;

public class ViewModelTest {

	@Test
	public void encodesObjectsAsJsonWithDates() {
		InputParam in = new InputParam();
		in.setFunctionId("F1");
		in.setSendTime(DateTime.toDateTime("2020-01-02 03:04:05"));
		String json = Encode.StringForObject(in);
		// The date is written in the same yyyy-MM-dd HH:mm:ss text it was parsed from, not as a
		// number of milliseconds.
		assertTrue(json, json.contains("\"sendTime\":\"2020-01-02 03:04:05\""));
		assertTrue(json, json.contains("\"functionId\":\"F1\""));
		assertEquals("[1,2]", Encode.StringForObject(new int[] { 1, 2 }));
		// A plain string comes back without JSON quotes, and null gives null rather than the text
		// null.
		assertEquals("text", Encode.StringForObject("text"));
		assertNull(Encode.StringForObject(null));
	}

	@Test
	public void pageModelForViewKeepsTheIds() {
		PagerModel pm = new PagerModel(Arrays.asList(new Idd(4), new Idd(9)));
		pm.setTotal(50);
		// getPageModeForView replaces the rows with their ids, 4 and 9, and sets total to the row
		// count, 2, so the 50 set just before is dropped.
		pm.getPageModeForView();
		assertEquals(Arrays.asList(4, 9), pm.getRows());
		assertEquals(2, pm.getTotal());
	}

	/**
	 * Row bean whose only property is the id the pager keeps.
	 */
	public static class Idd {
		private Integer id;
		public Idd(Integer id) { this.id = id; }
		public Integer getId() { return id; }
		public void setId(Integer id) { this.id = id; }
	}

	@Test
	public void propertyGridEditorIsItsTypeOrText() {
		assertEquals("numberbox", new PropertyGrid("n", "v", "g", "numberbox").getEditor());
		// With no type given, the editor defaults to text.
		assertEquals("text", new PropertyGrid().getEditor());
		assertTrue(Encode.StringForObject(new PropertyGrid("n", "v", "g", "datebox")).contains("\"editor\":\"datebox\""));
	}

	@Test
	public void treeSqlOfATableConfig() {
		JQConfig jqf = new JQConfig("t_tree", "id", "name", "pid", "link", "ico", "empty", null, "chk", null, "order by id", "flag=1", null);
		// The expected text aliases each configured column to a tree field (chk as checked, link
		// as url, pid as parent_id, ico as icon) and places the filter after where 1=1, ahead of
		// the ordering.
		assertEquals("select *  from  (select eTempA.id  ,eTempA.name  , eTempA.chk as checked, eTempA.link as url , "
				+ "eTempA.pid as parent_id, eTempA.ico as icon ,  1 from   t_tree eTempA  where 1=1  and flag=1  order by id) T", jqf.getSql());
		// A table argument that is already a select statement goes as it stands into the same
		// outer select.
		assertEquals("select *  from  (select 1) T", new JQConfig("select 1", "id", "text").getSql());
	}

	@Test
	public void strActionSplitsServiceAndFunction() {
		StrAction sa = new StrAction();
		sa.setService("com.x.UserService.save");
		// Format takes the class name before the last dot and lowercases its first letter to get
		// the bean name, then keeps the last part as the function: com.x.UserService.save gives
		// userService and save.
		sa.Format();
		assertEquals("userService", sa.getService());
		assertEquals("save", sa.getFunc());
		sa.setUrl("/jsp/sys/main.jsp");
		// A /jsp/ path loses that prefix and its .jsp suffix, but a redirect: URL comes back
		// unchanged.
		assertEquals("sys/main", sa.getSimplifyUrl());
		sa.setUrl("redirect:/a.jsp");
		assertEquals("redirect:/a.jsp", sa.getSimplifyUrl());
	}

	@Test
	public void dateRangeHqlAndMessages() {
		HqlFindDatatimeField dt = new HqlFindDatatimeField("made", DateTime.toDateTime("2020-01-01 00:00:00"),
				DateTime.toDateTime("2020-12-31 23:59:59"));
		dt.setTablename("map");
		// Each . around a date accepts any quote character, and every column carries the table
		// name set just before.
		assertTrue(dt.toString(), dt.toString().matches(" \\(map\\.made>=.2020-01-01 00:00:00. and map\\.made<=.2020-12-31 23:59:59.\\)"));
		assertEquals(Long.valueOf(1), new SysRetrunMessage(1).getCode());
		// An int or a long code is kept as a Long, and code 0 carries the fixed failure text.
		assertEquals("操作失败", new SysRetrunMessage(0L).getMeg());
		assertEquals(Long.valueOf(7), new SysRetrunMessage(7).getCode());
		HSKException e = new HSKException("E1", "bad", null);
		e.setErrorCode("E2");
		e.setErrorMessage("m1");
		e.setErrorMessage("m2");
		// setErrorCode appends to the code given to the constructor, so E1 then E2 gives E1>>E2;
		// the two message setters give m1>>m2, without the constructor's bad.
		assertEquals("E1>>E2", e.getErrorCode());
		assertEquals("m1>>m2", e.getErrorMessage());
	}
}
