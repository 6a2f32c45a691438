/*
 * Declares four JNI methods whose bodies come from a native library, which must be loaded before
 * any call.
 */
package com.teldavio.supper.until.variation;

/**
 * jni 本地方法
 * 
 *
 */
public class changeParam {
	public native String upgrade(String str, String date);

	public native char[] downgrade(String str);

	public native int pickgrade(String str);
	
	public native char[] Sowngrade(char[] str);
}
