/*
 * Integration tests of SupperService and JDBCDao, both taken as beans from SystemContext and run
 * against the configured database. Setup creates the t4_tree and t4_row tables and deletes
 * sys_tableinfo and sys_import rows whose code starts with t4_. Teardown drops the tables and
 * clears those rows again, so every row the tests insert uses a t4_ code. The tests cover reading
 * a config object by its code, building a nested tree from two JQConfigs, and getting parameter
 * lists from stored JSON or SQL. They also cover smaller helpers: lookup by example, code
 * generation, passing the model on, per-thread request state and writing bytes to a MINA session.
 */
package com.teldavio.supper.service;

import static org.junit.Assert.*;

import com.teldavio.supper.dao.T4Row;
import com.teldavio.supper.dao.imp.JDBCDao;
import com.teldavio.supper.dto.ObjectConfig;
import com.teldavio.supper.dto.SystemContext;
import com.teldavio.supper.dto.config.JQConfig;
import com.teldavio.supper.service.imp.SupperService;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.validation.support.BindingAwareModelMap;

/** Jobs 9 and 10: SupperService through the application's Spring context. */
public class SupperServiceTest {
	/**
	 * Looked up once, when the class loads, and shared by every test.
	 */
	static SupperService svc = (SupperService) SystemContext.getBean("supperService");
	static JDBCDao jdbc = (JDBCDao) SystemContext.getBean("jdbcDao");

	@BeforeClass
	public static void tables() throws Exception {
		jdbc.execute("drop table if exists t4_tree");
		// Rows 1 and 4 are roots with a null parent_id, and rows 2 and 3 hang under 1; row 3's
		// name holds a quote, written as '' in the SQL.
		jdbc.execute("create table t4_tree (id int primary key, name varchar(50), parent_id int, chk tinyint, link varchar(50), ico varchar(20))");
		jdbc.update(new String[] { "insert into t4_tree values (1,'root',null,0,'/r','dir')",
				"insert into t4_tree values (2,'leaf',1,1,'/l','doc')", "insert into t4_tree values (3,'it''s',1,0,null,null)",
				"insert into t4_tree values (4,'lone',null,1,'/o','doc')" });
		// Created only when absent; teardown drops it.
		jdbc.execute("create table if not exists t4_row (id int auto_increment primary key, name varchar(100))");
		// Clears rows that an earlier run may have left, because the tests insert fixed codes.
		jdbc.update("delete from sys_tableinfo where code like 't4_%'");
		jdbc.update("delete from sys_import where CODE like 't4_%'");
	}

	@AfterClass
	public static void drop() throws Exception {
		// One drop statement names both tables, a form MySQL accepts.
		jdbc.execute("drop table if exists t4_tree, t4_row");
		jdbc.update("delete from sys_tableinfo where code like 't4_%'");
		jdbc.update("delete from sys_import where CODE like 't4_%'");
	}

	@Test
	public void objectForCodeReadsItsSysTable() throws Exception {
		jdbc.update("insert into sys_tableinfo (code, name) values (?,?)", new Object[] { "t4_tab", "a table" });
		ObjectConfig oc = svc.getObjectForCode("t4_tab");
		// The config is expected to report code type 2 and to wrap the row as a map whose id
		// equals getId as text.
		assertEquals("2", oc.getCodetype());
		Map obj = (Map) oc.getObj();
		assertEquals(oc.getId(), obj.get("id").toString());
		assertEquals("a table", obj.get("name"));
		// An unknown code gives a config with a null id, not a null config.
		assertNull(svc.getObjectForCode("t4_none").getId());
	}

	@Test
	public void treeNodeHasChildrenCheckedUrlAndIcon() throws Exception {
		// The child config selects by parent_id. The root config has no parent column, restricts
		// itself to roots, orders by id and takes the child config as its last argument, which is
		// where each root's children come from.
		JQConfig child = new JQConfig("t4_tree", "id", "name", "parent_id", "link", "ico", "empty", null, "chk", null,
				null, null, null);
		JQConfig root = new JQConfig("t4_tree", "id", "name", null, "link", "ico", "empty", null, "chk", null,
				"order by eTempA.id", "eTempA.parent_id is null", child);
		// Icon values found in this map are replaced by the mapped class; others pass through
		// unchanged, as doc does for the leaf.
		HashMap<String, String> icons = new HashMap<String, String>();
		icons.put("dir", "icon-folder");
		root.setIcon_map(icons);
		JSONArray tree = JSONArray.fromObject(svc.getTreeNode(root));
		// Two roots are expected: rows 1 and 4.
		assertEquals(2, tree.size());
		JSONObject top = tree.getJSONObject(0);
		// Root 1, which has children, is expected to be open.
		assertEquals("open", top.get("state"));
		assertEquals("icon-folder", top.get("iconCls"));
		assertEquals("/r", top.get("url"));
		// chk values 0 and 1 come out as the JSON booleans false and true.
		assertEquals(false, top.get("checked"));
		JSONArray kids = top.getJSONArray("children");
		assertEquals("leaf", kids.getJSONObject(0).get("text"));
		assertEquals(true, kids.getJSONObject(0).get("checked"));
		assertEquals("doc", kids.getJSONObject(0).get("iconCls"));
		assertEquals("it's", kids.getJSONObject(1).get("text"));
		// Root 4 has no children but still carries an empty children array.
		assertTrue(tree.getJSONObject(1).getJSONArray("children").isEmpty());
		// 子节点配置带排序时，父节点条件插入在order之前
		child.setOrderstr("order by eTempA.id desc");
		tree = JSONArray.fromObject(svc.getTreeNode(root));
		// Only the counts are checked, not the reversed order of the children.
		assertEquals(2, tree.getJSONObject(0).getJSONArray("children").size());
		assertTrue(tree.getJSONObject(1).getJSONArray("children").isEmpty());
	}

