/*
 * Set step for the union of both inputs' records, handing u to SetStep's expression builder.
 */
package com.brirotec.ide.btx.etl.meta;

public class Union extends SetStep {
	String operateType() {
		return "u";
	}
}
