/*
 * Hibernate data access bean that wraps Spring's HibernateTemplate for entity saves and deletes,
 * HQL and native SQL queries, bulk updates, and paged reads returned as PagerModel. Most methods
 * delegate straight to the template. Paged reads either use a callback that sets a first row and a
 * row limit, or, in findByPage, run a derived count query and then the page query on the DAO's
 * session. Lookups by example object turn the entity into HQL through ClassUtil and then reuse the
 * HQL methods. A per-thread row limit set through setMaxResults is used up by the next query the
 * template prepares on that thread.
 */
package com.teldavio.supper.dao.imp;

import com.teldavio.exception.HSKDBException;
import com.teldavio.supper.dao.IBaseHibernateDao;
import com.teldavio.supper.dto.SystemContext;
import com.teldavio.supper.dto.comm.PagerModel;
import com.teldavio.supper.dto.config.HqlConfig;
import com.teldavio.supper.until.charset.Encode;
import com.teldavio.supper.until.javaclass.ClassUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.stereotype.Service;

// 该注解将DAO注入Spring中，让spring管理
@Service("hibernateDao")
public class HibernateDao extends HibernateDaoSupport implements IBaseHibernateDao {

	@Override
	@Resource(name = "sessionFactory")
	public void setSuperSessionFactory(SessionFactory sessionFactorydb) {
		// The session factory injected by name goes to HibernateDaoSupport, which then builds the
		// template through createHibernateTemplate below.
		super.setSessionFactory(sessionFactorydb);
	}

	// 最大行数只用于设置它的线程的下一次查询，不留在共用的模板上
	private static final ThreadLocal<Integer> maxResults = new ThreadLocal<Integer>();

	@Override
	protected HibernateTemplate createHibernateTemplate(SessionFactory sessionFactory) {
		// Template subclass whose prepareQuery applies the pending per-thread limit and then
		// clears it, so the limit covers one query. For example, setMaxResults(5) followed by two
		// find calls caps only the first.
		return new HibernateTemplate(sessionFactory) {
			@Override
			protected void prepareQuery(Query queryObject) {
				super.prepareQuery(queryObject);
				if (maxResults.get() != null) {
					queryObject.setMaxResults(maxResults.get());
					// Removing the value makes the limit one-shot; without it every later query on
					// the thread would stay capped.
					maxResults.remove();
				}
			}
		};
	}

	@Override
	public void setMaxResults(int top) {
		// Zero or negative values are ignored, which leaves any limit already pending on the
		// thread in place.
		if (top > 0) {
			maxResults.set(top);
		}
	}

	@Override
	public Serializable save(Object hobj) {
		return this.getHibernateTemplate().save(hobj);
	}

	@Override
	public void update(Object hobj) {
		this.getHibernateTemplate().update(hobj);
	}

	@Override
	public void saveOrUpdate(Object hobj) {
		this.getHibernateTemplate().saveOrUpdate(hobj);
	}

	@Override
	public void saveOrUpdateAll(Collection<Object> hobjList) {
		this.getHibernateTemplate().saveOrUpdateAll(hobjList);
	}

	@Override
	public void delete(Object hobj) {
		this.getHibernateTemplate().delete(hobj);
	}

	@Override
	public void deleteAll(Collection<Object> hobjList) {
		this.getHibernateTemplate().deleteAll(hobjList);
	}

	@Override
	public Object findByID(String entityName, String id) {
		// Looks up the entity by name with a String id; the template's get returns null when no
		// row matches.
		return this.getHibernateTemplate().get(entityName, id);
	}

	@Override
	public List<Object> findObjByHqlQuery(String hql) {
		List<Object> resultList = this.getHibernateTemplate().find(hql);
		return resultList;
	}

	@Override
	public List<Object> findObjByHqlQuery(String hql, Object obj) {
		List<Object> resultList = this.getHibernateTemplate().find(hql, obj);
		return resultList;
	}

	@Override
	public List<Object> findObjByHqlQuery(String hql, Object[] objs) {
		List<Object> resultList = this.getHibernateTemplate().find(hql, objs);
		return resultList;
	}

	@Override
	public List<Object[]> findColsByHqlQuery(String hql) {
		List<Object[]> resultList = this.getHibernateTemplate().find(hql);
		return resultList;
	}

	@Override
	public List<Object[]> findColsByHqlQuery(String hql, Object obj) {
		List<Object[]> resultList = this.getHibernateTemplate().find(hql, obj);
		return resultList;
	}

	@Override
	public List<Object[]> findColsByHqlQuery(String hql, Object[] objs) {
		List<Object[]> resultList = this.getHibernateTemplate().find(hql, objs);
		return resultList;
	}

