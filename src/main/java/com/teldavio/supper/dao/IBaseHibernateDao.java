/*
 * Declares a Hibernate data-access contract: wiring a SessionFactory and exposing its Session;
 * saving, updating and deleting entities singly or in collections; running HQL and SQL for whole
 * objects, column rows, counts and bulk updates; and paged lookups returning PagerModel. Most HQL
 * operations come as three overloads, taking no parameter, one Object, or an Object array of
 * parameters. Only the methods that declare HSKDBException report failures as checked exceptions;
 * the others declare none.
 */
package com.teldavio.supper.dao;

import com.teldavio.exception.HSKDBException;
import com.teldavio.supper.dto.comm.PagerModel;
import com.teldavio.supper.dto.config.HqlConfig;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.type.Type;

public interface IBaseHibernateDao {

	public void setSuperSessionFactory(SessionFactory sessionFactorydb);

	public Session getHibernateSession();

	public void setMaxResults(int maxResult);

	/**
	 * save returns a Serializable, while update, saveOrUpdate and delete return nothing.
	 */
	public Serializable save(Object o);

	public void update(Object o);

	/**
	 * Among the save and update methods, only this variant declares HSKDBException.
	 */
	public void saveOrUpdateAjAx(Object o) throws HSKDBException;

	public void saveOrUpdate(Object o);

	public void saveOrUpdateAll(Collection<Object> cos);

	public void delete(Object o);

	public void deleteAll(Collection<Object> cos);

	/**
	 * The entity is named by a class-name string and looked up by a String id, and the result
	 * comes back as an untyped Object.
	 */
	public Object findByID(String className, String id);

	@SuppressWarnings("unchecked")
	public List<Object> findObjByHqlQuery(String hqlStr);

	@SuppressWarnings("unchecked")
	public List<Object> findObjByHqlQuery(String hqlStr, Object param);

	public List<Object> findObjByHqlQuery(String hqlStr, Object[] params);

	/**
	 * The Cols methods return each row as an Object array, whereas the Col and Obj methods return
	 * one Object per row.
	 */
	public List<Object[]> findColsByHqlQuery(String hqlStr);

	public List<Object[]> findColsByHqlQuery(String hqlStr, Object param);

	public List<Object[]> findColsByHqlQuery(String hqlStr, Object[] params);

	public List<Object> findColByHqlQuery(String hqlStr);

	public List<Object> findColByHqlQuery(String hqlStr, Object param);

	public List<Object> findColByHqlQuery(String hqlStr, Object[] params);

	/**
	 * Paged HQL variants take paging_index and paging_num; the parameterized form also takes a
	 * Hibernate Type array next to the params array.
	 */
	public List<Object[]> findColsByHqlQuerySupportPaging(String hqlStr,
			int paging_index, int paging_num);

	public List<Object[]> findColsByHqlQuerySupportPaging(String hqlStr,
			Object[] params, Type[] param_type, int paging_index, int paging_num);

	/**
	 * Count methods return a long, while executeHqlQuery returns an int.
	 */
	public long getRecordCountByHqlQuery(String hqlStr);

	public long getRecordCountByHqlQuery(String hqlStr, Object param);

	public long getRecordCountByHqlQuery(String hqlStr, Object[] params);

	public int executeHqlQuery(String hqlStr);

	public int executeHqlQuery(String hqlStr, Object param);

	public int executeHqlQuery(String hqlStr, Object[] params);

	@SuppressWarnings("unchecked")
	public List<Object> findObjByHqlQuerySupportPaging(String hqlStr,
			int paging_index, int paging_num);

	@SuppressWarnings("unchecked")
	public List<Object> findObjByHqlQuerySupportPaging(String hqlStr,
			Object[] params, Type[] param_type, int paging_index, int paging_num);

	/**
	 * The SQL methods take only a query string and have no parameter overloads.
	 */
	public List<Object[]> findColsBySqlQuery(String sqlStr);

	@SuppressWarnings("unchecked")
	public List<Object> findColBySqlQuery(String sqlStr);

	public int executeSqlQuery(String sqlStr);

