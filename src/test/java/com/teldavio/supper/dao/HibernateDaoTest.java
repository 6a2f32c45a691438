/*
 * Integration tests that take HibernateDao, JDBCDao and SupperDao from the Spring context held by
 * SystemContext and run them against real tables. The tables are created once before the class and
 * dropped after it. Before every test both tables are emptied and the per-thread paging values are
 * cleared, so each test starts with no rows and no page settings. seed inserts rows a, b and c,
 * where b and c share the name two, and the query tests rely on that split.
 */
package com.teldavio.supper.dao;

import static org.junit.Assert.*;

import com.teldavio.supper.dao.imp.HibernateDao;
import com.teldavio.supper.dao.imp.JDBCDao;
import com.teldavio.supper.dao.imp.SupperDao;
import com.teldavio.supper.dto.SystemContext;
import com.teldavio.supper.dto.comm.PagerModel;
import com.teldavio.supper.dto.config.HqlConfig;
import com.teldavio.supper.dto.config.HqlFindDatatimeField;
import com.teldavio.supper.until.datetime.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.stat.Statistics;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 11: HibernateDao and SupperDao through the application's Spring context. */
public class HibernateDaoTest {
	static HibernateDao dao;
	static JDBCDao jdbc;
	/**
	 * Base HQL with alias t, which each query test extends.
	 */
	static final String H = "from " + T4Item.class.getName() + " t";

	@BeforeClass
	public static void tables() throws Exception {
		dao = (HibernateDao) SystemContext.getBean("hibernateDao");
		jdbc = (JDBCDao) SystemContext.getBean("jdbcDao");
		// The tables are created by hand through JDBC, with columns matching the T4Item and T4Row
		// mappings.
		jdbc.execute("create table if not exists t4_item (id varchar(40) primary key, name varchar(100), qty int, made datetime)");
		jdbc.execute("create table if not exists t4_row (id int auto_increment primary key, name varchar(100))");
	}

	@AfterClass
	public static void drop() throws Exception {
		// One statement drops both tables.
		jdbc.execute("drop table if exists t4_item, t4_row");
	}

	@Before
	public void clean() throws Exception {
		jdbc.update("delete from t4_item");
		jdbc.update("delete from t4_row");
		// Paging values are kept per thread and would otherwise carry over from an earlier test.
		SystemContext.removeOffset();
		SystemContext.removePageSize();
	}

	/**
	 * Quantities 1, 2 and 3 follow id order, so ordering by qty or by id gives the same sequence
	 * a, b, c.
	 */
	private void seed() {
		dao.save(new T4Item("a", "one", 1, DateTime.toDateTime("2024-01-01 08:00:00")));
		dao.save(new T4Item("b", "two", 2, DateTime.toDateTime("2024-02-01 08:00:00")));
		dao.save(new T4Item("c", "two", 3, DateTime.toDateTime("2024-03-01 08:00:00")));
	}

	/**
	 * Casts each row to T4Item, so it only suits queries that return whole entities.
	 */
	private static List<String> ids(List<?> rows) {
		List<String> ids = new ArrayList<String>();
		for (Object row : rows) {
			ids.add(((T4Item) row).getId());
		}
		return ids;
	}

	private T4Item get(String id) {
		return (T4Item) dao.findByID(T4Item.class.getName(), id);
	}

	@Test
	public void savesUpdatesAndDeletes() {
		T4Item a = new T4Item("a", "one", 1, null);
		// save is expected to return the identifier, which here is the assigned id.
		assertEquals("a", dao.save(a));
		a.setName("uno");
		dao.update(a);
		assertEquals("uno", get("a").getName());
		T4Item b = new T4Item("b", "two", 2, null);
		// The first call inserts b and the second updates it.
		dao.saveOrUpdate(b);
		b.setQty(5);
		dao.saveOrUpdate(b);
		assertEquals(Integer.valueOf(5), get("b").getQty());
		dao.delete(a);
		// findByID is expected to return null, not throw, for a missing id.
		assertNull(get("a"));
	}

