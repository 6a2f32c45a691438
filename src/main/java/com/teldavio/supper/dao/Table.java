/*
 * Maps a JavaBean class to one database table and produces complete SQL text for it, writing
 * values straight into the statement instead of binding them. The constructor calls init, which
 * inspects the bean's writable properties once and caches SQL prefixes with ? placeholders in a
 * TableCache. The create*Sql methods then read property values by reflection, turn each into text
 * with toHoldValue, and splice them into the cached prefix with fillHolds in property order. The
 * setters do not touch the cached SQL until init runs again.
 */
package com.teldavio.supper.dao;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.teldavio.supper.dto.SystemContext;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.jdbc.core.RowMapper;

@SuppressWarnings({ "unchecked", "hiding", "rawtypes" })
public class Table <T,PK>{
	// Holds the SQL prefixes and reflection handles built by init; each placeholder is a bare ? or
	// a quoted '?' chosen by getHoldFlag, and properties fixes the order in which values must be
	// supplied.
	class TableCache
	{
		private String insertSqlPrefix=null;
		private String deleteSqlPrefix=null;
		private String updateSqlPrefix=null;
		private String searchSqlPrefix=null;
		private String searchByIDSqlPrefix=null;
		private String countSqlPrefix=null;
		private String countByConditionSqlPrefix=null;
		private List<PropertyDescriptor> properties=null;
		private PropertyDescriptor keyDescriptor=null;
		private Method keySetMethod=null;
		private Method keyGetMethod=null;
		
		
		public TableCache(){
		}

		public String getInsertSqlPrefix() {
			return insertSqlPrefix;
		}
		public void setInsertSqlPrefix(String insertSqlPrefix) {
			this.insertSqlPrefix = insertSqlPrefix;
		}
		public String getDeleteSqlPrefix() {
			return deleteSqlPrefix;
		}
		public void setDeleteSqlPrefix(String deleteSqlPrefix) {
			this.deleteSqlPrefix = deleteSqlPrefix;
		}
		public String getUpdateSqlPrefix() {
			return updateSqlPrefix;
		}
		public void setUpdateSqlPrefix(String updateSqlPrefix) {
			this.updateSqlPrefix = updateSqlPrefix;
		}
		public List<PropertyDescriptor> getProperties() {
			return properties;
		}
		public void setProperties(List<PropertyDescriptor> properties) {
			this.properties = properties;
		}
		public Method getKeySetMethod() {
			return keySetMethod;
		}
		public void setKeySetMethod(Method keySetMethod) {
			this.keySetMethod = keySetMethod;
		}
		public Method getKeyGetMethod() {
			return keyGetMethod;
		}
		public void setKeyGetMethod(Method keyGetMethod) {
			this.keyGetMethod = keyGetMethod;
		}
		public PropertyDescriptor getKeyDescriptor() {
			return keyDescriptor;
		}

		public void setKeyDescriptor(PropertyDescriptor keyDescriptor) {
			this.keyDescriptor = keyDescriptor;
		}		
		public String getSearchSqlPrefix() {
			return searchSqlPrefix;
		}
		public void setSearchSqlPrefix(String searchSqlPrefix) {
			this.searchSqlPrefix = searchSqlPrefix;
		}
		public String getSearchByIDSqlPrefix() {
			return searchByIDSqlPrefix;
		}
		public void setSearchByIDSqlPrefix(String searchByIDSqlPrefix) {
			this.searchByIDSqlPrefix = searchByIDSqlPrefix;
		}
		public String getCountSqlPrefix() {
			return countSqlPrefix;
		}
		public void setCountSqlPrefix(String countSqlPrefix) {
			this.countSqlPrefix = countSqlPrefix;
		}
		public String getCountByConditionSqlPrefix() {
			return countByConditionSqlPrefix;
		}
		public void setCountByConditionSqlPrefix(String countByConditionSqlPrefix) {
			this.countByConditionSqlPrefix = countByConditionSqlPrefix;
		}		
	}
	
	
	//Bean Class对象．
	private Class<?> beanClass=null;    // T.class
	
	//Spring 查询接口实现类  实现函数 ResultSet rs, int row
	private RowMapper rowMapper=null;	// sping的查询接口
	
	//数据库表名
	private String tableName=null;    // 表名
	
	//表的键字段
	private String tableKey=null;    // 主键
	
	//主键是否由系统生成   　真：　系统生成
	private boolean autoGeneratePK=false;   // 主键自动维护
	
