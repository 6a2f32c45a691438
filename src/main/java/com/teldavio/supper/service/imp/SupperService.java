/*
 * Shared service that gives business code request-scoped context, JDBC and Hibernate access, and
 * helpers for building trees. The setters for request, response, model and token store each value
 * both in a public field and in a per-thread slot, and the getters read only the per-thread slot,
 * so these values must be set on the current thread first. getTreeNode and getParam run configured
 * SQL, turn the rows into JQTreeNode lists through the recursive getListTree, and serialize the
 * result with Encode.StringForObject. getParam also rewrites ${name} placeholders into bound JDBC
 * parameters through bindParams and fillLiteral.
 */
package com.teldavio.supper.service.imp;

import com.teldavio.exception.HSKDBException;
import com.teldavio.supper.dao.imp.HibernateDao;
import com.teldavio.supper.dao.imp.JDBCDao;
import com.teldavio.supper.dto.ObjectConfig;
import com.teldavio.supper.dto.SystemContext;
import com.teldavio.supper.dto.config.JQConfig;
import com.teldavio.supper.dto.config.JQTreeNode;
import com.teldavio.supper.dto.config.StrAction;
import com.teldavio.supper.service.ISupperService;
import com.teldavio.supper.until.charset.Encode;
import com.teldavio.supper.until.charset.RandomStr;
import com.teldavio.supper.until.datetime.DateTime;
import com.teldavio.supper.until.javaclass.ClassUtil;
import com.teldavio.supper.until.json.JsonUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.stereotype.Service;
import org.springframework.validation.support.BindingAwareModelMap;

/**
 * 封装类
 *
 */

@Service
public class SupperService implements ISupperService {

	@Autowired
	private JDBCDao jdbcDao;
	@Autowired
	private HibernateDao hibernateDao;
	@SuppressWarnings("unused")
	private Session Hibernatesession=null;
	public HttpServletRequest request;
	public HttpServletResponse response;
	/**
	 * 接口传入的参数类
	 */
	public StrAction arg_action;
	/**
	 * 集合传输类 ，为页面上传数据 和集合类取值，方便业务类编写
	 */
	public BindingAwareModelMap model;
	/**
	 * HttpSession 
	 */
	public HttpSession session;
	/**
	 * 用户访问令牌
	 */
	public String UserToken;
	/**
	 * 服务是单例，请求、响应、model 和令牌按请求线程各自保存
	 */
	private final ThreadLocal<HttpServletRequest> localRequest = new ThreadLocal<HttpServletRequest>();
	private final ThreadLocal<HttpServletResponse> localResponse = new ThreadLocal<HttpServletResponse>();
	private final ThreadLocal<BindingAwareModelMap> localModel = new ThreadLocal<BindingAwareModelMap>();
	private final ThreadLocal<String> localUserToken = new ThreadLocal<String>();
	
	/**
	 * Reads the per-thread token, not the public field, which holds whatever value any thread set
	 * last.
	 */
	public String getUserToken() {
		return localUserToken.get();
	}
	public void setUserToken(String userToken) {
		UserToken = userToken;
		localUserToken.set(userToken);
	}
	
	/**
	 * Needs a request set on this thread; the session taken from that request replaces whatever
	 * setSession stored.
	 */
	public HttpSession getSession() {
		session=getRequest().getSession();
		return session;
	}
	public void setSession(HttpSession session) {
		this.session = session;
	}
	
	public BindingAwareModelMap getModel() {
		return localModel.get();
	}
	public void setModel(BindingAwareModelMap model) {
		this.model = model;
		localModel.set(model);
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
		localRequest.set(request);
	}
	
	public void setResponse(HttpServletResponse response) {
		this.response = response;
		localResponse.set(response);
	}
	public HttpServletResponse getResponse() {
		return localResponse.get();
	}
	public HttpServletRequest getRequest() {
		return localRequest.get();
	}

