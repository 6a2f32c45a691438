/*
 * Spring JDBC data access bean that runs raw SQL through the JdbcTemplate built on the injected
 * data source: queries, single and batch updates, DDL and paged reads. Each method catches
 * DataAccessException and rethrows it as HSKDBException with code "100000" and a message naming
 * the failed operation. Paging first derives a count query with countQuery. It then rewrites the
 * page query for the database named in SystemContext.DB_Type, handling "mysql" and "SQLServer".
 */
package com.teldavio.supper.dao.imp;

import com.teldavio.exception.HSKDBException;
import com.teldavio.supper.dao.IBaseJdbcDao;
import com.teldavio.supper.dto.SystemContext;
import com.teldavio.supper.dto.comm.PagerModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.object.BatchSqlUpdate;
import org.springframework.stereotype.Service;

@Service("jdbcDao")
public class JDBCDao extends JdbcDaoSupport implements IBaseJdbcDao {

	/*
	 * 将Spring注入功能封装，访问私有变量以供使用
	 */
	@Override
	@Resource(name = "dataSource")
	public void setSuperDataSource(DataSource dataSource) {
		// The data source injected by name goes to JdbcDaoSupport, which creates the JdbcTemplate
		// that every method here uses.
		super.setDataSource(dataSource);
	}

	public JDBCDao() {
	}

	/*
	 * 	通过JdbcTemplate执行查询SQL
	 */
	public List query(String sql) throws HSKDBException {
		try {
			// Each row comes back as a map from column name to value.
			return this.getJdbcTemplate().queryForList(sql);
		} catch (DataAccessException e) {
			throw new HSKDBException("100000", "查询出错", e);
		}
	}

	/*
	 * 仅执行单条update操做
	 */
	public void update(String sql, Object[] args) throws HSKDBException {
		try {
			this.getJdbcTemplate().update(sql, args);
		} catch (DataAccessException e) {
			throw new HSKDBException("100000", "更新处理出错", e);
		}
	}

	/*
	 * 批量执行SQL语句
	 */
	public void update(String[] sqls) throws HSKDBException {
		try {
			this.getJdbcTemplate().batchUpdate(sqls);
		} catch (DataAccessException e) {
			throw new HSKDBException("100000", "批处理出错", e);
		}
	}

