/*
 * The contract of the step dialogs, used by ScrollPanelView.edit to show one and read back the
 * edited step.
 */
package com.brirotec.ide.btx.etl.dialog;

import com.brirotec.ide.btx.etl.meta.EtlSteps;
import com.brirotec.ide.btx.etl.meta.Step;

/**
 * Editor of a step: setStep before it is shown, getStep after OK.
 */
public interface IStepEditor {
	void setDefaultName();

	void setStep(EtlSteps es, Step step);

	void setVisible(boolean visible);

	int getOption();

	Step getStep();
}
