/*
 * Adds two key drop-downs to the set dialog. Keys of the step read come from that step's fields.
 * Keys of the other step are reloaded whenever the chosen other step changes.
 */
package com.brirotec.ide.btx.etl.dialog;

import com.brirotec.ide.btx.etl.meta.EtlSteps;
import com.brirotec.ide.btx.etl.meta.Join;
import com.brirotec.ide.btx.etl.meta.Step;

import javax.swing.JComboBox;

/**
 * Editor of a join: the other step, the key of the step read and the other step's key.
 */
public class DialogJoin extends DialogSet {
	private static final long serialVersionUID = 1L;
	JComboBox<String> cbKey = new JComboBox<String>(), cbOtherKey = new JComboBox<String>();

	public DialogJoin() {
		addRow("label.key", cbKey);
		addRow("label.otherKey", cbOtherKey);
		// This also fires when DialogSet.setStep adds or selects items, so the other-key list is
		// already filled when setStep here restores the saved key.
		cbOther.addActionListener(e -> fields(cbOtherKey, (String) cbOther.getSelectedItem()));
	}

	void fields(JComboBox<String> cb, String stepName) {
		cb.removeAllItems();
		Step s = es.get(stepName);
		// An unknown step name leaves the list empty.
		if (s != null) for (String f : s.getFields()) cb.addItem(f);
	}

	public void setStep(EtlSteps es, Step step) {
		super.setStep(es, step);
		fields(cbKey, step.getLastName());
		Join j = (Join) step;
		if (j.getKey() != null) cbKey.setSelectedItem(j.getKey());
		if (j.getOtherKey() != null) cbOtherKey.setSelectedItem(j.getOtherKey());
	}

	public Step getStep() {
		((Join) step).setKey((String) cbKey.getSelectedItem());
		((Join) step).setOtherKey((String) cbOtherKey.getSelectedItem());
		return super.getStep();
	}
}