	public void batchUpdate(List list) throws HSKDBException {
		try {
			// Each element is cast to String. A non-String element throws ClassCastException,
			// which is not wrapped, because only DataAccessException is caught.
			String[] sqls = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				sqls[i] = (String) list.get(i);
			}
			this.getJdbcTemplate().batchUpdate(sqls);
		} catch (DataAccessException e) {
			throw new HSKDBException("100000", "批处理出错", e);
		}
	}

	/**
	 *
	 * <p>Title: batchUpdateByParam</p>
	 * <p>Description: 带参数的一次执行一条多行插入数据</p>
	 * @参数 sql 执行的预编SQL
	 * @参数 list Object[]的列表参数
	 * @参数 sqlTypes
	 * 	java.sqlTypes 标识sql列的类型,
	 * 	比如是java.sql.Types.INTEGER；
	 * 	java.sql.Types.TIMESTAMP;
	 * 	java.sql.Types.VARCHAR等。
	 * @throws HSKDBException
	 */
	public int[] batchUpdateByParam(String sql, final List list, final int[] sqlTypes) throws HSKDBException {
		try {
			BatchPreparedStatementSetter setter = new BatchPreparedStatementSetter() {
				// 参数赋值
				public void setValues(PreparedStatement ps, int i) throws SQLException {
					// Row i of the batch is the i-th Object[] in the list. Its values bind to
					// 1-based placeholders, and sqlTypes must have at least as many entries as
					// each row, indexed the same way.
					Object[] obj = (Object[]) list.get(i);
					for (int j = 0; j < obj.length; j++) {
						ps.setObject(j + 1, obj[j], sqlTypes[j]);
					}
				}

				// 设置执行批次
				public int getBatchSize() {
					// The batch size equals the list size, so all rows go in one batch; the
					// returned array holds one update count per row.
					return list.size();
				}
			};
			return getJdbcTemplate().batchUpdate(sql, setter);
		} catch (DataAccessException e) {
			throw new HSKDBException("100000", "批处理出错", e);
		}
	}

	/**
	 *
	 * <p>Title: batchSqlUpdate</p>
	 * <p>Description: 带参数的多条数据插入，一次执行多条</p>
	 * @参数 sql 执行的预编SQL
	 * @参数 list Object[]的列表参数
	 * @参数 sqlTypes java.sqlTypes 标识sql列的类型
	 * @throws HSKDBException
	 */
	public void batchSqlUpdate(String sql, final List list, final int[] sqlTypes) throws HSKDBException {
		try {
			BatchSqlUpdate bsu = new BatchSqlUpdate(this.getDataSource(), sql);
			// Rows are queued and sent every 100 updates, and flush sends the remainder. For
			// example, 250 rows go out as batches of 100, 100 and 50.
			bsu.setBatchSize(100);
			bsu.setTypes(sqlTypes);
			for (int i = 0; i < list.size(); i++) {
				bsu.update((Object[]) list.get(i));
			}
			bsu.flush();
		} catch (DataAccessException e) {
			throw new HSKDBException("100000", "批处理出错", e);
		}
	}

	public void update(String sql) throws HSKDBException {
		try {
			this.getJdbcTemplate().update(sql);
		} catch (DataAccessException e) {
			throw new HSKDBException("100000", "更新或删除处理出错", e);
		}
	}

	/**
	 * 执行DDL语句
	 * <p>Title: execute</p>
	 * <p>Description: </p>
	 * @参数 sql
	 */
	public void execute(String sql) throws HSKDBException {
		try {
			this.getJdbcTemplate().execute(sql);
		} catch (DataAccessException e) {
			throw new HSKDBException("100000", "执行DDL语句处理出错", e);
		}
	}

	/**
	 *
	 * <p>Title: findByPage</p>
	 * @param sql
	 * @param offset
	 * @param pageSize
	 * @return
	 * @throws HSKDBException
	 */
	public PagerModel findByPage(String sql, Object[] datas, int offset, int pageSize) throws HSKDBException {
		return this.findByPage(sql, datas, null, null, offset, pageSize);
	}

	/**
	 *
	 * <p>Title: findByPage</p>
	 * <p>Description: </p>
	 * @参数 sql 根据sql语句查询分页
	 * @参数 datas 对象参数数组
	 * @参数 types 数据类型数组（null时不指定数据类型）
	 * @参数 offset 页码
	 * @参数 pageSize 页大小
	 * @return
	 * @throws HSKDBException
	 */
	public PagerModel findByPage(String sql, Object[] datas, int[] types, int offset, int pageSize)
			throws HSKDBException {
		return this.findByPage(sql, datas, types, null, offset, pageSize);
	}

	/**
	 * 分页数据
	 * <p>Title: findByPage</p>
	 * <p>Description: </p>
	 * @参数 sql SQL语句
	 * @参数 datas 传入SQL参数
	 * @参数 types java.sql.Types数据类型
	 * @参数 elementType 泛型
	 * @参数 offset 页索引
	 * @参数 pageSize 页大小
	 * @return PagerModel
	 * @throws HSKDBException
	 */
	public PagerModel findByPage(String sql, Object[] datas, int[] types, Class elementType, int offset, int pageSize)
			throws HSKDBException {
		PagerModel pm = new PagerModel();
		// 获取总记录数
		String countHql = this.countQuery(sql);
		Integer total = 0;
		// The count query gets the same parameters as the page query; types are applied only when
		// datas is present.
		if (datas != null) {
			if (types != null) {
				total = this.getJdbcTemplate().queryForInt(countHql, datas, types);
			} else {
				total = this.getJdbcTemplate().queryForInt(countHql, datas);
			}
		} else {
			total = this.getJdbcTemplate().queryForInt(countHql);
		}
		pm.setTotal(total);
		// 获取当前页数据列表
		List list_obj = new ArrayList();
		// offset is a 1-based page number, and 0 is treated as page 1.
		offset = offset == 0 ? 1 : offset;
		if ("mysql".equals(SystemContext.DB_Type)) {
			// For mysql, the query is wrapped in a subquery and LIMIT is added; offset 3 with
			// pageSize 10 gives "LIMIT 20,10", which returns rows 21 to 30.
			String pageStr = new StringBuilder().append("select sys_tempp.* from ( ").append(sql)
					.append(" )  sys_tempp LIMIT ").append(pageSize * (offset - 1)).append(",").append(pageSize)
					.toString();
			if (datas != null) {
				if (types != null) {
					if (elementType != null) {
						list_obj = this.getJdbcTemplate().queryForList(pageStr, datas, types, elementType);
					} else {
						list_obj = this.getJdbcTemplate().queryForList(pageStr, datas, types);
					}
				} else {
					if (elementType != null) {
						list_obj = this.getJdbcTemplate().queryForList(pageStr, datas, elementType);
					} else {
						list_obj = this.getJdbcTemplate().queryForList(pageStr, datas);
					}
				}
			} else {
				if (elementType != null) {
					list_obj = this.getJdbcTemplate().queryForList(pageStr, elementType);
				} else {
					list_obj = this.getJdbcTemplate().queryForList(pageStr);
				}
			}
		} else if ("SQLServer".equals(SystemContext.DB_Type)) {
			// For SQLServer, rows are numbered with row_number(). Offset 2 with pageSize 10 keeps
			// rows whose _num is greater than 10 and at most 20.
			int beginRowsNum = (offset - 1) * pageSize;// 起始行数
			int endRowsNum = offset * pageSize;// 结束行数
			String strQuerySqlTemp = sql.toUpperCase();
			int orderSite = strQuerySqlTemp.indexOf("ORDER BY");
			// An ORDER BY is required here; without one, orderSite is -1 and substring throws. The
			// first six characters are skipped, so the SQL must start with the six-letter select
			// keyword, and the order clause moves into over(...).
			String sql1 = sql.substring(6, orderSite);
			String orderSql = sql.substring(orderSite + 8);
			StringBuilder sbSql = new StringBuilder();
			sbSql.append("select * from (");
			sbSql.append("SELECT row_number() over(order by ").append(orderSql).append(") as _num,").append(sql1)
					.append(") as table1 where _num>").append(beginRowsNum).append(" and _num<=").append(endRowsNum);
			String strQuerySql = sbSql.toString();
			if (elementType != null) {
				list_obj = this.getJdbcTemplate().queryForList(strQuerySql, elementType);
			} else {
				list_obj = this.getJdbcTemplate().queryForList(strQuerySql);
			}
		}
		// For any other DB_Type the rows list stays empty, while the total has still been set.
		pm.setRows(list_obj);
		return pm;
	}

	public PagerModel findByPage(String sql, Object[] datas) throws HSKDBException {
		return this.findByPage(sql, datas, SystemContext.getOffset(), SystemContext.getPageSize());// 分页动态获取数据，设置好分页的总行数
	}

	public PagerModel findByPage(String sql) throws HSKDBException {
		return this.findByPage(sql, null, SystemContext.getOffset(), SystemContext.getPageSize());// 分页动态获取数据，设置好分页的总行数
	}

	/**
	 *
	 * <p>Title: countQuery</p>
	 * <p>Description: </p>
	 * @参数 sql
	 * @return
	 * @throws HSKDBException
	 */
	public String countQuery(String sql) throws HSKDBException {
		// For mysql and for any unrecognised type, the whole statement is wrapped as a subquery
		// named sysT.
		if ("mysql".equals(SystemContext.DB_Type)) {
			return new StringBuilder().append("select count(*) as total  from ( ").append(sql).append(" ) sysT")
					.toString();
		} else if ("SQLServer".equals(SystemContext.DB_Type)) {
			String strQuerySqlTemp = sql.toUpperCase();
			// SQL Server rejects ORDER BY in a derived table without TOP, so the text is cut at
			// the first "ORDER"; if none is found, indexOf returns -1 and substring throws. The
			// kept part is upper-cased.
			int orderSite = strQuerySqlTemp.indexOf("ORDER");
			strQuerySqlTemp = strQuerySqlTemp.substring(0, orderSite);
			return new StringBuilder().append("select count(*) as total  from ( ").append(strQuerySqlTemp)
					.append(" ) sysT").toString();
		} else {
			return new StringBuilder().append("select count(*) as total  from ( ").append(sql).append(" ) sysT")
					.toString();
		}
	}

}