	public void setArg_action(StrAction arg_action) {
		this.arg_action = arg_action;
	}
	public JDBCDao getJdbcDao() {
		return jdbcDao;
	}
	public HibernateDao getHibernateDao() {
		return hibernateDao;
	}
	public Session getHibernatesession() {
		
		return hibernateDao.getHibernateSession();
	}
	public JdbcTemplate getJdbcTemplate(){
		return jdbcDao.getJdbcTemplate();
		
	}
	public HibernateTemplate getHibernateTemplate(){
		return hibernateDao.getHibernateTemplate();
		
	}
	@Override
	public Object ListOne(List<Object> listO) throws HSKDBException {
		// Returns the first element, or null for a null or empty list.
		if(listO!=null
				&&listO.size()>0){
			return listO.get(0);
		}
		return null;

		
	}
	public ObjectConfig getObjectForCode(String code) throws HSKDBException {
		ObjectConfig oc=new ObjectConfig();
		oc.setCode(code);
		// singleResult gives null when no row matches; MapOne then yields null, so only the code
		// is filled in.
		Map lm_map=DataAccessUtils.singleResult(getJdbcTemplate().queryForList(" SELECT a.obj_id, a.codetype FROM vw_Object_Code a where a.code=? ", new Object[]{code}));
		Object obj_id=this.MapOne(lm_map, "obj_id");
		oc.setId(obj_id==null?null:obj_id.toString());
		if(this.MapOne(lm_map, "obj_id")!=null){
			Object codetype=this.MapOne(lm_map, "codetype");
		    String sql=null;
			// codetype is read as a Long, with null counting as 0; the number picks the config
			// table that holds the full record, and any value outside 1 to 9 returns null instead
			// of the partly filled object.
			Long tt=codetype==null?0L:((Long) codetype).longValue();
		    oc.setCodetype(tt.toString());
			switch (tt.intValue()) {
			case 1:
				sql="SELECT * FROM sys_modelinfob T1 ";
				break;

			case 2:
				sql="select * from  sys_tableinfo T1  ";

				break;
			case 3:
				sql="select * from  sys_fieldinfo T1  ";
				break;
			case 4:
				sql="select * from  sys_apply T1  ";
				break;
			case 5:
				sql="select * from  sys_face T1  ";
				break;
			case 6:
				sql="select * from  sys_cascade T1  ";
				break;
			case 7:
				sql="select * from  sys_import T1  ";
				break;
			case 8:
				sql="select * from  sys_modmenu_info T1  ";
				break;
			case 9:
				sql="select * from  sys_workflow T1  ";
				break;
			default:
				   return null;
			}
			 // Adds this code's columns from the config table to the view row; queryForMap needs
			 // exactly one matching row.
			 lm_map.putAll(getJdbcTemplate().queryForMap(sql+" where T1.code=? ", new Object[]{code}));
			 oc.setObj(lm_map);
		}
		return oc;
	}
	
	
	public Object MapOne(Map<Object,Object> mapo,Object key) throws HSKDBException {
		
		// A null map and an absent key both give null, so a key mapped to null looks the same as a
		// missing one.
		if(mapo!=null
				&& mapo.containsKey(key)){
			return  mapo.get(key);
		}
		return null;
	}