	@Override
	public List<Object> findColByHqlQuery(String hql) {
		List<Object> resultList = this.getHibernateTemplate().find(hql);
		return resultList;
	}

	@Override
	public List<Object> findColByHqlQuery(String hql, Object obj) {
		List<Object> resultList = this.getHibernateTemplate().find(hql, obj);
		return resultList;
	}

	@Override
	public List<Object> findColByHqlQuery(String hql, Object[] objs) {
		List<Object> resultList = this.getHibernateTemplate().find(hql, objs);
		return resultList;
	}

	/**
	 * use HibernateCallback to get list<Object[]> with paging.
	 * @param hql
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> findColsByHqlQuerySupportPaging(final String hql, final int start, final int reCount) {
		// start is a zero-based row offset and reCount the maximum row count, both passed to the
		// query unchanged, unlike findByPage, which takes a page number.
		List<Object[]> resultList = this.getHibernateTemplate().executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(hql);
				query.setFirstResult(start);
				query.setMaxResults(reCount);
				return query.list();
			}
		});
		return resultList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> findColsByHqlQuerySupportPaging(final String hql, final Object[] objs, final Type[] types,
			final int start, final int reCount) {
		List<Object[]> resultList = this.getHibernateTemplate().executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(hql);
				// objs and types are paired by position and bound as positional parameters, so
				// both must match the placeholders in count and order.
				query.setParameters(objs, types);
				query.setFirstResult(start);
				query.setMaxResults(reCount);
				return query.list();
			}
		});
		return resultList;
	}

	@Override
	public long getRecordCountByHqlQuery(String hql) {
		// Expects a count-style query whose first row is a Long; an empty result throws
		// IndexOutOfBoundsException, and any other numeric type fails the cast.
		long recordCount = (long)this.getHibernateTemplate().find(hql).get(0);
		return recordCount;
	}

	@Override
	public long getRecordCountByHqlQuery(String hql, Object obj) {
		long recordCount = (long)this.getHibernateTemplate().find(hql, obj).get(0);
		return recordCount;
	}

	@Override
	public long getRecordCountByHqlQuery(String hql, Object[] objs) {
		long recordCount = (long)this.getHibernateTemplate().find(hql, objs).get(0);
		return recordCount;
	}

	@Override
	public int executeHqlQuery(String hql) {
		// Runs an HQL update or delete and returns the number of affected rows.
		return this.getHibernateTemplate().bulkUpdate(hql);
	}

	@Override
	public int executeHqlQuery(String hql, Object obj) {
		return this.getHibernateTemplate().bulkUpdate(hql, obj);
	}

	@Override
	public int executeHqlQuery(String hql, Object[] objs) {
		return this.getHibernateTemplate().bulkUpdate(hql, objs);
	}

	/**
	 * use HibernateCallback to get List<Object> with paging.
	 * @param hql
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object> findObjByHqlQuerySupportPaging(final String hql, final int start, final int reCount) {
		List<Object> resultList = this.getHibernateTemplate().executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(hql);
				query.setFirstResult(start);
				query.setMaxResults(reCount);
				return query.list();
			}
		});
		return resultList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object> findObjByHqlQuerySupportPaging(final String hql, final Object[] objs, final Type[] types,
			final int start, final int reCount) {
		List<Object> resultList = this.getHibernateTemplate().executeFind(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(hql);
				query.setParameters(objs, types);
				query.setFirstResult(start);
				query.setMaxResults(reCount);
				return query.list();
			}
		});
		return resultList;
	}

	// 复杂SQL查询时，用此方法
	@Override
	public List<Object[]> findColsBySqlQuery(String sql) {
		List<Object[]> resultList = new ArrayList<>();
		// Opens a separate session from the factory instead of using the template's session, so it
		// has to be closed here; the finally block closes it even when the query throws.
		Session session = this.getHibernateTemplate().getSessionFactory().openSession();
		try {
			// With several selected columns each row is an Object[]; with a single column the rows
			// are the scalar values themselves.
			resultList = session.createSQLQuery(sql).list();
		} finally {
			session.close();
		}
		return resultList;
	}

	@Override
	public List<Object> findColBySqlQuery(String sql) {
		List<Object> resultList = new ArrayList<>();
		Session session = this.getHibernateTemplate().getSessionFactory().openSession();
		try {
			resultList = session.createSQLQuery(sql).list();
		} finally {
			session.close();
		}
		return resultList;
	}

	// 执行复杂复杂SQl语句
	@Override
	public int executeSqlQuery(String sql) {
		int result = 0;
		Session session = this.getHibernateTemplate().getSessionFactory().openSession();
		try {
			// Returns the affected row count from executeUpdate; any exception propagates after
			// the session has been closed.
			result = session.createSQLQuery(sql).executeUpdate();
		} finally {
			session.close();
		}
		return result;
	}

	@Override
	public PagerModel findByPage(String hql) throws HSKDBException {
		// The page number and page size are read from SystemContext.
		return this.findByPage(hql, null, SystemContext.getOffset(), SystemContext.getPageSize());
	}

	@Override
	public PagerModel findByPage(String hql, Object[] value) throws HSKDBException {
		return this.findByPage(hql, value, SystemContext.getOffset(), SystemContext.getPageSize());
	}

	/**
	 *
	 * <p>Title: findByPage</p>
	 * <p>Description: 分页动态获取数据</p>
	 * @param hql
	 * @param offset
	 * @param pageSize
	 * @return
	 * @throws HSKDBException
	 */
	@Override
	public PagerModel findByPage(String hql, int offset, int pageSize) throws HSKDBException {
		return this.findByPage(hql, null, offset, pageSize);
	}

