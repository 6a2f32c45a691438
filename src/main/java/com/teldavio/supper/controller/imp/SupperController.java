/*
 * Base controller holding a logUtil bound to each instance and a forword string read and written
 * through a plain getter and setter.
 */
package com.teldavio.supper.controller.imp;

import com.teldavio.supper.controller.ISupperController;
import com.teldavio.supper.until.log.logUtil;

public class SupperController implements  ISupperController{
	public logUtil hsklog=logUtil.getLogUtil(this);
	public String forword=null;
	
	public String getForword() {
		return forword;
	}

	public void setForword(String forword) {
		this.forword = forword;
	}
	
}
