/*
 * Set step that gives SetStep the operation type "d".
 */
package com.brirotec.ide.btx.etl.meta;

public class Difference extends SetStep {
	String operateType() {
		return "d";
	}
}