	/**
	 * 服务器向客服端发送数据
	 */
	public void sendtext(byte[] val,IoSession session){
		// The buffer grows if needed; flip sets the limit to the written length and the position
		// to zero, so the session sends exactly the bytes of val.
		IoBuffer buff = IoBuffer.allocate(val.length);
		buff.setAutoExpand(true);
		buff.put(val);
		buff.flip();
		session.write(buff);
	}
    /**
     * 获取所有的节点树列表
     * @param srs
     * @param jqf
     * @throws HSKDBException
     */
	public List<JQTreeNode> getListTree(SqlRowSet srs,JQConfig jqf) throws HSKDBException {
		List<JQTreeNode> list_jqtn=new ArrayList<JQTreeNode>();
		// Rewinds because a caller may already have moved through the row set, as the child check
		// below does with next().
		srs.beforeFirst();
		while (srs.next()) {
			JQTreeNode jqtn=new JQTreeNode();
			jqtn.setId(srs.getString(jqf.getId_fieldname()));
			jqtn.setText(srs.getString(jqf.getText_fieldname()));
			jqtn.setCode(jqf.getCode());
			if(jqf.getChildren_config()!=null){
				JQConfig jqfB=jqf.getChildren_config();
				String sql=jqfB.getSql();
				// The child SQL gets a filter on this node's id. If the word order appears after
				// position 0, the filter goes in before each occurrence of it; otherwise it is
				// appended as a where clause for MySQL or as an and clause for other databases.
				// For example, select ... where 1=1 order by n with parent field pid and id 7
				// becomes select ... where 1=1  and  eTempA.pid=7 order  by n.
				if(sql.indexOf("order")>0){ 
					sql=sql.replace("order", " and  eTempA."+jqfB.getParent_fieldname()+"="+jqtn.getId()+" order ");
				}else{
					if("mysql".equals(SystemContext.DB_Type)){
						String parentStr="parent_id";
						// For MySQL the column defaults to parent_id unless the child config has
						// both SQL and a parent field name.
						if(jqfB.sql!=null&&jqfB.getParent_fieldname()!=null){
							parentStr=jqfB.getParent_fieldname();
						}
						sql=sql+" where  T."+parentStr+"="+jqtn.getId();
					}else{
						sql=sql+" and  eTempA."+jqfB.getParent_fieldname()+"="+jqtn.getId();
					}
				}
				SqlRowSet srsB=getJdbcTemplate().queryForRowSet(sql);
				srsB.beforeFirst();
				// A node with at least one child row is marked open and gets its children loaded
				// recursively only when this level names a children field; otherwise it is marked
				// closed and no children are loaded.
				if(srsB.next()){
					if(jqf.getChildren_fieldname()!=null){
						jqtn.setState("open"); //中间节点
						jqtn.setChildren(getListTree(srsB,jqfB));
					}else{
						jqtn.setState("closed");//叶子节点
					}
				}
			}
			if(jqf.getChecked_fieldname()!=null&&jqf.getChecked_fieldname().length()>0){
				// When the config has no SQL, the fixed columns checked, url and icon are read in
				// place of the configured field names.
				jqtn.setChecked(srs.getBoolean(jqf.sql==null?"checked":jqf.getChecked_fieldname()));
			}
			if(jqf.getUrl_fieldname()!=null&&jqf.getUrl_fieldname().length()>0){
				jqtn.setUrl(srs.getString(jqf.sql==null?"url":jqf.getUrl_fieldname()));
			}
			if(jqf.getIconcls_fieldname()!=null&&jqf.getIconcls_fieldname().length()>0){
				String ioc_key=srs.getString(jqf.sql==null?"icon":jqf.getIconcls_fieldname());
				String ioc_val=ioc_key;
				// The icon column value is translated through icon_map when the map has an entry
				// for it; otherwise it is used as it is.
				if(jqf.getIcon_map()!=null&&jqf.getIcon_map().containsKey(ioc_key)){
					ioc_val=(String) jqf.getIcon_map().get(ioc_key);
				}
				jqtn.setIconCls(ioc_val);
			}
			// Every column of the row becomes an attribute, and code is then overwritten with the
			// config's code.
			String[] array_name=srs.getMetaData().getColumnNames();
			Map<String, Object> val_map=new HashMap<String, Object>();
			for (String did : array_name) {
				val_map.put(did, srs.getObject(did));
			}
			val_map.put("code", jqf.getCode());
			jqtn.setAttributes(val_map);
			list_jqtn.add(jqtn);
		}
		return list_jqtn;
	}
	public String getTreeNode(JQConfig jqf) throws HSKDBException {
		SqlRowSet srs=getJdbcTemplate().queryForRowSet(jqf.getSql());
		srs.beforeFirst();
		List<JQTreeNode> list_jqtn=getListTree(srs, jqf);
		String cartXml=Encode.StringForObject(list_jqtn);
		return cartXml;
	}