	/**
	 * Unlike findByPage, which returns a PagerModel, this returns the page as a String.
	 */
	public String findByPagetoDGData(Object object) throws HSKDBException;

	public PagerModel findByPage(Object object) throws HSKDBException;

	public PagerModel findByPage(String hql) throws HSKDBException;

	public PagerModel findByPage(String hql, Object params) throws HSKDBException;

	public PagerModel findByPage(String hql, Object[] params)
	throws HSKDBException;

	/**
	 * These overloads add explicit start and limit ints to the HQL forms above.
	 */
	public PagerModel findByPage(String hql, int start, int limit)
			throws HSKDBException;

	public PagerModel findByPage(String hql, Object params, int start, int limit)
			throws HSKDBException;

	public PagerModel findByPage(String hql, Object[] params, int start,
			int limit) throws HSKDBException;

	public String countQuery(String hql) throws HSKDBException;

	/**
	 * 查询传入的对象对应的所有对象集合
	 * 
	 * @param object
	 *            vo对象
	 * @return List<Object>
	 */
	public List<Object> findObject(Object object) throws HSKDBException;

	/**
	 * Generic counterpart to findObject that returns List<T> for the given T and declares no
	 * checked exception.
	 */
	public <T> List<T> find(T obj);

	/**
	 * 查询传入的对象对应的所有对象集合
	 * 
	 * @param object
	 *            vo对象 properties 要查询的字段 例如：{
	 *            'map.id','map.dictCode','map.dictName'}
	 * @return List<Object>
	 */
	public List<Object> findObject(Object object, String[] properties)
			throws HSKDBException;

	/**
	 * 查询传入的对象对应的所有对象集合
	 * 
	 * @param object
	 *            vo对象 distinct boolean类型，true指对结果进行唯一过滤，false指不对结果进行唯一过滤。
	 * @return List<Object>
	 */
	public List<Object> findObject(Object object, Boolean distinct)
			throws HSKDBException;

	/**
	 * 查询传入的对象对应的所有对象集合
	 * 
	 * @param vo
	 *            vo对象 hqlConfig 查询条件设置 例如以gitc_user对象中的password字段大于1为查询条件
	 *            要达成select * from gitc_user where password>1 可以这样书写：
	 *            HqlBuilder builder = new HqlBuilder();//根据设置创建hsql传条件
	 *            builder.setPropertiesCondition('password',Condition.LARGER,new
	 *            int[]{1}); HqlConfig hqlConfig =
	 *            builder.transHqlConfig();//得到查询条件
	 *            iBaseHibernateDao.findObject(new Gitc_user(),hqlConfig);
	 *            对于选择property查询也同样可以使用HqlConfig进行查询
	 *            builder.setSpecialProperties(new String[]{'id','userName'});
	 *            其它使用方法基本相同
	 * @return List<T>
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> findObject(T vo, HqlConfig hqlConfig)
			throws HSKDBException;

	/**
	 * 分页查询传入的对象对应的所有对象集合
	 * 
	 * @param object
	 *            vo对象 properties 要查询的字段 例如：{
	 *            'map.id','map.dictCode','map.dictName'}
	 * @return PagerModel
	 */
	public PagerModel findByPage(Object object, String[] properties)
			throws HSKDBException;

	/**
	 * 分页查询传入的对象对应的所有对象集合
	 * 
	 * @param object
	 *            vo对象 distinct boolean类型，true指对结果进行唯一过滤，false指不对结果进行唯一过滤。
	 * @return PagerModel
	 */
	public PagerModel findByPage(Object object, Boolean distinct)
			throws HSKDBException;

	/**
	 * 分页查询传入的对象对应的所有对象集合
	 * 
	 * @param object
	 *            vo对象 hqlConfig 查询条件设置
	 * @return PagerModel
	 */
	public PagerModel findByPage(Object object, HqlConfig hqlConfig)
			throws HSKDBException;

	/**
	 * Takes a list of sitevars, a start and end date, and start/limit values, and returns results
	 * keyed by String; it declares no checked exception.
	 */
	public Map<String, Object> getSiteHistoryDataPageItems(List<Object> sitevars, Date startdate, Date enddate,
			int start, int limit);

}
