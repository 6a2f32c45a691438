/*
 * Declares generic DAO helpers: picking one element from a list or map, paging through PagerModel,
 * creating objects (returning an Integer), updating, deleting, and listing objects, optionally
 * filtered by an HqlConfig.
 */
package com.teldavio.supper.dao;

import com.teldavio.exception.HSKDBException;
import com.teldavio.supper.dto.comm.PagerModel;
import com.teldavio.supper.dto.config.HqlConfig;

import java.util.List;
import java.util.Map;

public interface IsupperDao {

	
	public Object ListOne(List<Object> result)throws HSKDBException;
	
	public Object MapOne(Map<Object, Object> result,Object key)throws HSKDBException;

	@SuppressWarnings("unchecked")
	public PagerModel getPagerModel(Object object)throws HSKDBException;

	/**
	 * getOne is the only method here that declares no checked exception.
	 */
	public Object getOne(Object object);
	
	
	public Integer newObject(Object object)throws HSKDBException;

	
	public void updateObject(Object object)throws HSKDBException;
	
	
	public void deleteObject(Object object)throws HSKDBException;

	public <T> List<T> getList(T object)throws HSKDBException;
	
	public <T> List<T> getList(T object,HqlConfig hqlConfig)throws HSKDBException;
}
