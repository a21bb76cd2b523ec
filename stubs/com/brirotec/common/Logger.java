// Stand-in for the maker's Logger: debug lines go to standard output.
package com.brirotec.common;

public class Logger {
	public static void debug(Object msg) {
		System.out.println("[DEBUG] " + msg);
	}
}
