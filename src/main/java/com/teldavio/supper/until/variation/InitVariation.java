package com.teldavio.supper.until.variation;

/**
 * 系统初始化变量
 */
public class InitVariation {
}
