/*
 * Base of the step editors. It holds the EtlSteps and the step being edited, and shows the step's
 * name and, for steps that are not sources, the read-only name of the step it reads. Subclasses
 * load their own fields after super.setStep and write them before super.getStep. super.getStep
 * then writes the name and returns the same step object.
 */
package com.brirotec.ide.btx.etl.dialog;

import com.brirotec.ide.btx.dialog.DialogBase;
import com.brirotec.ide.btx.etl.meta.EtlSteps;
import com.brirotec.ide.btx.etl.meta.Step;

import javax.swing.JTextField;

/**
 * Base of the step editors: the name and, but for sources, the step read. getStep writes the
 * inputs into the step that setStep gave.
 */
public class DialogStep extends DialogBase implements IStepEditor {
	private static final long serialVersionUID = 1L;
	JTextField tfName = new JTextField(), tfLast = new JTextField();
	boolean source;
	EtlSteps es;
	Step step;
	/**
	 * The name at the time setStep ran, so check lets the step keep it.
	 */
	String stepName;

	public DialogStep(boolean source) {
		this.source = source;
		addRow("label.name", tfName);
		if (!source) addRow("label.lastName", tfLast);
		tfLast.setEditable(false);
	}

	/**
	 * Intentionally empty; the name comes from the step passed to setStep.
	 */
	public void setDefaultName() {
	}

	public void setStep(EtlSteps es, Step step) {
		this.es = es;
		this.step = step;
		stepName = step.getName();
		setTitle(step.getDescription());
		tfName.setText(stepName);
		tfLast.setText(step.getLastName());
	}

	public Step getStep() {
		step.setName(tfName.getText());
		step.setLastName(source ? null : tfLast.getText());
		return step;
	}

	protected boolean check() {
		return DialogDataText.checkDupName(es, stepName, tfName.getText());
	}
}
