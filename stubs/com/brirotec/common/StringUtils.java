// Stand-in for the maker's StringUtils: only the check the project calls.
package com.brirotec.common;

public class StringUtils {
	public static boolean isValidString(Object s) {
		return s instanceof String && !((String) s).trim().isEmpty();
	}
}
