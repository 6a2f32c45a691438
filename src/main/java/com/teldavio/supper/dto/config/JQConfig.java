/*
 * Configuration carrier for jQuery widgets and builder of the SQL that loads their rows. getSql
 * either passes through a hand-written sql statement or assembles a select from the table and
 * column-name fields, aliasing optional columns to the names checked, state, url, parent_id and
 * icon. children_config lets a node config point to the config for its child level. Both paths
 * consult SystemContext.DB_Type, so the same config yields different text when that value is
 * mysql.
 */
package com.teldavio.supper.dto.config;

import com.teldavio.supper.dto.SystemContext;

import java.util.HashMap;

/**
 * JQuery的一系列控件的配置传输类 A table: 所要查找的表名
 * B id_fieldname： id字段名称 C text_fieldname： 控件名称字段 D children_fieldname：
 * 是否继续联动或绑定子对象，如是，则值是子对象的表名 E state_fieldname： 节点展开状态，键值 closed , open F checked_fieldname：
 * 选中状态，键值 true , fale G iconcls_fieldname: 图标字段的id,如 easyui-xxx条件 H children_config:
 * 子节点的获取的配置 I parent_fieldname: 自身的父节点字段，构造树节点是需要 J sql: sql语句直接赋值
 * 
 */
public class JQConfig {

	public JQConfig() {

	}

	/**
	 * Direct-SQL form: with sql non-null, getSql returns that statement and skips the table,
	 * condition, order and optional-column fields; id and text still set the id and text column
	 * names.
	 */
	public JQConfig(String sql, String id, String text) {
		this.sql = sql;
		this.id_fieldname = id;
		this.text_fieldname = text;
	}

	/**
	 * Full table form; field initializers run before this body, so the attributes array still
	 * holds the default names until getAttributes rebuilds it.
	 */
	public JQConfig(String tablename, String id, String text, String parent, String url,
					 String iconcls, String children, String state, String checked, String selecttext,
						String order, String Condition, JQConfig config) {
		this.talbename = tablename;
		this.id_fieldname = id;
		this.text_fieldname = text;
		this.parent_fieldname = parent;
		this.url_fieldname = url;
		this.iconcls_fieldname = iconcls;
		this.children_fieldname = children;
		this.state_fieldname = state;
		this.checked_fieldname = checked;
		this.selecttext = selecttext;
		this.orderstr = order;
		this.condition = Condition;
		this.children_config = config;
	}
	
	private String code = null;
	private String orderstr = null;
	// 限制有查询出来的
	private String condition = null;
	// 编写Sql语句
	public String sql = null;
	// 表名，如是sql则无效
	private String talbename = null;
	// id字段，如是sql则无效
	private String id_fieldname = "id";
	// text字段，如是sql则无效
	private String text_fieldname = "text";
	// url字段，如是sql则无效
	private String url_fieldname = null;
	// 是否有子字段，即是否还需树形，如是，这值为子表名，值为"empty"时不查询该字段
	
	private String children_fieldname = "empty";
	// 是否展开的标识，如是sql则无效
	private String state_fieldname = null;
	// 是否选中的字段，如是sql则无效
	private String checked_fieldname = null;
	// 是否有icon标识，如是sql则无效
	private String iconcls_fieldname = null;

	private HashMap<String, String> icon_map = null;

	private String parent_fieldname = null;

	private String selecttext = null;
	// 子节点的配置(JQConfig)
	private JQConfig children_config = null;
	// 属性字段，如是sql则无效
	private String[] attributes = { this.id_fieldname, this.text_fieldname,this.children_fieldname,
			this.state_fieldname, this.checked_fieldname, this.iconcls_fieldname };