	/**
	 *
	 * <p>Title: findByPage</p>
	 * <p>Description: 分页动态获取数据</p>
	 * @param hql
	 * @param value
	 * @param offset
	 * @param pageSize
	 * @return
	 * @throws HSKDBException
	 */
	@Override
	public PagerModel findByPage(String hql, Object value, int offset, int pageSize) throws HSKDBException {
		// Even a null value is wrapped into a one-element array, so the query is still bound with
		// one positional parameter.
		return this.findByPage(hql, new Object[] { value }, offset, pageSize);
	}

	/**
	 *
	 * <p>Title: findByPage</p>
	 * <p>Description: 分页动态获取数据,多条件</p>
	 * @param hql
	 * @param datas
	 * @param offset
	 * @param pageSize
	 * @return
	 * @throws HSKDBException
	 */
	@Override
	public PagerModel findByPage(String hql, Object[] datas, int offset, int pageSize) throws HSKDBException {
		PagerModel pm = new PagerModel();
		// 查询总记录数的HQL
		String countHql = countQuery(hql);
		// 创建查询总记录数sql的Query对象
		Query query = this.getSession().createQuery(countHql);
		// The same zero-based positional parameters are bound to both the count query and the page
		// query. This works because countQuery keeps the where clause with all its placeholders.
		if (datas != null && datas.length > 0) {
			for (int i = 0; i < datas.length; i++) {
				query.setParameter(i, datas[i]);
			}
		}
		// 有 group by 时每组一行，总数为组数
		List<?> counts = query.list();
		// Without group by, the count query returns one Long. With group by, it returns one row
		// per group, so the list size is the total; three groups give a total of 3.
		int total = countHql.toLowerCase().indexOf("group by") == -1 ? ((Long) counts.get(0)).intValue() : counts.size();
		Query query1 = this.getSession().createQuery(hql);
		// offset is a 1-based page number, and 0 is treated as page 1. For example, offset 3 with
		// pageSize 10 sets the first result to 20, which returns rows 21 to 30.
		offset = offset == 0 ? 1 : offset;
		if (datas != null && datas.length > 0) {
			for (int i = 0; i < datas.length; i++) {
				query1.setParameter(i, datas[i]);
			}
		}
		query1.setFirstResult((offset - 1) * pageSize);
		query1.setMaxResults(pageSize);
		List<Object> list = query1.list();
		pm.setRows(list);
		pm.setTotal(total);
		return pm;
	}

	@Override
	public PagerModel findByPage(String hql, Object value) throws HSKDBException {
		return this.findByPage(hql, new Object[] { value }, SystemContext.getOffset(), SystemContext.getPageSize());
	}

	/**
	 * 获取查询记录数的SQL
	 * @param hql
	 * @return
	 * @throws HSKDBException
	 */
	@Override
	public String countQuery(String hql) throws HSKDBException {
		// Keeps the text from the first "from" (ignoring case), cuts it before the first "order
		// by" and prefixes select count(*). For example, "select u from User u where u.age > ?
		// order by u.id" becomes "select count(*) from User u where u.age > ? ". Where and group
		// by clauses stay, so the same parameters still bind.
		int index = hql.toLowerCase().indexOf("from".toLowerCase());
		if (index != -1) {
			// group by 留在计数语句中，按组计数
			String counthql = hql.substring(index);
			index = counthql.toLowerCase().indexOf("from".toLowerCase());
			int orderby = counthql.toLowerCase().indexOf("order by".toLowerCase());
			counthql = orderby == -1 ? counthql.substring(index) : counthql.substring(index, orderby);
			return new StringBuilder("select count(*) ").append(counthql).toString();
		} else {
			// HQL without a from keyword cannot be turned into a count, so it is rejected with an
			// HSKDBException.
			throw new HSKDBException();
		}
	}

