// Stand-in for the maker's DialogInputArgument: asks the values of the parameters, parsed as constants.
package com.brirotec.ide.common.dialog;

import com.brirotec.cellset.datamodel.PgmNormalCell;
import com.brirotec.dm.Context;
import com.brirotec.dm.Param;
import com.brirotec.dm.ParamList;
import com.brirotec.ide.common.GV;
import com.brirotec.ide.common.resources.IdeCommonMessage;

import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogInputArgument {
	ParamList params;
	JTextField[] fields;
	int option = -1;

	public DialogInputArgument(Context ctx) {
	}

	public void setParam(ParamList params) {
		this.params = params;
		fields = new JTextField[params.count()];
		for (int i = 0; i < fields.length; i++) fields[i] = new JTextField(params.get(i).getEditValue(), 20);
	}

	public void setVisible(boolean visible) {
		JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
		for (int i = 0; i < fields.length; i++) {
			panel.add(new JLabel(params.get(i).getName()));
			panel.add(fields[i]);
		}
		option = JOptionPane.showConfirmDialog(GV.appFrame, panel, IdeCommonMessage.get().getMessage("dialoginputargument.title"),
				JOptionPane.OK_CANCEL_OPTION);
	}

	public int getOption() {
		return option;
	}

	public HashMap<String, Object> getParamValue() {
		HashMap<String, Object> values = new HashMap<String, Object>();
		for (int i = 0; i < fields.length; i++) values.put(params.get(i).getName(), PgmNormalCell.parseConstValue(fields[i].getText()));
		return values;
	}
}
