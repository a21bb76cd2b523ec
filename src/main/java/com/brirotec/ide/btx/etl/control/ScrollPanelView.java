/*
 * Shows the steps of an EtlSteps in a single-selection list and carries out add, edit and delete
 * on them. Each change rebuilds the list from the model, reselects a step and passes the EtlSteps
 * to the edit listener. Each settled selection goes to the selection listener. setSteps and both
 * listener setters must be called before the user acts, since all three fields are used directly.
 */
package com.brirotec.ide.btx.etl.control;

import com.brirotec.ide.btx.etl.SelectionListener;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;
import com.brirotec.ide.btx.etl.meta.EtlSteps;
import com.brirotec.ide.btx.etl.meta.Step;
import com.brirotec.ide.common.EditListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The list of the steps; every change of the steps is told to the edit listener.
 */
public class ScrollPanelView extends JScrollPane {
	private static final long serialVersionUID = 1L;
	DefaultListModel<Step> model = new DefaultListModel<Step>();
	JList<Step> list = new JList<Step>(model);
	EtlSteps etlSteps;
	EditListener editListener;
	SelectionListener selectionListener;

	public ScrollPanelView() {
		setViewportView(list);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(e -> {
			// Adjusting events are skipped. Clearing the model in select also lands here, with
			// null, before the step is selected again.
			if (!e.getValueIsAdjusting()) selectionListener.selectionChanged(list.getSelectedValue());
		});
	}

	public void setSteps(EtlSteps etlSteps) {
		this.etlSteps = etlSteps;
		refresh();
	}

	public void setEditListener(EditListener l) {
		editListener = l;
	}

	public void setSelectionListener(SelectionListener l) {
		selectionListener = l;
	}

	public String currentStepName() {
		Step step = list.getSelectedValue();
		return step == null ? null : step.getName();
	}

	public void add(Step step) {
		etlSteps.getSteps().add(step);
		changed(step);
	}

	public void edit() {
		Step step = list.getSelectedValue();
		String oldName = step.getName();
		IStepEditor ise = step.getEditor();
		ise.setStep(etlSteps, step);
		ise.setVisible(true);
		// Anything but OK changes nothing, including closing the dialog from its title bar, which
		// leaves the option at -1.
		if (ise.getOption() != JOptionPane.OK_OPTION) return;
		Step newStep = ise.getStep();
		// The old name was taken before editing, because replace renames every reference to it.
		// Demo data is then recalculated for all steps, since later steps may read this one.
		etlSteps.replace(oldName, step, newStep);
		etlSteps.calcDemo();
		changed(newStep);
	}

	public void delete() {
		Step step = list.getSelectedValue();
		// A step that another step still reads is silently kept.
		if (!etlSteps.canDelete(step)) return;
		etlSteps.getSteps().remove(step);
		changed(null);
	}

	/**
	 * Rebuilds the list; the selected step is selected again, so its data are shown anew.
	 */
	public void refresh() {
		select(list.getSelectedValue());
	}

	void select(Step step) {
		model.clear();
		for (Step s : etlSteps.getSteps()) model.addElement(s);
		// A null step, or one no longer in the steps, leaves nothing selected.
		list.setSelectedValue(step, true);
	}

	void changed(Step selected) {
		select(selected);
		editListener.editChanged(etlSteps);
	}
}