	//日期格式
	private SimpleDateFormat dateFormat=null;   // 时间格式
	
	//缓存对象
	private TableCache cache=null;   
	
	//构造函数
	public Table(Class<T> beanClass , RowMapper rowMapper, String tableName, String tableKey, boolean autoGeneratePK, SimpleDateFormat dateFormat)
	{	
		this.beanClass=beanClass;   // T class　对象
		this.rowMapper=rowMapper;
		this.tableName=tableName;
		this.tableKey=tableKey;
		this.autoGeneratePK=autoGeneratePK;
		this.dateFormat=dateFormat;
		// init must run last, because it reads beanClass, tableName, tableKey and autoGeneratePK
		// to build the cache.
		init();
	}
	
	//构造函数			默认生成主键
	public Table(Class<T> beanClass ,  RowMapper rowMapper, String tableName, String tableKey)
	{
		// Defaults to a generated key, so the key column is left out of the insert columns and the
		// update set list, and to second-precision datetime text.
		this(beanClass,  rowMapper, tableName, tableKey, true, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		
	}
	
	//初始化
	public void init()
	{
		// init replaces the whole cache, so calling it again after the setters rebuilds every
		// prefix.
		cache=new TableCache();  // 缓存对象
		BeanWrapper beanWrapper=null;
		// beanClass needs an accessible no-argument constructor; instantiation failures surface as
		// IllegalArgumentException.
		try {
			//创建bean对象包装类
			beanWrapper = new BeanWrapperImpl(beanClass.newInstance());  // beanClass 为 T  T的对象的封装
		} catch (InstantiationException e1) {
			throw new IllegalArgumentException(e1);
		} catch (IllegalAccessException e1) {
			throw new IllegalArgumentException(e1);
		}
		
		//获得主键的描述（bean的每个属性都有一个PropertyDescriptor的描述）
		cache.setKeyDescriptor(beanWrapper.getPropertyDescriptor(tableKey));
		// The key descriptor is looked up from tableKey as a bean property name; properties starts
		// empty and collects each writable property, skipping the key only when autoGeneratePK is
		// set, compared case-insensitively.
		cache.setProperties(new ArrayList<PropertyDescriptor>());
		
		//获得bean的描述
		for(PropertyDescriptor descriptor: beanWrapper.getPropertyDescriptors())
		{	//属性名
			String name=descriptor.getName();  // 字段名称
			// Read-only properties, such as the class property that comes from getClass, are
			// skipped, so they never become columns.
			if(beanWrapper.isWritableProperty(name)){  // 注意：readonly
				if(!getAutoGeneratePK() || name.compareToIgnoreCase(getTableKey()) != 0) { //如果不是系统维护主键则不添加主键
					cache.getProperties().add(descriptor);
				}
			}
		}
		
		//得到主键的get和set方法
		cache.setKeyGetMethod(cache.getKeyDescriptor().getReadMethod());
		cache.setKeySetMethod(cache.getKeyDescriptor().getWriteMethod());
		
		//构建 delete 前缀好的sql语句
		cache.setDeleteSqlPrefix(new StringBuilder("delete from ").append(tableName).append(" where ").append(tableKey).append("=").append(getHoldFlag(cache.getKeyDescriptor())).toString());
		
		//构建 查询前缀好的sql语句
		cache.setSearchByIDSqlPrefix(new StringBuilder("select * from ").append(tableName).append(" where ").append(tableKey).append("=").append(getHoldFlag(cache.getKeyDescriptor())).toString());
		// The search and count-by-condition prefixes end with "where " so that the caller can
		// append the condition.
		cache.setSearchSqlPrefix(new StringBuilder("select * from ").append(tableName).append(" where ").toString());
		
		//构建 count 前缀好的sql语句
		cache.setCountSqlPrefix(new StringBuilder("select count(1) from ").append(tableName).toString());
		cache.setCountByConditionSqlPrefix(new StringBuilder("select count(1) from ").append(tableName).append(" where ").toString());
		
		//构建insert前缀好的sql语句
		StringBuffer tempColumns=new StringBuffer();
		StringBuffer tempValueHolds=new StringBuffer();

		// The insert prefix lists columns and placeholders in cache property order; for a String
		// name and an int age it is like insert into user(name,age) values ('?',?), and
		// createInsertSql fills them in that same order.
		for(PropertyDescriptor descriptor: cache.getProperties())
		{	//属性名
			String name=descriptor.getName();
			if(beanWrapper.isWritableProperty(name)){ // 注意　readonly
				if(!getAutoGeneratePK() || name.compareToIgnoreCase(getTableKey()) != 0) { //如果不是系统维护主键则不添加主键
					tempColumns.append(name).append(",");
					tempValueHolds.append(getHoldFlag(descriptor)).append(",");
				}
			}
		}
		// With no qualifying properties the buffers are empty and substring(0, -1) throws
		// StringIndexOutOfBoundsException, so at least one writable non-key property is required.
		cache.setInsertSqlPrefix(new StringBuilder("insert into ").append(tableName).append("(").append(tempColumns.substring(0, tempColumns.length()-1)).append(") values (").append(tempValueHolds.substring(0, tempValueHolds.length()-1)).append(")").toString());
		
		//构建update前缀好的sql语句
		StringBuffer tempColumns2=new StringBuffer();
		for(PropertyDescriptor descriptor: cache.getProperties())
		{	//属性名
			String name=descriptor.getName();
			if(beanWrapper.isWritableProperty(name)){ // 注意　readonly
				if(!getAutoGeneratePK() || name.compareToIgnoreCase(getTableKey()) != 0) { //如果不是系统维护主键则不添加主键
					tempColumns2.append(name).append("=").append(getHoldFlag(descriptor)).append(",");
				}
			}
			
		}
		// The update prefix ends with the key's placeholder, so it has one more ? than there are
		// properties; when autoGeneratePK is false, the key also appears in the set list.
		cache.setUpdateSqlPrefix(new StringBuilder("update ").append(tableName).append(" set ").append(tempColumns2.substring(0,tempColumns2.length()-1)).append(" where ").append(tableKey).append("=").append(getHoldFlag(cache.getKeyDescriptor())).toString());
	}
	
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getTableKey() {
		return tableKey;
	}
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}
	public boolean getAutoGeneratePK() {
		return autoGeneratePK;
	}
	public void setAutoGeneratePK(boolean autoGeneratePK) {
		this.autoGeneratePK = autoGeneratePK;
	}
	public SimpleDateFormat getDateFormat() {
		return dateFormat;
	}
	public void setDateFormat(SimpleDateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}
	public TableCache getCache() {
		return cache;
	}
	public void setCache(TableCache cache) {
		this.cache = cache;
	}
	public Class<?> getBeanClass() {
		return beanClass;
	}
	public void setBeanClass(Class<?> beanClass) {
		this.beanClass = beanClass;
	}
	
	
	public RowMapper getRowMapper() {
		return rowMapper;
	}