	@Test
	public void hqlFindsCountsAndPages() throws Exception {
		seed();
		assertEquals(3, dao.findObjByHqlQuery(H).size());
		// A single parameter may be passed bare; several parameters go in an Object array.
		assertEquals(Arrays.asList("b", "c"), ids(dao.findObjByHqlQuery(H + " where t.name=? order by t.id", "two")));
		assertEquals(Arrays.asList("c"), ids(dao.findObjByHqlQuery(H + " where t.name=? and t.qty>?", new Object[] { "two", 2 })));
		assertEquals(2L, dao.getRecordCountByHqlQuery("select count(*) " + H + " where t.name=?", "two"));
		// Offset 1 with size 1 over qty order picks the second row, b.
		assertEquals(Arrays.asList("b"), ids(dao.findObjByHqlQuerySupportPaging(H + " order by t.qty", 1, 1)));

		// countQuery is expected to replace the select list with count(*) and drop the order by
		// clause, leaving a trailing space.
		assertEquals("select count(*) " + H + " where t.qty>? ", dao.countQuery("select t " + H + " where t.qty>? order by t.qty"));
		// Page 2 of size 1 over the rows named two, in descending qty order (c then b), holds only
		// b. The total counts both matches.
		PagerModel pm = dao.findByPage(H + " where t.name=? order by t.qty desc", new Object[] { "two" }, 2, 1);
		assertEquals(2, pm.getTotal());
		assertEquals(Arrays.asList("b"), ids(pm.getRows()));
		// With group by, the total is expected to count the groups, one and two, not the rows.
		assertEquals(2, dao.findByPage("select t.name, count(*) " + H + " group by t.name", null, 1, 10).getTotal());
		// 没有页码时取第一页，页大小不限
		pm = dao.findByPage(H + " order by t.qty");
		assertEquals(Arrays.asList("a", "b", "c"), ids(pm.getRows()));
		// Here the offset acts as a 1-based page number: page 2 of size 2 over a, b and c leaves
		// only c.
		SystemContext.setOffset(2);
		SystemContext.setPageSize(2);
		pm = dao.findByPage(H + " where t.qty>? order by t.qty", (Object) 0);
		assertEquals(3, pm.getTotal());
		assertEquals(Arrays.asList("c"), ids(pm.getRows()));
	}

	@Test
	public void maxResultsLimitsOnlyTheNextQueryOfItsThread() throws Exception {
		seed();
		// The limit is set for this thread only and covers a single query.
		dao.setMaxResults(1);
		final List<Object> other = new ArrayList<Object>();
		Thread thread = new Thread() {
			public void run() {
				// The query on the other thread must not see the limit.
				other.addAll(dao.findObjByHqlQuery(H));
			}
		};
		thread.start();
		thread.join();
		assertEquals(3, other.size());
		// This query uses up the limit, so the next one sees all three rows again.
		assertEquals(1, dao.findObjByHqlQuery(H).size());
		assertEquals(3, dao.findObjByHqlQuery(H).size());
	}

	@Test
	public void sqlQueriesCloseTheirSessionsWhenTheyFail() {
		// Open sessions are measured as opened minus closed, both before and after the failing
		// calls.
		Statistics stats = dao.getSessionFactory().getStatistics();
		stats.setStatisticsEnabled(true);
		long open = stats.getSessionOpenCount() - stats.getSessionCloseCount();
		try {
			dao.findColsBySqlQuery("select nothing from t4_none");
			fail();
		} catch (RuntimeException e) {
		}
		try {
			dao.findColBySqlQuery("select nothing from t4_none");
			fail();
		} catch (RuntimeException e) {
		}
		try {
			dao.executeSqlQuery("delete from t4_none");
			fail();
		} catch (RuntimeException e) {
		}
		// Each of the three failing SQL calls must close its session, so the open count is
		// unchanged.
		assertEquals(open, stats.getSessionOpenCount() - stats.getSessionCloseCount());
	}

