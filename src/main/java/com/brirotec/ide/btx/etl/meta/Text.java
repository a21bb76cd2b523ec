/*
 * Text source step that reads a tab separated file with a title line through import@t. Its
 * expression ignores lastName, so the step has no input.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.ide.btx.etl.dialog.DialogDataText;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;

public class Text extends FileStep {
	public IStepEditor getEditor() {
		return new DialogDataText("txt", true);
	}

	/**
	 * A path /d/orders.txt gives file("/d/orders.txt").import@t().
	 */
	public String getExp(EtlSteps es) {
		return fileExp() + ".import@t()";
	}
}
