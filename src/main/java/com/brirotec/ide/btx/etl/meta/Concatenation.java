/*
 * Set step that gives SetStep the operation type "e".
 */
package com.brirotec.ide.btx.etl.meta;

public class Concatenation extends SetStep {
	String operateType() {
		return "e";
	}
}