	@Test
	public void queriesByExample() throws Exception {
		seed();
		dao.save(new T4Item("d", "it's", 4, null));
		// Null properties add no condition, so only name=two filters.
		T4Item two = new T4Item(null, "two", null, null);
		assertEquals(Arrays.asList("b", "c"), ids(dao.findObject(two)));
		// The quote in it's has to be escaped for the example query to find d.
		assertEquals(Arrays.asList("d"), ids(dao.findObject(new T4Item(null, "it's", 4, null))));
		assertEquals(Arrays.asList("b", "c"), ids(dao.find(two)));
		// A date property is compared by its formatted text, which matches only a.
		assertEquals(Arrays.asList("a"), ids(dao.findObject(new T4Item(null, null, null, DateTime.toDateTime("2024-01-01 08:00:00")))));
		// With a select list, the rows are the selected qty values instead of entities.
		assertEquals(Arrays.asList((Object) 2, 3), dao.findObject(two, new String[] { "map.qty" }));
		assertEquals(Arrays.asList("b", "c"), ids(dao.findObject(two, true)));

		HqlConfig conf = new HqlConfig();
		conf.setOrderFieldDESC("qty");
		assertEquals(Arrays.asList("c", "b"), ids(dao.findObject(two, conf)));
		// inArray is shared by the in and the not-in tests, so only the field name differs between
		// these two queries.
		conf.setInArray("'a','b'");
		conf.setInField("id");
		assertEquals(Arrays.asList("b"), ids(dao.findObject(two, conf)));
		conf.setInField(null);
		conf.setNotinField("id");
		assertEquals(Arrays.asList("c"), ids(dao.findObject(two, conf)));
		conf = new HqlConfig();
		conf.setOrderFieldASC("id");
		// The range starts after a's time and ends exactly at c's, and c is expected to be
		// included.
		conf.setDtField(Arrays.asList(new HqlFindDatatimeField("made", DateTime.toDateTime("2024-01-15 00:00:00"),
				DateTime.toDateTime("2024-03-01 08:00:00"))));
		assertEquals(Arrays.asList("b", "c"), ids(dao.findObject(new T4Item(), conf)));
		// Paging by example is expected to apply the same config, so it counts b and c.
		assertEquals(2, dao.findByPage(two, conf).getTotal());
	}

	@Test
	public void pagesToJsonAndSavesDecodedAjaxValues() throws Exception {
		seed();
		// The grid JSON is expected to hold the total and the made date in formatted text.
		String json = dao.findByPagetoDGData(new T4Item(null, "one", null, null));
		assertTrue(json, json.contains("\"total\":1"));
		assertTrue(json, json.contains("\"made\":\"2024-01-01 08:00:00\""));
		assertTrue(json, json.contains("\"id\":\"a\""));

		// The Ajax save is expected to URL-decode strings, so %20 becomes a space and %2B becomes
		// a plus sign.
		dao.saveOrUpdateAjAx(new T4Item("x", "a%20b%2Bc", 1, null));
		assertEquals("a b+c", get("x").getName());
		T4Item b = get("b");
		// An empty string is expected to be stored as null.
		b.setName("");
		dao.saveOrUpdateAjAx(b);
		assertNull(get("b").getName());
	}

	@Test
	public void supperDaoWritesAndReads() throws Exception {
		SupperDao sdao = (SupperDao) SystemContext.getBean("supperDao");
		T4Row r = new T4Row();
		r.setName("r1");
		// newObject is expected to return the key generated by the database.
		Integer id = sdao.newObject(r);
		T4Row r2 = new T4Row();
		r2.setName("r2");
		sdao.newObject(r2);
		T4Row probe = new T4Row();
		probe.setName("r1");
		// getOne finds by example, here matching on the name.
		assertEquals(id, ((T4Row) sdao.getOne(probe)).getId());
		assertEquals(2, sdao.getList(new T4Row()).size());
		HqlConfig conf = new HqlConfig();
		conf.setOrderFieldDESC("id");
		assertEquals("r2", sdao.getList(new T4Row(), conf).get(0).getName());
		assertEquals(2, sdao.getPagerModel(new T4Row()).getTotal());
		r.setName("r1b");
		sdao.updateObject(r);
		probe.setName("r1b");
		assertEquals(id, ((T4Row) sdao.getOne(probe)).getId());
		sdao.deleteObject(r);
		// After the delete, the same probe finds nothing.
		assertNull(sdao.getOne(probe));
	}
}
