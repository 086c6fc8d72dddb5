/*
 * Tests for null or zero length; a blank " " counts as not empty.
 */
package com.cy666.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
