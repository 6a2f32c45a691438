/*
 * Declares a runnable class whose main method does nothing when run.
 */
package com.teldavio.supper.until.webService.test;

public class HskwebServiceTest {

	public static void main(String[] args) throws Exception {
	}

}