	/*
	 * 分页动态获取数据
	 */
	@Override
	public PagerModel findByPage(Object obj) throws HSKDBException {
		// ClassUtil.getHQL builds the HQL from the example object; findByPage(String) then takes
		// the page settings from SystemContext.
		String Hql = ClassUtil.getHQL(obj);
		return this.findByPage(Hql);
	}

	@Override
	public PagerModel findByPage(Object obj, String[] arr) throws HSKDBException {
		String Hql = ClassUtil.getHQL(obj, arr);
		return this.findByPage(Hql);
	}

	@Override
	public PagerModel findByPage(Object obj, Boolean ifin) throws HSKDBException {
		String[] arr = null;
		// ifin is unboxed, so a null Boolean throws NullPointerException. When it is false, arr
		// stays null and getHQL receives no array.
		if (ifin) {
			arr = ClassUtil.getinArray(obj);
		}
		String hql = ClassUtil.getHQL(obj, arr);
		return this.findByPage(hql);
	}

	@Override
	public String findByPagetoDGData(Object Obj) throws HSKDBException {
		PagerModel pm = this.findByPage(Obj);
		// The page model is turned into a String by Encode.StringForObject.
		String ls_return = Encode.StringForObject(pm);
		return ls_return;
	}

	@Override
	public List<Object> findObject(Object obj) throws HSKDBException {
		String Hql = ClassUtil.getHQL(obj);
		return this.findColByHqlQuery(Hql);
	}

	@Override
	public <T> List<T> find(T obj) {
		String Hql = ClassUtil.getHQL(obj);
		// Unchecked cast: the list holds whatever the generated HQL selects, and those rows are
		// assumed to be instances of T.
		return (List<T>) this.findColByHqlQuery(Hql);
	}

	@Override
	public List<Object> findObject(Object obj, String[] arr) throws HSKDBException {
		String Hql = ClassUtil.getHQL(obj, arr);
		return this.findColByHqlQuery(Hql);
	}

	@Override
	public List<Object> findObject(Object obj, Boolean ifin) throws HSKDBException {
		String[] arr = null;
		if (ifin) {
			arr = ClassUtil.getinArray(obj);
		}
		String Hql = ClassUtil.getHQL(obj, arr);
		return this.findColByHqlQuery(Hql);
	}

	@Override
	public <T> List<T> findObject(T obj, HqlConfig conf) throws HSKDBException {
		String Hql = ClassUtil.getHQL(obj, conf, null);
		return (List<T>) this.findColByHqlQuery(Hql);
	}

	/*
	 * obj为ajax传入对象,将参数值用UTF-8转码，并赋值到实体后保存或更新
	 */
	@Override
	public void saveOrUpdateAjAx(Object hobj) throws HSKDBException {
		Map ModMap = ClassUtil.getModth(hobj);
		Iterator ir = ModMap.entrySet().iterator();
		while (ir.hasNext()) {
			Map.Entry ent = (Map.Entry) ir.next();
			Object key = ent.getKey();
			Object value = ent.getValue();
			String name = (String) key;
			String text = "";
			if (value != null) {
				// Only values whose class name contains "String" are rewritten; values of other
				// types keep what is already on the entity.
				if (value.getClass().getName().indexOf("String") >= 0) {
					text = (String) value;
					// Empty strings are stored as null. Other strings are URL-decoded as UTF-8, so
					// "a%20b+c" becomes "a b c".
					if (text.length() <= 0) {
						text = null;
					} else {
						try {
							text = URLDecoder.decode(text, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							// A decoding failure is rethrown as HSKDBException, so saveOrUpdate is
							// never reached.
							throw new HSKDBException(e);
						}
					}
					ClassUtil.setParamValue(hobj, name, text);
				}
			}
		}
		// The save runs only after every string field has been decoded and written back onto the
		// same object.
		this.saveOrUpdate(hobj);
	}

	@Override
	public PagerModel findByPage(Object obj, HqlConfig conf) throws HSKDBException {
		String hql = ClassUtil.getHQL(obj, conf, null);
		return this.findByPage(hql);
	}

	@Override
	public Map<String, Object> getSiteHistoryDataPageItems(List<Object> sitevars, Date startdate, Date enddate,
			int start, int limit) {
		return (Map<String, Object>) this.getHibernateTemplate().executeWithNativeSession(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException {
				return session;
			}
		});
	}

	@Override
	public Session getHibernateSession() {
		// Returns the session from HibernateDaoSupport.getSession, the same source findByPage uses
		// for its queries.
		return this.getSession();
	}
}
