/*
 * Source step that reads an Excel file, offering xlsx and xls, through an xlsimport@t expression.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.ide.btx.etl.dialog.DialogDataText;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;

public class Excel extends FileStep {
	public IStepEditor getEditor() {
		return new DialogDataText("xlsx,xls", true);
	}

	public String getExp(EtlSteps es) {
		return fileExp() + ".xlsimport@t()";
	}
}
