/*
 * Source step that reads a btx file through an import@b expression, edited with the btx file
 * dialog.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.ide.btx.etl.dialog.DialogDataText;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;

public class Btx extends FileStep {
	public IStepEditor getEditor() {
		return new DialogDataText("btx", true);
	}

	public String getExp(EtlSteps es) {
		return fileExp() + ".import@b()";
	}
}
