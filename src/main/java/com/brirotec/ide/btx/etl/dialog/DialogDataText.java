/*
 * Edits a step that has a file path: the name fields from DialogStep plus a text field with a
 * browse button. setStep copies the path from the FileStep, and getStep writes it back before the
 * name fields. The static checkDupName is the name check that every DialogStep runs on OK.
 */
package com.brirotec.ide.btx.etl.dialog;

import com.brirotec.common.StringUtils;
import com.brirotec.ide.btx.Util;
import com.brirotec.ide.btx.etl.meta.EtlSteps;
import com.brirotec.ide.btx.etl.meta.FileStep;
import com.brirotec.ide.btx.etl.meta.Step;
import com.brirotec.ide.common.GM;
import com.brirotec.ide.common.GV;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor of the steps that read or write a file.
 */
public class DialogDataText extends DialogStep {
	private static final long serialVersionUID = 1L;
	JTextField tfFile = new JTextField();

	/**
	 * exts: the file extensions offered, separated by commas.
	 */
	public DialogDataText(String exts, boolean source) {
		super(source);
		JButton browse = new JButton(mm.getMessage("button.browse"));
		browse.addActionListener(e -> {
			// A cancelled file dialog gives null and leaves the field as it was.
			File f = GM.dialogSelectFile(exts);
			if (f != null) tfFile.setText(f.getAbsolutePath());
		});
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(tfFile);
		panel.add(browse, BorderLayout.EAST);
		addRow("label.file", panel);
	}

	public void setStep(EtlSteps es, Step step) {
		super.setStep(es, step);
		tfFile.setText(((FileStep) step).getFile());
	}

	public Step getStep() {
		((FileStep) step).setFile(tfFile.getText());
		return super.getStep();
	}

	/**
	 * A step name must be given, be a legal variable name and not be another step's name;
	 * otherwise a message says why and false is returned.
	 */
	public static boolean checkDupName(EtlSteps es, String oldName, String newName) {
		// The checks run in order and the first failure picks the message. Keeping the old name
		// passes even though a step has it: renaming a to a passes, while renaming a to b when b
		// exists gives dupName.
		String msg = !StringUtils.isValidString(newName) ? "DialogDataText.emptyName"
				: !Util.isLegalVariableName(newName) ? "DialogDataText.illegalName"
				: !newName.equals(oldName) && es.get(newName) != null ? "DialogDataText.dupName" : null;
		if (msg != null) JOptionPane.showMessageDialog(GV.appFrame, mm.getMessage(msg));
		return msg == null;
	}
}
