/*
 * One null-and-empty check for strings; a string of only spaces still counts as not null.
 */
package com.zaldavan.orm.canlian.util;

public class StringUtils {

	/**
	 * True for a string that is neither null nor empty.
	 */
	public static boolean notNull(String str) {
		return str != null && str.length() > 0;
	}
}
