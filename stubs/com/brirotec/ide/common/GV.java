// Stand-in for the maker's GV: the IDE's global values.
package com.brirotec.ide.common;

public class GV {
	public static AppFrame appFrame;
	public static AppMenu appMenu;
	public static String lastDirectory = System.getProperty("user.home");
}
