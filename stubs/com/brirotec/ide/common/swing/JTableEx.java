// Stand-in for the maker's JTableEx: a table on a DefaultTableModel with an index column, drop-down
// columns and row editing; stateChanged is called each time a cell edit stops.
package com.brirotec.ide.common.swing;

import java.util.HashSet;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;

public class JTableEx extends JTable {
	private static final long serialVersionUID = 1L;
	public DefaultTableModel data;
	int indexCol = -1;
	HashSet<Integer> readOnlyCols = new HashSet<Integer>();

	/** titles: the column names separated by commas. */
	public JTableEx(String titles) {
		data = new DefaultTableModel(titles.split(","), 0);
		setModel(data);
	}

	public void setIndexCol(int col) {
		indexCol = col;
	}

	public void setColumnDropDown(int col, Vector<String> codes, Vector<String> disps) {
		getColumnModel().getColumn(col).setCellEditor(new DefaultCellEditor(new JComboBox<String>(codes)));
	}

	public void setColumnEditable(int col, boolean editable) {
		if (editable) readOnlyCols.remove(col);
		else readOnlyCols.add(col);
	}

	public boolean isCellEditable(int row, int col) {
		return col != indexCol && !readOnlyCols.contains(col);
	}

	public int addRow() {
		return addRow(new Object[0]);
	}

	public int addRow(Object[] row) {
		data.addRow(row);
		resetIndex();
		return data.getRowCount() - 1;
	}

	public void deleteSelectedRows() {
		acceptText();
		int[] rows = getSelectedRows();
		for (int i = rows.length - 1; i >= 0; i--) data.removeRow(rows[i]);
		resetIndex();
	}

	public void shiftUp() {
		shift(-1);
	}

	public void shiftDown() {
		shift(1);
	}

	void shift(int d) {
		acceptText();
		int r = getSelectedRow(), to = r + d;
		if (r < 0 || to < 0 || to >= data.getRowCount()) return;
		data.moveRow(r, r, to);
		resetIndex();
		setRowSelectionInterval(to, to);
	}

	void resetIndex() {
		if (indexCol >= 0) for (int r = 0; r < data.getRowCount(); r++) data.setValueAt(r + 1, r, indexCol);
	}

	public void acceptText() {
		if (isEditing()) getCellEditor().stopCellEditing();
	}

	public void editingStopped(ChangeEvent e) {
		super.editingStopped(e);
		stateChanged(e);
	}

	/** Called when a cell edit stops; subclasses react to it. */
	public void stateChanged(ChangeEvent e) {
	}
}
