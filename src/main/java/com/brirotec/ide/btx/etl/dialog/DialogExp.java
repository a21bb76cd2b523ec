/*
 * Edits a Filter's expression and, when built for Compute, also its new field name. The field row
 * is added and read only in that mode.
 */
package com.brirotec.ide.btx.etl.dialog;

import com.brirotec.ide.btx.etl.meta.Compute;
import com.brirotec.ide.btx.etl.meta.EtlSteps;
import com.brirotec.ide.btx.etl.meta.Filter;
import com.brirotec.ide.btx.etl.meta.Step;

import javax.swing.JTextField;

/**
 * Editor of a filter (the condition) or a compute step (the expression and the new field).
 */
public class DialogExp extends DialogStep {
	private static final long serialVersionUID = 1L;
	JTextField tfExp = new JTextField(), tfField = new JTextField();
	boolean compute;

	public DialogExp(boolean compute) {
		super(false);
		this.compute = compute;
		addRow("label.exp", tfExp);
		if (compute) addRow("label.field", tfField);
	}

	public void setStep(EtlSteps es, Step step) {
		super.setStep(es, step);
		// Compute extends Filter, so this cast holds in both modes.
		tfExp.setText(((Filter) step).getExpression());
		if (compute) tfField.setText(((Compute) step).getField());
	}

	public Step getStep() {
		((Filter) step).setExpression(tfExp.getText());
		if (compute) ((Compute) step).setField(tfField.getText());
		return super.getStep();
	}
}
