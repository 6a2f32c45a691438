/*
 * Declares a single startup check that returns a Boolean or throws HSKDBException.
 */
package com.teldavio.supper.dao;

import com.teldavio.exception.HSKDBException;

//系统初始化用
public interface IstartDao {
	
	
	
	public Boolean CheckParam()throws HSKDBException;

}
