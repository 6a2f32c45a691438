/*
 * Declares a JDBC data-access contract over a DataSource: raw queries, single, parameterized and
 * batch updates, and plain execution. Every method except the DataSource setter declares
 * HSKDBException.
 */
package com.teldavio.supper.dao;

import com.teldavio.exception.HSKDBException;

import java.util.List;

import javax.sql.DataSource;

public interface IBaseJdbcDao {

	public void setSuperDataSource(DataSource dataSource);

	
	public List query(final String query)throws HSKDBException;

	
	public void update(final String preparedStatementSql, final Object[] objectList)throws HSKDBException;

	
	public void update(final String[] sqlList)throws HSKDBException;

	
	public void batchUpdate(final List batchUpdateList)throws HSKDBException;

	
	/**
	 * Unlike the other update methods, this one returns an int array.
	 */
	public int[] batchUpdateByParam(final String sql,final List paramList,
			final int[] tp)throws HSKDBException;
	
	
	public void batchSqlUpdate(final String sql,final List dataList,
			final int[] tp)throws HSKDBException;

	public void update(String sql)throws HSKDBException;
	
	public void execute(String sql)throws HSKDBException;
	
}
