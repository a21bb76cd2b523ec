/*
 * Filter subtype that adds a named field.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.ide.btx.etl.dialog.DialogExp;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;

/**
 * Adds a field computed by the expression from each record.
 */
public class Compute extends Filter {
	String field;

	public String getField() { return field; }
	public void setField(String field) { this.field = field; }

	public IStepEditor getEditor() {
		return new DialogExp(true);
	}

	public String getExp(EtlSteps es) {
		// For example lastName A, exp x*2 and field y give "A.derive(x*2:y)".
		return lastName + ".derive(" + exp + ":" + field + ")";
	}
}
