/*
 * Servlet filter that passes every request straight through and does its work at startup. init
 * stores the Spring web application context and resource paths in SystemContext. readxml then
 * loads the mapping XML into the shared mapping collections and cached system settings, and
 * finally DB_Type is resolved from those mappings. The order matters because the DB_Type lookup
 * reads mappings that readxml fills.
 */
package com.teldavio.supper.until.filter;

import com.teldavio.supper.dto.Mapping;
import com.teldavio.supper.dto.SystemContext;
import com.teldavio.supper.until.javaclass.ClassUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ESBFilter implements Filter {

	protected FilterConfig filterConfig = null;
	
	public void destroy() {

	}

	
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		// There is no per-request handling; the request continues unchanged down the chain.
		chain.doFilter(request, response);
	
	}

	public void init(final FilterConfig filterConfig) throws ServletException {
		SystemContext.setAppicationContext(WebApplicationContextUtils.getWebApplicationContext(filterConfig.getServletContext()));

		//加载FILE路径
		SystemContext.Js_File_path = filterConfig.getServletContext().getRealPath("//jsp//");
		SystemContext.Jsp_File_path = filterConfig.getServletContext().getRealPath("//jsp//");
		SystemContext.css_File_path =filterConfig.getServletContext().getRealPath("//js//jq_easyui//themes//icon.css");
		SystemContext.jbpm_File_path =filterConfig.getServletContext().getRealPath("//fileInfo//jbpm");
		// Builds the classes directory path with forward slashes and a trailing slash; a real path
		// of C:\app\ gives C:/app/WEB-INF/classes/.
		SystemContext.xml_File_path = (filterConfig.getServletContext().getRealPath("/")+"WEB-INF\\classes").replace("\\", "/")+"/";
		SystemContext.updown_File_path =filterConfig.getServletContext().getRealPath("//fileInfo//updown");
		
		// Must run before SystemContext.getsysMapping is used below, since it fills the mappings
		// that lookup reads.
		readxml(SystemContext.xml_File_path+SystemContext.mapping_File);
		
		SystemContext.filterConfig = filterConfig;
		
		//如果数据库类型没有配置则写入mysql
		SystemContext.DB_Type = SystemContext.getsysMapping("DB_Type").getSystemValue();
		// Falls back to "mysql" when the mapping carries no value.
		SystemContext.DB_Type = SystemContext.DB_Type==null?"mysql":SystemContext.DB_Type;
	}
	
	
	
	
	/**
	 * Reads each mapping element of the given XML file into a Mapping. Each one is appended to
	 * ListsysMapping, indexed in listMapping by funcionId, and any recognised systemKey value is
	 * copied into a SystemContext field. A missing file is skipped silently; any read or parse
	 * error is rethrown as IllegalStateException naming the file.
	 */
	public void readxml(String xmlname){
		File f = new File(xmlname);
		if(!f.exists()) return;

		SAXReader reader = new SAXReader();
		Document doc = null;
		try{
			InputStream in = new FileInputStream(f);
			try{
				doc = reader.read(in);
			}finally{
				// Closes the stream even if parsing fails.
				in.close();
			}

			//根
			Element rootElement = doc.getRootElement(); 
			// Only direct children of the root named mapping are read.
			List listel = rootElement.selectNodes("mapping");
			Element element = null;
			for(Iterator iter = listel.iterator();iter.hasNext();){
				element = (Element)iter.next();
				//参数
				String paramid = element.attributeValue("paramid");
				String bean_name = element.attributeValue("beanname");
				//功能点
				String funcnum = element.attributeValue("funcnum");
				//系统设置参数
				String syskey = element.attributeValue("systemKey");
				String sysvalue = element.attributeValue("systemValue");
				//功能设置参数
				String funcionId = element.attributeValue("funcionId");
				String functionName = element.attributeValue("functionName");
				
				String commandindex = element.attributeValue("commandindex");
				
				Mapping sysMapping = new Mapping();
				//参数
				sysMapping.setParamid(paramid);
				sysMapping.setCommandindex(commandindex);
				//功能点
				sysMapping.setFuncnum(funcnum);
				//command中文名称
				sysMapping.setCommandindex(commandindex);
				//beanName
				sysMapping.setBeanname(bean_name);
				//系统设置
				sysMapping.setSystemKey(syskey);
				sysMapping.setSystemValue(sysvalue);
				//功能设置
				sysMapping.setFuncionId(funcionId);
				sysMapping.setFunctionName(functionName);

				//整理到方法集合中
				SystemContext.ListsysMapping.add(sysMapping);
				// A later element with the same funcionId replaces the earlier one here, while
				// ListsysMapping keeps both.
				SystemContext.listMapping.put(funcionId, sysMapping);
				
				//缓存系统参数
				if("SysVerCode".equals(syskey))
					SystemContext.SysVerCode = sysvalue;
				//缓存系统参数
				if("SysVerAdminCode".equals(syskey))
					SystemContext.SysVerAdminCode = sysvalue;
				
				// For each cached setting, a later element with the same systemKey overwrites the
				// earlier value.
				if("adminLoginURL".equals(syskey))
					SystemContext.adminLoginURL = sysvalue;
				
				if("adminMainURL".equals(syskey))
					SystemContext.adminMainURL = sysvalue;
				
				if("adminSystemName".equals(syskey)) 
					SystemContext.adminSystemName = sysvalue;
				
				if("userLoginURL".equals(syskey))
					SystemContext.userLoginURL = sysvalue;
				
				if("userMainURL".equals(syskey))
					SystemContext.userMainURL = sysvalue;
				
				if("userSystemName".equals(syskey)) 
					SystemContext.userSystemName = sysvalue;
				
				if("DB_Type".equals(syskey)) 
					SystemContext.DB_Type = sysvalue;
				
				// Unlike the other settings, every ClassUtil_famtstr value is appended, so repeats
				// accumulate.
				if("ClassUtil_famtstr".equals(syskey)) 
					ClassUtil.famtstr.add(sysvalue);
				
			}
		}catch(Exception e){
			throw new IllegalStateException("mapping.xml: "+xmlname, e);
		} 
	}

}
