/*
 * Edits parameter names and default values in a table. Column 0 is an index, column 1 the name and
 * column 2 the value. setParameters fills the table from two parallel lists, and getParameters
 * reads it back as those two lists inside an array.
 */
package com.brirotec.ide.btx.dialog;

import com.brirotec.common.StringUtils;
import com.brirotec.ide.common.swing.JTableEx;

import java.util.ArrayList;

/**
 * The parameters of an ETL file: names and default values.
 */
public class DialogParameter extends DialogBase {
	private static final long serialVersionUID = 1L;
	static final int COL_NAME = 1, COL_VALUE = 2;
	JTableEx table = new JTableEx(mm.getMessage("DialogParameter.table"));

	public DialogParameter() {
		setTitle(mm.getMessage("DialogParameter.title"));
		table.setIndexCol(0);
		addTable(table);
	}

	public void setParameters(ArrayList<String> names, ArrayList<String> values) {
		// values must be at least as long as names, since values.get(i) is read for every name. A
		// null names list adds no rows.
		for (int i = 0; names != null && i < names.size(); i++) table.addRow(new Object[] { 0, names.get(i), values.get(i) });
	}

	/**
	 * The names and the values; rows without a name are dropped, and null is returned when none
	 * is left.
	 */
	public Object[] getParameters() {
		table.acceptText();
		ArrayList<String> names = new ArrayList<String>(), values = new ArrayList<String>();
		for (int r = 0; r < table.getRowCount(); r++) {
			// A row with a value but no valid name is skipped, so its value is lost.
			if (!StringUtils.isValidString(table.data.getValueAt(r, COL_NAME))) continue;
			names.add((String) table.data.getValueAt(r, COL_NAME));
			values.add((String) table.data.getValueAt(r, COL_VALUE));
		}
		return names.isEmpty() ? null : new Object[] { names, values };
	}
}
