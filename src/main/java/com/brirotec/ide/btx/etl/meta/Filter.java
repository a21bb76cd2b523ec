/*
 * Filter step that keeps the input step's records for which its condition holds. The condition
 * goes into the script unquoted, so it may use field and parameter names, e.g. Text1.select(amount
 * > min).
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.ide.btx.etl.dialog.DialogExp;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;

/**
 * Keeps the records for which the expression is true.
 */
public class Filter extends Step {
	String exp;

	public String getExpression() { return exp; }
	public void setExpression(String exp) { this.exp = exp; }

	public IStepEditor getEditor() {
		return new DialogExp(false);
	}

	public String getExp(EtlSteps es) {
		return lastName + ".select(" + exp + ")";
	}
}
