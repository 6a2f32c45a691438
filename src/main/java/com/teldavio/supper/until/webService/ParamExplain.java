package com.teldavio.supper.until.webService;

/**
 * 参数说明
 */
public class ParamExplain {
}