	/**
	 * Builds the query text from the current fields on each call; nothing is cached.
	 */
	public String getSql() {
		StringBuffer sbf = new StringBuffer();
		// A non-null sql wins over every table setting; on mysql it is wrapped as select * from
		// (sql) T, elsewhere it is returned unchanged.
		if (this.sql != null) {
			if ("mysql".equals(SystemContext.DB_Type)) {
				sbf.append(new StringBuilder("select *  from  (").append(this.sql).append(") T").toString());

			}else{
				sbf.append(this.sql);
			}
			return sbf.toString();
		} else {
			// Every column is qualified with the table alias eTempA and followed by a comma; the
			// constant 1 appended after the optional parts closes the list, so no optional column
			// needs to know whether it is last.
			sbf.append("select ");
			sbf.append(new StringBuilder("eTempA.").append(this
					.getId_fieldname()).append("  ,").toString());
			sbf.append(new StringBuilder("eTempA.").append(this
					.getText_fieldname()).append("  , ").toString());

			// Each optional column is added only when its name is non-null and non-empty, and it
			// gets a fixed alias in the result.
			if (this.getChecked_fieldname() != null
					&& this.getChecked_fieldname().length() > 0) {
				sbf.append(new StringBuilder("eTempA.").append(
						this.getChecked_fieldname()).append(" as checked, ")
						.toString());
			}
			if (this.getState_fieldname() != null
					&& this.getState_fieldname().length() > 0) {
				sbf.append(new StringBuilder("eTempA.").append(
						this.getState_fieldname()).append(" as  state  , ")
						.toString());
			}
			if (this.getUrl_fieldname() != null
					&& this.getUrl_fieldname().length() > 0) {
				sbf.append(new StringBuilder("eTempA.").append(
						this.getUrl_fieldname()).append(" as url , ")
						.toString());
			}

			if (this.getParent_fieldname() != null
					&& this.getParent_fieldname().length() > 0) {
				sbf.append(new StringBuilder("eTempA.").append(
						this.getParent_fieldname())
						.append(" as parent_id, ").toString());
			}

			if (this.getIconcls_fieldname() != null
					&& this.getIconcls_fieldname().length() > 0) {
				sbf.append(new StringBuilder("eTempA.").append(
						this.getIconcls_fieldname()).append(" as icon , ")
						.toString());
			}
			// The children column is also skipped when its name is the default marker "empty".
			if (this.getChildren_fieldname() != null
					&& this.getChildren_fieldname().length() > 0
					&& !"empty".equals(this.getChildren_fieldname())) {
				sbf.append(new StringBuilder("eTempA.").append(
						this.getChildren_fieldname()).append("  , ")
						.toString());
			}

			// selecttext is inserted verbatim, so it may hold several expressions or aliases of
			// its own.
			if (this.getSelecttext() != null
					&& this.getSelecttext().length() > 0) {
				sbf.append(new StringBuilder(" ").append(this.getSelecttext())
						.append(", ").toString());
			}
			// where 1=1 lets the condition be appended with a leading and. Example: table dept
			// with columns id and name and no options gives "select eTempA.id  ,eTempA.name  ,  1
			// from   dept eTempA  where 1=1 ".
			sbf.append(new StringBuilder(" 1 from   ").append(
					this.getTalbename()).append(" eTempA  where 1=1 ")
					.toString());

			if (this.getCondition() != null && this.getCondition().length() > 0) {
				sbf.append(new StringBuilder(" and ").append(this.getCondition())
						.toString());
			}
			// orderstr is appended as given after the where clause, so it has to include the order
			// by keywords itself.
			if(this.orderstr!=null&&this.orderstr.length()>0)
			{
				sbf.append(new StringBuilder("  ").append(this.orderstr).toString());
			}
			// Same mysql wrapping as the direct-SQL path, applied to the built statement.
			if ("mysql".equals(SystemContext.DB_Type)) {
				return new StringBuilder("select *  from  (").append(sbf.toString()).append(") T").toString();

			}else{
				return sbf.toString();
			}
			
		}
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getId_fieldname() {
		return this.id_fieldname;
	}

	public void setId_fieldname(String id_fieldname) {
		this.id_fieldname = id_fieldname;
	}

	public String getText_fieldname() {
		return text_fieldname;
	}

	public void setText_fieldname(String text_fieldname) {
		this.text_fieldname = text_fieldname;
	}

	public String getChildren_fieldname() {
		return children_fieldname;
	}

	public void setChildren_fieldname(String children_fieldname) {
		this.children_fieldname = children_fieldname;
	}

	public String getState_fieldname() {
		return state_fieldname;
	}

	public void setState_fieldname(String state_fieldname) {
		this.state_fieldname = state_fieldname;
	}

	public String getChecked_fieldname() {
		return checked_fieldname;
	}

	public void setChecked_fieldname(String checked_fieldname) {
		this.checked_fieldname = checked_fieldname;
	}

	public String getIconcls_fieldname() {
		return iconcls_fieldname;
	}

	public void setIconcls_fieldname(String iconcls_fieldname) {
		this.iconcls_fieldname = iconcls_fieldname;
	}

	/**
	 * Rebuilds the array from the current field values on every call, replacing anything passed to
	 * setAttributes; the order is id, text, children, state, checked, icon, and unset optional
	 * names appear as null.
	 */
	public String[] getAttributes() {
		String[] attributest = {this.id_fieldname, this.text_fieldname,this.children_fieldname,
				this.state_fieldname, this.checked_fieldname, this.iconcls_fieldname };
		this.attributes=attributest;
		return this.attributes;
	}

	public void setAttributes(String[] attributes) {
		this.attributes = attributes;
	}

	public String getTalbename() {
		return talbename;
	}

	public void setTalbename(String talbename) {
		this.talbename = talbename;
	}

	public JQConfig getChildren_config() {
		return children_config;
	}

	public void setChildren_config(JQConfig children_config) {
		this.children_config = children_config;
	}

	public String getParent_fieldname() {
		return parent_fieldname;
	}

	public void setParent_fieldname(String parent_fieldname) {
		this.parent_fieldname = parent_fieldname;
	}

	public HashMap<String, String> getIcon_map() {
		return icon_map;
	}

	public void setIcon_map(HashMap<String, String> icon_map) {
		this.icon_map = icon_map;
	}

	public String getOrderstr() {
		return orderstr;
	}

	public void setOrderstr(String orderstr) {
		this.orderstr = orderstr;
	}

	public String getUrl_fieldname() {
		return url_fieldname;
	}

	public void setUrl_fieldname(String url_fieldname) {
		this.url_fieldname = url_fieldname;
	}

	public String getSelecttext() {
		return selecttext;
	}

	public void setSelecttext(String selecttext) {
		this.selecttext = selecttext;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
