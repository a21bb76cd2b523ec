/*
 * Edits the name of the second step a two-input step reads, offered from the steps before it.
 */
package com.brirotec.ide.btx.etl.dialog;

import com.brirotec.ide.btx.etl.meta.BinaryStep;
import com.brirotec.ide.btx.etl.meta.EtlSteps;
import com.brirotec.ide.btx.etl.meta.Step;

import javax.swing.JComboBox;

/**
 * Editor of a set operation: the other step, chosen among the steps before this one that have data.
 */
public class DialogSet extends DialogStep {
	private static final long serialVersionUID = 1L;
	JComboBox<String> cbOther = new JComboBox<String>();

	public DialogSet() {
		super(false);
		addRow("label.other", cbOther);
	}

	public void setStep(EtlSteps es, Step step) {
		super.setStep(es, step);
		for (Step s : es.getSteps()) {
			// Only steps before this one, and only those with fields, are offered. A step
			// therefore cannot name itself or a later step.
			if (s == step) break;
			if (s.getFields() != null) cbOther.addItem(s.getName());
		}
		String other = ((BinaryStep) step).getOtherName();
		if (other != null) cbOther.setSelectedItem(other);
	}

	public Step getStep() {
		((BinaryStep) step).setOtherName((String) cbOther.getSelectedItem());
		return super.getStep();
	}
}