	@Override
	public Object getOne(Object val) {
		try {
			return ListOne(this.getHibernateDao().findObject(val));
		} catch (HSKDBException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Separators for getParam's paramChar: arrayStr splits the pairs and paramStr splits each name
	 * from its value; split treats both as regexes.
	 */
	private final String arrayStr="Char390_semi";
	private final String paramStr="Char121_colon";

	/**
	 * 获取JQgrid 树级XML配置
	 * @param paramChar 行参数 表达式  例param:参数值 ; param2:参数值1
	 * @param impCode 需要调用的载入编码
	 */
	public String getParam(String impCode, String paramChar) {
		List<JQTreeNode> list_jqtn=new ArrayList<JQTreeNode>();
		String sql="SELECT   imp_sql,imp_type FROM  sys_import  a where a.CODE=?";
		// An unknown code gives an empty serialized list; singleResult throws if several rows
		// share the code.
		Map<String,Object> impMap=DataAccessUtils.singleResult(this.jdbcDao.getJdbcTemplate().queryForList(sql, new Object[]{impCode}));
		if(impMap==null){
			return Encode.StringForObject(list_jqtn);
		}
		if(impMap.containsKey("imp_type")){
			String imp_type=(String) impMap.get("imp_type");
			String impSql=(String) impMap.get("imp_sql");
			// Type 002 holds the node list as JSON text in imp_sql; its double quotes become
			// single quotes before parsing, and no query runs.
			if(imp_type!=null&&"002".equals(imp_type)){
				
				/*
				 * 字符串中的"替换为 '
				 * 
				 */
				impSql=impSql.replaceAll("\"", "'");
				list_jqtn=JsonUtil.getList4Json(impSql, JQTreeNode.class);//list是一个json
				return Encode.StringForObject(list_jqtn);
			}
		}
		if(impMap.containsKey("imp_sql")){
	         String impSql=(String) impMap.get("imp_sql");
	         List<Object> args=new ArrayList<Object>();
	         // Parses the pairs; for example aChar121_colon1Char390_semibChar121_colon gives a=1
	         // and b as an empty string, and a repeated name keeps its first value.
	         if(paramChar!=null&&paramChar.length()>0){
	        	 Map<String,String> values=new HashMap<String,String>();
	        	 String[] array_char= paramChar.split(arrayStr);
	        	 for (String row : array_char) {
					String[] array_param=row.split(paramStr);
					String p_name= array_param[0];
					String p_value=array_param.length>1?array_param[1]:"";
					if(!values.containsKey(p_name)){
						values.put(p_name, p_value);
					}
	        	 }
	        	 impSql=bindParams(impSql, values, args);
	         }
	         // The query runs wrapped as a subquery with the bound values; an HSKDBException from
	         // getListTree is printed and leaves the list empty.
	         JQConfig jqf =new JQConfig(impSql,"VALUE","NAME");
	         SqlRowSet srs;
			try {
				srs = this.getJdbcTemplate().queryForRowSet("select * from ( "+jqf.getSql()+" ) tsyss", args.toArray());
				list_jqtn =this.getListTree(srs, jqf);
			} catch (HSKDBException e) {
				e.printStackTrace();
			}
		}
		String cartXml=Encode.StringForObject(list_jqtn);
		return cartXml;
	}

	/**
	 * Scans the SQL once. A quoted literal holding ${name} for a known name becomes one ? bound to
	 * the filled-in text, a bare ${name} becomes a ? bound to its value, and everything else is
	 * copied. For example, with x=ab and y=3, a='${x}%' and b=${y} becomes a=? and b=? with
	 * arguments ab% and 3.
	 */
	private String bindParams(String sql, Map<String, String> values, List<Object> args) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			if (c == '\'') {
				int end = i + 1;
				StringBuilder text = new StringBuilder();
				while (end < sql.length()) {
					if (sql.charAt(end) == '\'') {
						// A doubled quote inside a literal is kept as one quote in the literal's
						// text.
						if (end + 1 < sql.length() && sql.charAt(end + 1) == '\'') {
							text.append('\'');
							end += 2;
							continue;
						}
						break;
					}
					text.append(sql.charAt(end++));
				}
				// A literal with no closing quote, or one with no known placeholder, is copied
				// verbatim from the original SQL.
				String filled = end < sql.length() ? fillLiteral(text.toString(), values) : null;
				if (filled != null) {
					out.append('?');
					args.add(filled);
				} else {
					out.append(sql, i, Math.min(end + 1, sql.length()));
				}
				i = end + 1;
			} else if (c == '$' && sql.startsWith("${", i)) {
				int close = sql.indexOf('}', i + 2);
				String name = close < 0 ? null : sql.substring(i + 2, close);
				if (name != null && values.containsKey(name)) {
					out.append('?');
					args.add(values.get(name));
					i = close + 1;
				} else {
					out.append(c);
					i++;
				}
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}

	/**
	 * Replaces every known ${key} in the literal's text; returns null when none occurred, which
	 * tells bindParams to leave the literal alone.
	 */
	private String fillLiteral(String text, Map<String, String> values) {
		String filled = text;
		boolean found = false;
		for (Map.Entry<String, String> e : values.entrySet()) {
			String key = "${" + e.getKey() + "}";
			if (filled.contains(key)) {
				found = true;
				filled = filled.replace(key, e.getValue());
			}
		}
		return found ? filled : null;
	}
	/**
	 * Calls setModel on the target by reflection, passing this thread's model; reflection failures
	 * are printed and ignored.
	 */
	public void setObjModel(Object applyObjectService) {
		try {
			ClassUtil.invokeMethod(applyObjectService, "setModel", new Object[]{this.getModel()});
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The code is BM, then RandomStr.getRandomStr(6), then DateTime.getNowTime(); if that throws,
	 * six zeros take the place of the random part.
	 */
	public String getcode(){
		try {
			return "BM"+RandomStr.getRandomStr(6)+
					DateTime.getNowTime();
		} catch (Exception e) {
			e.printStackTrace();
			return "BM000000"+DateTime.getNowTime();
		}

	}
	
	
}
