/*
 * Contract for the shared service layer: request and action context, single-result helpers,
 * sending bytes over a MINA session, and building JQTreeNode trees from configured SQL, which
 * SupperService serializes with Encode.StringForObject.
 */
package com.teldavio.supper.service;

import com.teldavio.exception.HSKDBException;
import com.teldavio.supper.dto.ObjectConfig;
import com.teldavio.supper.dto.config.JQConfig;
import com.teldavio.supper.dto.config.JQTreeNode;
import com.teldavio.supper.dto.config.StrAction;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.mina.core.session.IoSession;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * 系统封装接口类
 *
 */
public interface ISupperService{
	public void setRequest(HttpServletRequest request);
	public void setArg_action(StrAction arg_action);
	/**
	 * In SupperService, getOne, ListOne and MapOne each give a single value or null: the first
	 * found entity, the first list element, or the map entry for the key.
	 */
	public Object getOne(Object val);
	public Object ListOne(List<Object> listO) throws HSKDBException ;
	public Object MapOne(Map<Object,Object> mapo, Object key) throws HSKDBException ;
	/**
	 * 发送消息
	 * @param val
	 * @param session
	 */
	public void sendtext(byte[] val, IoSession session);
	/**
	 * 获取树级JSON的XML字符串
	 * @param JQConfig jqf,配置类
	 * @return 返回树级JSON的XML字符串
	 * @throws HSKDBException
	 */
	public String getTreeNode(JQConfig jqf) throws HSKDBException;
	public ObjectConfig getObjectForCode(String code) throws HSKDBException ;	
	/**
	 * 获取真个treeNode列表
	 * @param srs
	 * @param jqf
	 * @throws HSKDBException
	 */
			
	public List<JQTreeNode> getListTree(SqlRowSet srs, JQConfig jqf) throws HSKDBException;
	/**
	 * Loads the node list for an import code; paramChar carries the name-value pairs that get
	 * bound into its SQL.
	 */
	public String getParam(String impCode,String paramChar);
}
