package com.teldavio.supper.dto;

/**
 * 用户传递过来的信息
 */
public abstract class AbstractHandleObj {
	 
}
