/*
 * Holds process-wide static settings and state: content-type and charset names, session attribute
 * keys, file paths, mapping lists, a lazily created Spring context, per-thread paging values and a
 * token map. Paging offset and size live in ThreadLocals, so only the thread that set a value sees
 * it, and a thread that never set them reads offset 0 and an unbounded page size. getBean creates
 * the Spring context on first use unless setAppicationContext ran first. Token checks and
 * refreshes work on whatever entries USER_TOKEN_MAP holds.
 */
package com.teldavio.supper.dto;

import com.teldavio.supper.until.variation.InitVariation;
import com.teldavio.supper.until.variation.changeParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterConfig;

import org.jbpm.api.ProcessEngine;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SystemContext {
	//contentType
	public static final String  CONTENTTYPE_TEXTHTML="text/html";
	public static final String  CONTENTTYPE_TEXTJSON="text/json";
	public static final String  CONTENTTYPE_TEXTXML="text/xml";
	public static final String  CONTENT_CHARSET_GBK="GBK";
	public static final String  CONTENT_CHARSET_GB2312="GB2312";
	public static final String  CONTENT_CHARSET_UTF8="UTF-8";
	
	public static final String contentType="contentType";
	public static final String charset="charset";
	public static final String filename="filename";
		
	public static final String  Content_Disposition="Content-Disposition";
	/**
	 * Starts with a space and ends with "filename=", so a file name is appended straight after it
	 * to build the Content-Disposition header value.
	 */
	public static final String  Content_ATTACHMENT=" attachment; filename=";
	public static String    Default_Encoding="UTF-8";
	public static String    defaultContentType="text/json";
	//分页偏移量与页大小（按线程保存）
	private static ThreadLocal offset = new ThreadLocal();
	/**
	 * Raw ThreadLocals whose values are cast to Integer when read, so anything stored here other
	 * than through the setters would fail on that cast.
	 */
	private static ThreadLocal pageSize = new ThreadLocal();
	//错误打包控制清单
	public static String    ErrorUrl="errorurl";
	public static final String ErrorCode="errorcode";
	public static final  String Default_ErrorCode="9999";
	public static final String ErrorMessage="errormessage";
	//系统运行日志输出级别
	//debug 调试模式，输出较多的信息
	//info  一般模式，输出比较干净的信息
	public static String Long_Level="info";
	//获取文件位置
	public static String rootpath=null;//文件根目录	
	public static String paramfile="/WEB-INF/classes/jdbc.properties";
	/**
	 * Null until setAppicationContext is called or getBean builds a context, so
	 * getAppicationContext can return null before either happens.
	 */
	private static ApplicationContext appicationContext=null;
	//系统序列号默认信息
	public static Integer sys_num=0;
	public static Integer seq_num=0;
	//界面编辑类型
	public static final String PGEditType_Text="text";
	public static final String PGEditType_numberbox="numberbox";
	public static final String PGEditType_datebox="datebox";
	public static final String PGEditType_validatebox="validatebox";
	public static final String PGEditType_checkbox="checkbox";
	//基本属性关键吗
	public static final String sessionWorkcode="sessionWorkcode";//用户工号
	public static final String sessionWorkName="sessionWorkName";
	public static final String sessionWorkId="sessionWorkId";
	public static final String sessionSysVerCode = "sessionSysVerCode";
	public static final String sessionUser = "sessionUser";
	public static final String BACK_ACCCOUNT = "backAcccount";
	//系统默认运营商
	public static String SysVerCode = "SYS000000000000001";
	public static String SysVerAdminCode = "BMSIXB5G20130616205418453"; //运维用户运营商编号
	public static String adminLoginURL = "sys/main/login";
	public static String adminMainURL = "sys/main/platform";
	public static String adminSystemName ;
	
	public static String userLoginURL;
	public static String userMainURL;
	public static String userSystemName ;
	public   static ProcessEngine processEngine;
	public static String default_contentType="text/json";
	public static String default_charset="UTF-8";
	public static boolean default_chip=false;
	//加载环境信息
    public static FilterConfig filterConfig;
    public static String Js_File_path=null;
    public static String Jsp_File_path=null;
    public static String css_File_path=null;
    public static String xml_File_path=null;
    public static String updown_File_path=null;
    public static String mapping_File="mapping.xml";
    /**
     * getsysMapping searches this list front to back, so when two entries share a systemKey the
     * earlier one is returned.
     */
    public static List<Mapping> ListsysMapping=new ArrayList<Mapping>();
    public static changeParam systemchangeParam=null;
    public static InitVariation systemInitVariation=null;
    public static Map<String,Mapping>listMapping=new HashMap<String,Mapping>();
    public static String jbpm_File_path=null;
		/**
	 * 按systemKey查找系统映射，找不到返回null
	 * @param systemKey
	 * @return
	 */
	public static Mapping getsysMapping(String systemKey){
		// A null key returns null at once. Because equals is called on the argument, entries whose
		// own systemKey is null never match and do not throw.
		if(systemKey==null) return null;
		Mapping mp=null;
		Iterator iterator=SystemContext.ListsysMapping.iterator();
		while(iterator.hasNext()){
			Mapping did=(Mapping)iterator.next();
			if(systemKey.equals(did.getSystemKey())){
				mp=did;
				break;
			}
		}
		return mp;
	}
	
	
	static public Object getBean(String beanName){
		// When no context is set, this call builds one from every classpath file matching
		// spring/applicationContext*.xml; later calls reuse the context.
		if(SystemContext.getAppicationContext()==null){
			appicationContext=new ClassPathXmlApplicationContext(new String []{"spring/applicationContext*.xml"});
		}
		// Spring's getBean throws when no bean has this name, so callers get an exception, not
		// null.
		Object bean =SystemContext.getAppicationContext().getBean(beanName);
		return bean;
	 
	}
	public static ApplicationContext getAppicationContext() {
		return appicationContext;
	}
	
	public static void setAppicationContext(ApplicationContext appicationContext) {
		SystemContext.appicationContext = appicationContext;
	}
	/**
	 * 获取系统偏移量
	 * @return
	 */
	public static int getOffset(){
		Integer os=(Integer)offset.get();
		// No value set on this thread means offset 0.
		if(os==null) return 0;
		return os.intValue();
	}
	
	/**
	 * 设置系统值
	 * @param offsetvalue
	 */
	public static void setOffset(int offsetvalue){
		// On a pooled thread the value stays for the next task that runs on that thread unless
		// removeOffset is called. setPageSize and removePageSize behave the same way.
		offset.set(Integer.valueOf(offsetvalue));
	}
	/**
	 * 清空缓存
	 */
	public static void removeOffset(){
		offset.remove();
	}
	/**
	 * 当前页面大小
	 * @return
	 */
	public static int getPageSize(){
		Integer ps=(Integer)pageSize.get();
		// An unset size means no limit, so a caller reading offset 0 and this value covers every
		// row instead of an empty page.
		if(ps==null) return Integer.MAX_VALUE;
		return ps.intValue();
	}
	/**
	 * 设置当前页面值
	 * @param pageSizevalue
	 */
	public static void  setPageSize(int pageSizevalue){
		pageSize.set(Integer.valueOf(pageSizevalue));
	}
	/**
	 * 删除系统页缓存
	 */
	public static void  removePageSize(){
		pageSize.remove();
	}
 
	/**
	 * token登录
	 */
	public static Map<String,Map<String,Object>>USER_TOKEN_MAP=new HashMap<String,Map<String,Object>>();
	/**
	 * 验证token
	 * @param token
	 * @return
	 */
	public static boolean checkToken(String token){
		boolean flag =false;
		// Null, empty or whitespace-only tokens are rejected first. After that, the presence of
		// the key alone decides. The lookup uses the untrimmed token, so " abc" and "abc" are
		// different keys, and the stored TIME value is not consulted.
		if(token!=null && !token.trim().equals("")){
			if(USER_TOKEN_MAP.containsKey(token)){
				flag =true;
				
			}
		}
		return flag; 
	}
	/**
	 * 刷新token时间
	 * @param token
	 */
	public static void refrashTokenTime(String token){
		if(token!=null && !token.trim().equals("")){
			// Tokens that are not in the map are ignored, and no entry is created.
			if(USER_TOKEN_MAP.containsKey(token)){
				Map<String,Object> map= USER_TOKEN_MAP.get(token);
				// A new formatter is built on each call because SimpleDateFormat instances must
				// not be shared across threads. TIME becomes a local-time string in yyyy-MM-dd
				// HH:mm:ss form and overwrites any earlier value.
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				map.put("TIME", sdf.format(new Date()));
			}
		}
	}
	
	//数据库类型
	public static String DB_Type="mysql";
}
