/*
 * Edits the sort fields as table rows of field name and order. Each row maps to a stored string in
 * which a descending field carries the suffix ":-1". The field names offered come from the step
 * read.
 */
package com.brirotec.ide.btx.etl.dialog;

import com.brirotec.common.StringUtils;
import com.brirotec.ide.btx.etl.meta.EtlSteps;
import com.brirotec.ide.btx.etl.meta.Sort;
import com.brirotec.ide.btx.etl.meta.Step;
import com.brirotec.ide.common.swing.JTableEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * Editor of a sort: the fields of the step read, each ascending or descending.
 */
public class DialogSort extends DialogStep {
	private static final long serialVersionUID = 1L;
	static final int COL_NAME = 1, COL_ORDER = 2;
	static final String DESC = "desc";
	JTableEx table = new JTableEx(mm.getMessage("DialogSort.table"));

	public DialogSort() {
		super(false);
		table.setIndexCol(0);
		addTable(table);
	}

	public void setStep(EtlSteps es, Step step) {
		super.setStep(es, step);
		// The step read must exist and have fields, since es.get's result is used directly.
		Vector<String> items = new Vector<String>(Arrays.asList(es.get(step.getLastName()).getFields()));
		table.setColumnDropDown(COL_NAME, items, items);
		items = new Vector<String>(Arrays.asList("asc", DESC));
		table.setColumnDropDown(COL_ORDER, items, items);
		for (String f : ((Sort) step).getSortFields()) {
			// For example "amount:-1" shows as amount, desc, and "name" shows as name, asc.
			table.addRow(new Object[] { 0, f.replace(":-1", ""), f.endsWith(":-1") ? DESC : "asc" });
		}
	}

	public Step getStep() {
		table.acceptText();
		ArrayList<String> fields = new ArrayList<String>();
		for (int r = 0; r < table.getRowCount(); r++) {
			Object f = table.data.getValueAt(r, COL_NAME);
			// Rows without a field name are dropped, and any order other than desc is stored
			// without the suffix.
			if (StringUtils.isValidString(f)) fields.add(f + (DESC.equals(table.data.getValueAt(r, COL_ORDER)) ? ":-1" : ""));
		}
		((Sort) step).setSortFields(fields);
		return super.getStep();
	}
}
