/*
 * Output step that writes the step it reads to the file chosen in its dialog.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.ide.btx.etl.dialog.DialogDataText;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;

/**
 * Writes its input to a text file, or to a btx file where the path ends with .btx.
 */
public class Export extends FileStep {
	{
		resultType = 0;
	}

	public IStepEditor getEditor() {
		return new DialogDataText("txt,btx", false);
	}

	public String getExp(EtlSteps es) {
		// The extension test ignores case, so "out.BTX" uses export@b and "out.txt" uses export@t.
		return fileExp() + ".export@" + (file.toLowerCase().endsWith(".btx") ? "b(" : "t(") + lastName + ")";
	}
}
