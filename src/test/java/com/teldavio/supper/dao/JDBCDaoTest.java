/*
 * Integration tests for JDBCDao taken from the Spring context. Each test recreates table t4_jdbc
 * and clears the per-thread paging values, then checks single and batch updates, paged queries and
 * error reporting. Paged results are expected to treat the page argument as 1-based and to report
 * the total count before paging.
 */
package com.teldavio.supper.dao;

import static org.junit.Assert.*;

import com.teldavio.exception.HSKDBException;
import com.teldavio.supper.dao.imp.JDBCDao;
import com.teldavio.supper.dto.SystemContext;
import com.teldavio.supper.dto.comm.PagerModel;

import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/** Job 12: JDBCDao through the application's Spring context. */
public class JDBCDaoTest {
	/**
	 * Fetched in the static initializer, so the context must be available before any test runs.
	 */
	static JDBCDao jdbc = (JDBCDao) SystemContext.getBean("jdbcDao");
	/**
	 * SQL types of the two columns, used by the parameterized batch calls.
	 */
	static final int[] TYPES = { Types.INTEGER, Types.VARCHAR };

	@Before
	public void table() throws Exception {
		// Dropping first gives every test a fresh, empty table.
		jdbc.execute("drop table if exists t4_jdbc");
		jdbc.execute("create table t4_jdbc (id int primary key, name varchar(50))");
		SystemContext.removeOffset();
		SystemContext.removePageSize();
	}

	@AfterClass
	public static void drop() throws Exception {
		jdbc.execute("drop table if exists t4_jdbc");
	}

	private static List<Object[]> rows(Object[]... rows) {
		return Arrays.asList(rows);
	}

	@Test
	public void runsStatementsAndBatches() throws Exception {
		jdbc.update("insert into t4_jdbc values (?,?)", new Object[] { 1, "a" });
		jdbc.update(new String[] { "insert into t4_jdbc values (2,'b')", "update t4_jdbc set name='bb' where id=2" });
		// Inserting 3 and deleting 1 leaves ids 2 and 3 so far.
		jdbc.batchUpdate(Arrays.asList("insert into t4_jdbc values (3,'c')", "delete from t4_jdbc where id=1"));
		int[] done = jdbc.batchUpdateByParam("insert into t4_jdbc values (?,?)",
				rows(new Object[] { 4, "d" }, new Object[] { 5, "e" }), TYPES);
		assertEquals(2, done.length);
		jdbc.batchSqlUpdate("insert into t4_jdbc values (?,?)", rows(new Object[] { 6, "f" }, new Object[] { 7, "g" }), TYPES);
		List<Map<String, Object>> list = jdbc.query("select id, name from t4_jdbc order by id");
		// Ids 2 to 7 remain: 1 was deleted and 2 was renamed to bb.
		assertEquals(6, list.size());
		assertEquals("bb", list.get(0).get("name"));
		// Read through Number so the check does not depend on the boxed type the driver returns.
		assertEquals(7, ((Number) list.get(5).get("id")).intValue());
	}

	@Test
	public void pagesWithMysqlLimitAndCount() throws Exception {
		for (int i = 1; i <= 7; i++) {
			jdbc.update("insert into t4_jdbc values (?,?)", new Object[] { i, "n" + i });
		}
		// id>1 leaves six rows, and page 2 of size 4 holds the last two, starting at n6.
		PagerModel pm = jdbc.findByPage("select * from t4_jdbc where id>? order by id", new Object[] { 1 }, 2, 4);
		assertEquals(6, pm.getTotal());
		assertEquals(2, pm.getRows().size());
		assertEquals("n6", ((Map) pm.getRows().get(0)).get("name"));
		// With a row class, each row maps to its single String column; page 1 of size 2 over ids 1
		// to 3 gives n1 and n2.
		pm = jdbc.findByPage("select name from t4_jdbc where id<? order by id", new Object[] { 4 }, new int[] { Types.INTEGER },
				String.class, 1, 2);
		assertEquals(3, pm.getTotal());
		assertEquals(Arrays.asList("n1", "n2"), pm.getRows());
		// Page 3 of size 3 over seven rows holds only row 7.
		SystemContext.setOffset(3);
		SystemContext.setPageSize(3);
		pm = jdbc.findByPage("select * from t4_jdbc order by id");
		assertEquals(7, pm.getTotal());
		assertEquals(1, pm.getRows().size());
		// 请求没有页码时（偏移量0）取第一页
		SystemContext.setOffset(0);
		assertEquals(3, jdbc.findByPage("select * from t4_jdbc order by id").getRows().size());
	}

	@Test
	public void badStatementsGiveCode100000() {
		String bad = "select nothing from t4_nowhere";
		// Each case runs one failing call, and any case that returns normally fails the test.
		for (int i = 0; i < 5; i++) {
			try {
				switch (i) {
				case 0: jdbc.query(bad); break;
				case 1: jdbc.update("insert into t4_nowhere values (?)", new Object[] { 1 }); break;
				case 2: jdbc.update(new String[] { "insert into t4_nowhere values (1)" }); break;
				case 3: jdbc.batchUpdateByParam("insert into t4_nowhere values (?,?)", rows(new Object[] { 1, "x" }), TYPES); break;
				// The failing execute case creates a table that already exists.
				default: jdbc.execute("create table t4_jdbc (id int)");
				}
				fail("no error for case " + i);
			} catch (HSKDBException e) {
				// Every kind of failure is expected to surface as HSKDBException with the same
				// code.
				assertEquals("100000", e.ErrorCode);
			}
		}
	}
}
