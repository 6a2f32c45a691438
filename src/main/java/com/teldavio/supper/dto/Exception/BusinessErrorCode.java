package com.teldavio.supper.dto.Exception;

/**
 * 业务代码
 * 1XXXXX : 测试业务
 * 2XXXXX : 后台管理
 */
public class BusinessErrorCode {
	
    /**测试业务	 */
    public static final String CXTJ ="1"+"00000";
    
}
