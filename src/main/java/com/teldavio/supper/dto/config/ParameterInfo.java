/*
 * Describes one parameter by name, reflected Type and index, which are fixed at construction, and
 * carries mutable extras: a count num, a Method, a PropertyDescriptor and a value. getTypename
 * derives a type name from the Type once and caches it.
 */
package com.teldavio.supper.dto.config;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * 功能：参数详细信息，索引，类型，等
 *
 */
public class ParameterInfo {

	
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	private final String name;
    private final Type type;
    private final int index;
    private Integer num = 0;
    private Method method = null;
    private Object value = null;
    private PropertyDescriptor pd = null;

    public ParameterInfo(String name, Type type, int index) {
        this.name = name;
        this.type = type;
        this.index = index;
    }
    
    /**
     * A null num is stored as 0 here, but setNum stores null as given.
     */
    public ParameterInfo(String name, Type type, int index,Integer num) {
        this.name = name;
        this.type = type;
        this.index = index;
        this.num = num==null?0:num;
    }
    
    public ParameterInfo(String name, Type type, int index,Integer num,Method method) {
        this.name = name;
        this.type = type;
        this.index = index;
        this.num = num==null?0:num;
        this.method=method;
    }

    public String getName() { return this.name; }

    public Type getType() { return this.type; }

    public int getIndex() { return this.index; }

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public PropertyDescriptor getPd() {
		return pd;
	}

	public void setPd(PropertyDescriptor pd) {
		this.pd = pd;
	}
	
	private String Typename;

	/**
	 * Lazily fills Typename from the Type's toString, trimmed; for String.class that is "class
	 * java.lang.String". A name set through setTypename is returned instead and is not recomputed,
	 * and with no name set the Type must be non-null.
	 */
	public String getTypename() {
		if(Typename==null)
		{
			Typename=getType().toString().trim();
		}
		return Typename;
	}

	public void setTypename(String typename) {
		Typename = typename;
	}
}
