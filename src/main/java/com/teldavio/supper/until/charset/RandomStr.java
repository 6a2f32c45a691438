/*
 * Builds strings of the requested length from uppercase letters and digits. Each character is
 * picked independently from one shared Random, and a zero or negative length yields an empty
 * string.
 */
package com.teldavio.supper.until.charset;

import java.util.Random;

public class RandomStr {
	private static final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random random = new Random();

	public static String getRandomStr(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
