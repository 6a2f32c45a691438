/*
 * Wraps a reply as a message, an optional payload object and a numeric code. The constructors turn
 * code 1 into success text and code 0 into failure text.
 */
package com.teldavio.supper.dto.comm;

/**
 * 信息打包返回
 * 1.打包信息
 * 2.返回对象
 * 
 */
public class SysRetrunMessage {
	public SysRetrunMessage(){
		
	}
	/**
	 * Any Long other than 1 or 0, including null, leaves both code and meg null.
	 */
	public SysRetrunMessage(Long code){
		if(Long.valueOf(1).equals(code)){
			this.meg="操作成功";
			this.code=1L;
		}else if(Long.valueOf(0).equals(code)){
			this.meg="操作失败";
			this.code=0L;
		}
	}
	
	public SysRetrunMessage(Integer code){
		if(Integer.valueOf(1).equals(code)){
			this.meg="操作成功";
			this.code=1L;
		}else if(Integer.valueOf(0).equals(code)){
			this.meg="操作失败";
			this.code=0L;
		}else{
			// Other Integer codes are kept without a message. A null Integer reaches this branch
			// and throws NullPointerException on longValue.
			this.code=code.longValue();
		}
	}
	private String meg=null;
	private Object obj=null;
	private Long code=null;
	public String getMeg() {
		return meg;
	}
	public void setMeg(String meg) {
		this.meg = meg;
	}
 
	public Object getObj() {
		return obj;
	}
	public void setObj(Object obj) {
		this.obj = obj;
	}
	public Long getCode() {
		return code;
	}
	public void setCode(Long code) {
		this.code = code;
	}
	 
}
