// Stand-in for the maker's PanelValue: shows a value, a table as its fields and records.
package com.brirotec.ide.dfx.base;

import com.brirotec.dm.Table;
import com.brirotec.ide.common.resources.IdeCommonMessage;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

public class PanelValue extends JPanel {
	private static final long serialVersionUID = 1L;
	public ValueBar valueBar = new ValueBar();
	public TableValue tableValue = new TableValue();

	public PanelValue() {
		super(new BorderLayout());
		add(valueBar, BorderLayout.NORTH);
		add(new JScrollPane(tableValue));
	}

	public class ValueBar extends JToolBar {
		private static final long serialVersionUID = 1L;
		/** While pinned, the shown value stays. */
		JCheckBox pin = new JCheckBox(IdeCommonMessage.get().getMessage("panelvalue.pin"));

		ValueBar() {
			setFloatable(false);
			add(pin);
		}

		public void disablePin() {
			pin.setEnabled(false);
		}
	}

	public class TableValue extends JTable {
		private static final long serialVersionUID = 1L;

		public void setValue(Object value, boolean isCellValue) {
			if (valueBar.pin.isSelected()) return;
			Table t = value instanceof Table ? (Table) value : null;
			setModel(new DefaultTableModel(t != null ? t.rows.toArray(new Object[0][]) : value == null ? new Object[0][] : new Object[][] { { value } },
					t != null ? t.fields : new String[] { "" }));
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}
}
