/*
 * Implements the lifecycle hooks with empty bodies, so each call does nothing.
 */
package com.teldavio.supper.service.imp;

import com.teldavio.supper.service.IhskService;

/**
 * 系统接口
 *
 */
public class HskService implements IhskService {


	public  void startService(){
	}
	public void downService(){
		
	}
	
	public void RestartService(){
		
	}
	
	
	
	

}