	public void setRowMapper(RowMapper rowMapper) {
		this.rowMapper = rowMapper;
	}

	//设置主键
	public T setID(T instance,Object value)   //动态设置键的值
	{
		try {
			// Reflection errors are printed and swallowed, so on failure the same instance comes
			// back without its key set.
			this.cache.getKeySetMethod().invoke(instance, value);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return instance;
	}
	
	//根据对象得到主键的值
	@SuppressWarnings({ "rawtypes", "unused" })
	public PK getPK(T instance)
	{
		PK pkValuePk=null;
		// Passing null as the argument array calls the getter with no arguments; on reflection
		// errors the stack trace is printed and null is returned.
		try {
			// 主键返回
			pkValuePk = (PK)this.cache.getKeyGetMethod().invoke(instance, null);  // instance 相当于 T instance
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return pkValuePk;
	}
	
	//创建insert sql语句
	@SuppressWarnings("unused")
	public String createInsertSql(T instance)
	{
		//创建前缀好的sql语句
		String sql=this.cache.getInsertSqlPrefix();

		//替换属性值到sql语句中
		List<String> values=new ArrayList<String>();
		for(PropertyDescriptor descriptor: this.cache.getProperties())
		{	//属性名
			// If the getter call throws one of the caught exceptions, ? is kept as the value, so
			// the list still has one entry per placeholder.
			String value="?";
			try {
				// A null property value makes toHoldValue throw NullPointerException, which none
				// of these catch blocks handle.
				value=toHoldValue(descriptor, descriptor.getReadMethod().invoke(instance, null));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			values.add(value);
		}
		
		return fillHolds(sql, values);
	}
	
	//创建update sql语句
	public String createUpdateSql(T instance)
	{
		//创建前缀好的sql语句
		String sql=this.cache.getUpdateSqlPrefix();
		
		//替换属性值到sql语句中
		List<String> values=new ArrayList<String>();
		for(PropertyDescriptor descriptor: this.cache.getProperties())
		{	//属性名
			String value="?";
			try {
				value=toHoldValue(descriptor, descriptor.getReadMethod().invoke(instance, null));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			values.add(value);
		}
		
		//替换主键值到where条件中
		values.add(toHoldValue(this.cache.getKeyDescriptor(), getPK(instance)));
		// The key value goes after all property values, so it lands in the where placeholder,
		// which is the last ? in the prefix.
		return fillHolds(sql, values);
	}
	
	//创建delete sql语句
	public String createDeleteSql(T instance)
	{
		//创建前缀好的sql语句
		String sql=this.cache.getDeleteSqlPrefix();
		
		//替换主键值到where条件中
		return fillHolds(sql, Collections.singletonList(toHoldValue(this.cache.getKeyDescriptor(), getPK(instance))));
	}
	
	//创建delete sql语句
	public String createDeleteSqlByPKValue(PK pkValue)
	{
		//创建前缀好的sql语句
		String sql=this.cache.getDeleteSqlPrefix();
		
		//替换主键值到where条件中
		return fillHolds(sql, Collections.singletonList(toHoldValue(this.cache.getKeyDescriptor(), pkValue)));
	}
	
	//创建查询sql语句
	public String createSearchSqlByPKValue(PK pkValue)
	{
		//创建前缀好的sql语句
		String sql=this.cache.getSearchByIDSqlPrefix();
		
		//替换主键值到where条件中
		return fillHolds(sql, Collections.singletonList(toHoldValue(this.cache.getKeyDescriptor(), pkValue)));
	}
	
	//创建查询sql语句
	public String createSearchSqlByCondition(String condition)
	{
		//创建前缀好的sql语句
		String sql=this.cache.getSearchSqlPrefix();
		
		//追加查询条件
		return sql + condition;
	}
	
	//创建查询count的sql语句
	public String createCountSql()
	{
		//创建前缀好的sql语句
		String sql=this.cache.getCountSqlPrefix();
		
		return sql;
	}
	
	//创建查询count的sql语句
	public String createCountSqlByCondition(String condition)
	{
		//创建前缀好的sql语句
		String sql=this.cache.getCountByConditionSqlPrefix();
		
		// The condition text is appended verbatim after where, with no escaping; for example,
		// createCountSqlByCondition("age>1") gives select count(1) from user where age>1.
		return sql + condition;
	}
	
	//将值转换为sql文本，日期按表的日期格式，引号内的单引号加倍（mysql 的反斜杠也加倍）
	private String toHoldValue(PropertyDescriptor descriptor, Object value)
	{
		// Date values, including subclasses, are formatted with dateFormat; any other value uses
		// toString.
		String text=value instanceof Date?dateFormat.format((Date) value):value.toString();
		text="mysql".equals(SystemContext.DB_Type)?text.replace("\\", "\\\\"):text;
		// For example, the text it's becomes it''s, and filled into a quoted '?' placeholder it
		// reads 'it''s'.
		return isNeedWrapQuotes(descriptor)?text.replace("'", "''"):text;
	}
	
	//按顺序将值填入sql语句的占位符
	private String fillHolds(String sql, List<String> values)
	{
		// Searches the original sql rather than the result, so a ? inside an inserted value is
		// never taken as a placeholder. Values beyond the last placeholder are dropped, and
		// placeholders left without values stay as ?. Example: sql a=? and b='?' with values 1 and
		// x gives a=1 and b='x'.
		StringBuilder result=new StringBuilder();
		int start=0;
		for(String value: values)
		{
			int index=sql.indexOf('?', start);
			if(index<0)
			{
				break;
			}
			result.append(sql, start, index).append(value);
			start=index+1;
		}
		result.append(sql.substring(start));
		return result.toString();
	}
	
	//需要引号的字段
	private String getHoldFlag(PropertyDescriptor descriptor)  // PropertyDescriptor
	{
		//字符串和日期用'?'，其它用?
		return isNeedWrapQuotes(descriptor)?"'?'":"?";
	}
	
	
	private boolean isNeedWrapQuotes(PropertyDescriptor descriptor)
	{
		//String和Date类型需要引号标注
		String type=descriptor.getPropertyType().getSimpleName();
		// Types match by simple name, ignoring case, so java.sql.Date also counts while
		// java.sql.Timestamp does not.
		if(type.compareToIgnoreCase("String")==0)
		{
			return true;
		}
		if(type.compareToIgnoreCase("Date")==0)
		{
			return true;
		}
		return false;
	}
}
