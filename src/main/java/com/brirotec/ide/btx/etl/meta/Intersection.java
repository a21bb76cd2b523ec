/*
 * Set step that keeps the records found in both inputs, by handing i to SetStep's expression
 * builder.
 */
package com.brirotec.ide.btx.etl.meta;

public class Intersection extends SetStep {
	String operateType() {
		return "i";
	}
}
