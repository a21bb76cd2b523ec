/*
 * Edits a database source step: its URL and, under the label the caller gives, its table text.
 * Both are copied from the Table step and written back to it, and the source flag hides the row
 * for the step read.
 */
package com.brirotec.ide.btx.etl.dialog;

import com.brirotec.ide.btx.etl.meta.EtlSteps;
import com.brirotec.ide.btx.etl.meta.Step;
import com.brirotec.ide.btx.etl.meta.Table;

import javax.swing.JTextField;

/**
 * Editor of a database source: JDBC URL and table name or SQL query.
 */
public class DialogTable extends DialogStep {
	private static final long serialVersionUID = 1L;
	JTextField tfUrl = new JTextField(), tfTable = new JTextField();

	public DialogTable(String label) {
		super(true);
		addRow("label.url", tfUrl);
		addRow(label, tfTable);
	}

	public void setStep(EtlSteps es, Step step) {
		super.setStep(es, step);
		tfUrl.setText(((Table) step).getUrl());
		tfTable.setText(((Table) step).getTable());
	}

	public Step getStep() {
		((Table) step).setUrl(tfUrl.getText());
		((Table) step).setTable(tfTable.getText());
		return super.getStep();
	}
}
