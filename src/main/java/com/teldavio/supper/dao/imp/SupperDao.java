/*
 * Spring repository that exposes the autowired JDBCDao and HibernateDao and their templates. It
 * provides entity get, list, page, insert, update and delete by delegating to HibernateDao, where
 * lookups by example object go through HQL generated by ClassUtil. MapOne and ListOne extract a
 * single value from a map or a list.
 */
package com.teldavio.supper.dao.imp;

import com.teldavio.exception.HSKDBException;
import com.teldavio.supper.dao.IsupperDao;
import com.teldavio.supper.dto.comm.PagerModel;
import com.teldavio.supper.dto.config.HqlConfig;

import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.stereotype.Repository;

// 该注解将Bean注入程序上下文，使spring结构图清晰
@Repository
public class SupperDao implements IsupperDao {

	@Autowired
	private JDBCDao jdbcDao;
	@Autowired
	private HibernateDao hibernateDao;

	// 持久化Session[HibernateDao父类中的支持]
	private Session Hibernatesession = null;

	public SupperDao() {}

	public JDBCDao getJdbcDao() {
		return jdbcDao;
	}

	public HibernateDao getHibernateDao() {
		return hibernateDao;
	}

	public Session getHibernatesession() {
		return hibernateDao.getHibernateSession();
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcDao.getJdbcTemplate();
	}

	public HibernateTemplate getHibernateTemplate() {
		return hibernateDao.getHibernateTemplate();
	}

	/**
	 *
	 * <p>Title: MapOne</p>
	 * <p>Description: 运用map中的值方法进行转换</p>
	 * @param mapo
	 * @return
	 */
	public Object MapOne(Map<Object, Object> mapo, Object key) throws HSKDBException {
		// Returns null both when the map is null and when the key is missing, so a key mapped to
		// null looks the same as an absent key.
		if (mapo != null) {
			if (mapo.containsKey(key)) {
				return mapo.get(key);
			}
		}
		return null;
	}

	/**
	 *
	 * <p>Title: ListOne</p>
	 * <p>Description: 从列表中抽取第一行数据</p>
	 * @param listO
	 * @return
	 */
	public Object ListOne(List<Object> listO) throws HSKDBException {
		// A null or empty list gives null; otherwise the first row is returned, so a list of three
		// rows yields its first.
		if (listO != null) {
			if (listO.size() > 0) {
				return listO.get(0);
			}
		}
		return null;
	}

	/*
	 * 运用hibernate封装的接口方式获得唯一对象值
	 */
	@Override
	public Object getOne(Object val) {
		try {
			// Errors while building the query are printed and turned into null, so callers see the
			// same result as when nothing matches.
			return ListOne(getHibernateDao().findObject(val));
		} catch (HSKDBException e) {
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * 运用hibernate封装的接口方式获得对象列表
	 */
	@Override
	public <T> List<T> getList(T obj) {
		return hibernateDao.find(obj);
	}

	/*
	 * 运用hibernate封装的接口方式获得对象分页表
	 */
	@Override
	public PagerModel getPagerModel(Object val) throws HSKDBException {
		return hibernateDao.findByPage(val);
	}

	/*
	 * 运用hibernate封装的接口方式获得对象列表
	 */
	@Override
	public <T> List<T> getList(T obj, HqlConfig conf) throws HSKDBException {
		return hibernateDao.findObject(obj, conf);
	}

	/*
	 * 运用hibernate封装的接口方式来插入对象
	 */
	@Override
	public Integer newObject(Object val) throws HSKDBException {
		// The generated identifier is cast to Integer; an entity with any other id type throws
		// ClassCastException.
		return (Integer) getHibernateDao().save(val);
	}

	/*
	 * 运用hibernate封装的接口方式来更新对象
	 */
	@Override
	public void updateObject(Object val) throws HSKDBException {
		// saveOrUpdate inserts a transient object and updates a detached one.
		getHibernateDao().saveOrUpdate(val);
	}

	/*
	 * 运用hibernate封装的接口方式来删除对象
	 */
	@Override
	public void deleteObject(Object val) throws HSKDBException {
		getHibernateDao().delete(val);
	}

}
