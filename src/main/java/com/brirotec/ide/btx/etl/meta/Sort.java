/*
 * Sort step that orders the last step's records by the listed fields, the first field taking
 * precedence.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.ide.btx.etl.dialog.DialogSort;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;

import java.util.ArrayList;

public class Sort extends Step {
	/** A field each, followed by :-1 where the order is descending. */
	ArrayList<String> sortFields = new ArrayList<String>();

	public ArrayList<String> getSortFields() { return sortFields; }
	public void setSortFields(ArrayList<String> fields) { sortFields = fields; }

	public IStepEditor getEditor() {
		return new DialogSort();
	}

	/**
	 * The entries are joined as written: [amount:-1] gives Filter1.sort(amount:-1), and an empty
	 * list gives Filter1.sort().
	 */
	public String getExp(EtlSteps es) {
		return lastName + ".sort(" + String.join(",", sortFields) + ")";
	}
}
