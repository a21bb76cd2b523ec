/*
 * Holds the class path folder that image file names are appended to.
 */
package com.brirotec.ide.btx;

public class Consts {
	/** Class path folder of the BTX images. */
	public static final String IMAGE_SRC = "com/brirotec/ide/btx/resources/image/";
}