	@Test
	public void paramGivesStoredJsonOrBoundSqlRows() throws Exception {
		// A type 002 row holds JSON text that getParam returns as stored, nested children
		// included.
		jdbc.update("insert into sys_import (CODE, imp_type, imp_sql) values (?,?,?)", new Object[] { "t4_json", "002",
				"[{\"id\":\"1\",\"text\":\"A\",\"children\":[{\"id\":\"2\",\"text\":\"B\"}]}]" });
		JSONArray stored = JSONArray.fromObject(svc.getParam("t4_json", null));
		assertEquals("A", stored.getJSONObject(0).get("text"));
		assertEquals("B", stored.getJSONObject(0).getJSONArray("children").getJSONObject(0).get("text"));

		jdbc.update("insert into sys_import (CODE, imp_type, imp_sql) values (?,?,?)", new Object[] { "t4_sql", "001",
				"select id VALUE, name NAME from t4_tree where name=${a} or name like '${b}%' order by id" });
		// Expects row 3, matched by its quoted name, and lone, matched by the prefix, in id order,
		// with the id returned as the string 3.
		JSONArray rows = JSONArray.fromObject(svc.getParam("t4_sql", "aChar121_colonit'sChar390_semibChar121_colonlo"));
		assertEquals(2, rows.size());
		assertEquals("3", rows.getJSONObject(0).get("id"));
		assertEquals("lone", rows.getJSONObject(1).get("text"));
		// A value holding quotes and an or clause must match nothing, so it is expected to act
		// only as data inside the SQL.
		rows = JSONArray.fromObject(svc.getParam("t4_sql", "aChar121_colonx' or '1'='1Char390_semibChar121_colonnone"));
		assertTrue(rows.isEmpty());
		// 空值的参数
		assertEquals(4, JSONArray.fromObject(svc.getParam("t4_sql", "aChar121_colonChar390_semibChar121_colon")).size());
		// An unknown code gives the text [] rather than null.
		assertEquals("[]", svc.getParam("t4_none", null));
	}

	@Test
	public void helpersFindCodeModelAndSend() throws Exception {
		T4Row row = new T4Row();
		// A unique name lets getOne, matching by example, find exactly this row.
		row.setName("t4 " + System.nanoTime());
		svc.getHibernateDao().save(row);
		T4Row probe = new T4Row();
		probe.setName(row.getName());
		assertEquals(row.getId(), ((T4Row) svc.getOne(probe)).getId());

		// Expected form: BM, then six uppercase letters or digits, then fourteen digits.
		assertTrue(svc.getcode().matches("BM[A-Z0-9]{6}\\d{14}"));

		SupperService other = new SupperService();
		BindingAwareModelMap model = new BindingAwareModelMap();
		svc.setModel(model);
		// setObjModel hands this service's model to the other service; setModel(null) then clears
		// it for the later steps.
		svc.setObjModel(other);
		assertSame(model, other.getModel());
		svc.setModel(null);

		// 另一个请求线程的 model、请求和令牌不覆盖本线程的
		MockHttpServletRequest request = new MockHttpServletRequest();
		svc.setRequest(request);
		svc.setModel(model);
		svc.setUserToken("t1");
		// The other thread sets its own request, model and token. After join, this thread must
		// still see its own three, so they are expected to be held per thread.
		Thread thread = new Thread() {
			public void run() {
				svc.setRequest(new MockHttpServletRequest());
				svc.setModel(new BindingAwareModelMap());
				svc.setUserToken("t2");
			}
		};
		thread.start();
		thread.join();
		// The session comes from the request this thread set.
		assertSame(request.getSession(), svc.getSession());
		assertSame(model, svc.getModel());
		assertEquals("t1", svc.getUserToken());
		svc.setModel(null);

		// Collects bytes from the acceptor's I/O thread; poll waits up to ten seconds for each
		// byte.
		final LinkedBlockingQueue<Byte> got = new LinkedBlockingQueue<Byte>();
		NioSocketAcceptor acceptor = new NioSocketAcceptor();
		acceptor.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession s, Object message) {
				IoBuffer b = (IoBuffer) message;
				while (b.hasRemaining()) {
					got.add(b.get());
				}
			}
		});
		// Port 0 binds a free loopback port, and getLocalAddress hands it to the connector.
		acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
		NioSocketConnector connector = new NioSocketConnector();
		connector.setHandler(new IoHandlerAdapter());
		try {
			IoSession session = connector.connect(acceptor.getLocalAddress()).awaitUninterruptibly().getSession();
			// The five bytes may arrive split across several messages, so they are gathered and
			// read one at a time.
			svc.sendtext("hello".getBytes("UTF-8"), session);
			byte[] back = new byte[5];
			for (int i = 0; i < 5; i++) {
				back[i] = got.poll(10, TimeUnit.SECONDS);
			}
			assertEquals("hello", new String(back, "UTF-8"));
		} finally {
			// Disposing both ends frees their I/O threads even when an assertion fails.
			connector.dispose();
			acceptor.dispose();
		}
	}
}
