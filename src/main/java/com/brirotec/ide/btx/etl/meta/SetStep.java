/*
 * Shared base of the set steps: each subclass only supplies a one-letter operator type, and getExp
 * lets Util turn the two input steps into the expression.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.ide.btx.Util;
import com.brirotec.ide.btx.etl.dialog.DialogSet;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;

/**
 * A set operation of the last and the other step's records.
 */
public abstract class SetStep extends BinaryStep {
	/** i, u, e or d, as Util.getOperatorExp takes it. */
	abstract String operateType();

	public IStepEditor getEditor() {
		return new DialogSet();
	}

	/**
	 * Util receives the Step objects looked up by name in es, not just their names. ProgramTest
	 * shows that their result types and structure arrays change the text, e.g. A ^ B versus
	 * [A.cursor(),B].mergex@od().
	 */
	public String getExp(EtlSteps es) {
		return Util.getOperatorExp(es.get(lastName), es.get(otherName), operateType());
	}
}
