/*
 * Servlet filter that sets request encoding, publishes paging parameters, and redirects requests
 * without a logged-in session to a configured login page. init does the same startup loading as
 * ESBFilter, but keys the mapping XML by commandindex and then overlays commands found through
 * CommandIndex annotations on Spring beans. Per request, doFilter puts page and limit into
 * SystemContext and clears them in a finally block. It then chooses pass-through or redirect from
 * the logonStrings, includeStrings, pFilter and redirectPath init parameters.
 */
package com.teldavio.supper.until.filter;

import com.teldavio.supper.dto.Mapping;
import com.teldavio.supper.dto.SystemContext;
import com.teldavio.supper.until.javaclass.ClassUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.http.HttpSession;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class PagerFilter implements Filter {

	/**
	 * Encoding from the "encoding" init parameter; may be null.
	 */
	protected String encoding = null;
	/**
	 * When true, the configured encoding is applied even if the request already declares one.
	 */
	protected boolean ignore = true;
	protected FilterConfig filterConfig = null;
	
	public void destroy() {

	}

	
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		
		// Applies the configured encoding whenever ignore is set or the request has none of its
		// own; the response gets the same value.
		if(ignore||(request.getCharacterEncoding()==null)){
			String encoding = selectEncoding(request);
			if(encoding != null){
				request.setCharacterEncoding(encoding);
			}
			response.setCharacterEncoding(encoding);
		}
		
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// Invalid or missing page and limit fall back to 0 and 20. The values are also copied to
		// request attributes for views.
		SystemContext.setOffset(getOffset(httpRequest));
		SystemContext.setPageSize(getPageSize(httpRequest));
		request.setAttribute("page", SystemContext.getOffset());
		request.setAttribute("limit", SystemContext.getPageSize());
		request.setAttribute("selTab", request.getAttribute("selTab"));
		
		/*
		 * 过滤
		 */
		String logonStrings = SystemContext.filterConfig.getInitParameter("logonStrings");
		String includeStrings = SystemContext.filterConfig.getInitParameter("includeStrings");
		String pFilter =  SystemContext.filterConfig.getInitParameter("pFilter");
		// Checking is on unless pFilter is configured to something other than "true".
		pFilter = pFilter==null?"true":pFilter;
		HttpServletRequest  httpreq = (HttpServletRequest)request;
		String redirectPath = httpreq.getContextPath()+SystemContext.filterConfig.getInitParameter("redirectPath");
		
		// Both logonStrings and includeStrings must be configured, since split is called on them
		// directly.
		String[] logonList = logonStrings.split(";");
		String[] includeList = includeStrings.split(";");
		
		HttpServletResponseWrapper wrapper = new HttpServletResponseWrapper((HttpServletResponse)response);
		HttpSession session = httpreq.getSession();
		Object sessionBackUser = session==null?null:session.getAttribute("backAcccount");
		Object sessionUser = session==null?null:session.getAttribute("sessionUser");
		
		try{
			//以防万一判断登陆后 跳转
		if((sessionBackUser==null&&sessionUser==null)&&"true".equals(pFilter)){
   			// Paths that contain no includeStrings entry are not protected and pass through.
   			if(!isContains(httpreq.getRequestURI(),includeList)){
   				chain.doFilter(request, response);
   				return ;
   			}
			
   			//剥离请求的是 doService.htm（判断）
   			if(httpreq.getRequestURI().indexOf("doService.htm")==-1){
   				//其他的判断是不是登陆方法
   				if(isLogon(httpreq.getRequestURI(),logonList)){
   					//不跳转
    				chain.doFilter(request, response);
    			}else{
    				// A protected non-service path that is not a logon path is redirected to the
    				// context path plus redirectPath.
    				wrapper.sendRedirect(redirectPath);
    			}
   			}else{
   				//提取 service
   				String UrlStr = request.getParameter("url");
   				String ServiceName = request.getParameter("service");
   				if(UrlStr==null){
   					ServiceName = ServiceName==null?"":ServiceName;
   					//登陆方法判断
   					if(isLogon(ServiceName,logonList)){
   	   					//不跳转
   	    				chain.doFilter(request, response);
   	    			}else{//跳转
   	    				wrapper.sendRedirect(redirectPath);
   	    			}
   				}
   				else if(isLogon(UrlStr,logonList)){
 					//不跳转
  				chain.doFilter(request, response);
  				}else{//跳转
  				wrapper.sendRedirect(redirectPath);
  				}
   				
   			
   			}
    		
    		
		}else{
			chain.doFilter(request, response);
			return ;	
		}
		
		}finally{
			
			// Runs after pass-through, redirect or an exception alike, so the paging values set
			// above do not outlive this request.
			SystemContext.removeOffset();
			SystemContext.removePageSize();
		}
		/***************过滤结束***************/
		
		
		
		
	}

	/**
	 * Order matters. readxml fills listMapping first, then initListMapping puts annotated commands
	 * into the same map, so an annotation overrides an XML entry with the same commandindex.
	 * DB_Type is read only after the mappings exist.
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		
		SystemContext.setAppicationContext(WebApplicationContextUtils.getWebApplicationContext(filterConfig.getServletContext()));

		//加载FILE路径
		SystemContext.Js_File_path = filterConfig.getServletContext().getRealPath("//jsp//");
		SystemContext.Jsp_File_path = filterConfig.getServletContext().getRealPath("//jsp//");
		SystemContext.css_File_path =filterConfig.getServletContext().getRealPath("//js//jq_easyui//themes//icon.css");
		SystemContext.jbpm_File_path =filterConfig.getServletContext().getRealPath("//fileInfo//jbpm");
		SystemContext.xml_File_path = (filterConfig.getServletContext().getRealPath("/")+"WEB-INF\\classes").replace("\\", "/")+"/";
		SystemContext.updown_File_path =filterConfig.getServletContext().getRealPath("//fileInfo//updown");
		
		readxml(SystemContext.xml_File_path+SystemContext.mapping_File);
		
		initListMapping();
		SystemContext.filterConfig = filterConfig;
		
		encoding = filterConfig.getInitParameter("encoding");
		String value = filterConfig.getInitParameter("ignore");
		
		//如果数据库类型没有配置则写入mysql
		SystemContext.DB_Type = SystemContext.getsysMapping("DB_Type").getSystemValue();
		SystemContext.DB_Type = SystemContext.DB_Type==null?"mysql":SystemContext.DB_Type;
		
		// A missing ignore parameter or any casing of "true" enables it; anything else disables
		// it.
		if(value == null)
			ignore = true;
		else if(value.equalsIgnoreCase("true"))
			ignore =true;
		else 
			ignore =false;
	}

	
	/**
	 * True when any entry occurs anywhere in container as a substring. An empty regx array gives
	 * false, and an empty entry, such as the middle of "a;;b", matches every path.
	 */
	public static boolean isContains(String container, String[] regx) {  
	    boolean result = false;  
      
	    for (int i = 0; i < regx.length; i++) {  
	        if (container.indexOf(regx[i])!=-1) {  
	            return true;  
	        }  
	    }  
	    return result;  
	}  	
	
	//登陆串须是路径的最后一段或几段（可带扩展名），不能只是路径中的一段文字
	public static boolean isLogon(String container, String[] regx) {
		// A dot after the last slash marks an extension to strip. "/app/login.htm" gives base
		// "/app/login", which matches entry "login", while "/app/loginx.htm" does not. In
		// "/v1.2/login" the dot comes before the last slash, so nothing is stripped.
		int dot = container.lastIndexOf('.');
		String base = dot > container.lastIndexOf('/') ? container.substring(0, dot) : container;
		for (int i = 0; i < regx.length; i++) {
			if (container.equals(regx[i]) || container.endsWith("/" + regx[i])
					|| base.equals(regx[i]) || base.endsWith("/" + regx[i])) {
				return true;
			}
		}
		return false;
	}
	
	protected String selectEncoding(ServletRequest request){
		// The request is not consulted; every request gets the configured encoding.
		return(this.encoding);
	}	
	
	/**
	 * 获取分页偏移量 
	 * 
	 * @param request
	 * @return 偏移量
	 */
	public int getOffset(HttpServletRequest request){
		int offset = 0;
		try {
			// A missing page parameter also makes parseInt throw NumberFormatException, so it
			// yields 0; negative numbers are passed through.
			offset = Integer.parseInt(request.getParameter("page"));
		} catch (NumberFormatException e) {
		}
		return offset;
	}
	
	/**
	 * 获取每页数据量
	 * 
	 * @param request
	 * @return 每页数据量
	 */
	public int getPageSize(HttpServletRequest request){
		int PageSize = 20;
		try {
			// Same fallback as getOffset: a missing or non-numeric limit yields 20, and other
			// values, including 0 or negatives, are kept.
			PageSize = Integer.parseInt(request.getParameter("limit"));
		} catch (NumberFormatException e) {
		}
		return PageSize;
	}
	
	/**
	 * Same loading as ESBFilter.readxml, except that listMapping is keyed by commandindex and the
	 * default_chip setting is handled. A missing file is skipped and read errors become
	 * IllegalStateException.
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
				in.close();
			}

			//根
			Element rootElement = doc.getRootElement(); 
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
				//command
				String commandindex = element.attributeValue("commandindex");
				
				Mapping sysMapping = new Mapping();
				//参数
				sysMapping.setParamid(paramid);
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
				SystemContext.listMapping.put(commandindex, sysMapping);
				SystemContext.ListsysMapping.add(sysMapping);
				
				//缓存系统参数
				if("SysVerCode".equals(syskey))
					SystemContext.SysVerCode = sysvalue;
				//缓存系统参数
				if("SysVerAdminCode".equals(syskey))
					SystemContext.SysVerAdminCode = sysvalue;
				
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
				
				if("default_chip".equals(syskey)){
					// A default_chip mapping without a value counts as true; only other values
					// turn it off.
					if(sysvalue==null||"true".equals(sysvalue))
						SystemContext.default_chip=true;
					else
						SystemContext.default_chip=false;
				}
					
				
				if("ClassUtil_famtstr".equals(syskey)) 
					ClassUtil.famtstr.add(sysvalue);
				
			}
		}catch(Exception e){
			throw new IllegalStateException("mapping.xml: "+xmlname, e);
		} 
	}
	
	/*
	 * 通过 CommandIndex 注解获得所有命令映射
	 */
	
	public void initListMapping(){
		// Scans every bean defined in the Spring context. getMethods includes inherited public
		// methods, so an annotation on any public method registers it.
		for(String row : SystemContext.getAppicationContext().getBeanDefinitionNames()){
			Object runobj = SystemContext.getBean(row);
			Method[] methodarray = runobj.getClass().getMethods();
			for(Method did : methodarray){
				CommandIndex fin = did.getAnnotation(CommandIndex.class);
				if(fin!=null){
					//系统设置参数
					String commandindex = fin.name();
					String bean_name = row;
					Mapping sysMapping = new Mapping();
					
					//command
					sysMapping.setCommandindex(commandindex);
					//beanName
					sysMapping.setBeanname(bean_name);
					
					//功能设置
					sysMapping.setFuncionId(commandindex);
					sysMapping.setFunctionName(did.getName());
					
					// The command name serves as both key and funcionId; a duplicate name from a
					// later bean or method replaces the earlier mapping.
					SystemContext.listMapping.put(commandindex, sysMapping);
				}
			}
		}
	}
	
	
	/**
	 * Loads the properties file when it exists and walks its keys; file and I/O errors are printed
	 * instead of thrown.
	 */
	public void readproperties(String propertiesname){
		File f = new File(propertiesname);
		if(!f.exists()) return;
		
		Properties props=new Properties();
		       try{
		              InputStream in = new BufferedInputStream (new FileInputStream(f));
		              props.load(in); ///加载属性列表
		              Enumeration en=props.propertyNames(); 
		              String Key; 
		              while(en.hasMoreElements())
		              {
		                     Key=(String)en.nextElement(); 
		                     String Property = props.getProperty(Key); 
		                     if("socket.Threads".equals(Key)){
		                    	 
		                     }
		              }
		              in.close();
		       }
		       catch(FileNotFoundException e){

		              e.printStackTrace();
		       }
		       catch(IOException ioe){
		              ioe.printStackTrace();
		       }
	}

	
	
}
