/*
 * Modal dialog owned by the app frame, laid out as a grid of label and component rows with OK and
 * Cancel stacked on the right. Subclasses call addRow and addTable in the order the items should
 * appear, because a running counter gives each item its grid row. OK first asks check, and the
 * dialog closes only if check passes. Callers read the result with getOption after setVisible
 * returns.
 */
package com.brirotec.ide.btx.dialog;

import com.brirotec.common.MessageManager;
import com.brirotec.ide.btx.resources.BtxMessage;
import com.brirotec.ide.common.GM;
import com.brirotec.ide.common.GV;
import com.brirotec.ide.common.swing.JTableEx;
import com.brirotec.ide.common.swing.VFlowLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog with rows of labelled inputs and OK/Cancel on the right.
 */
public class DialogBase extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	protected static MessageManager mm = BtxMessage.get();
	/**
	 * Stays -1 until OK or Cancel is pressed.
	 */
	protected int m_option = -1;
	protected JPanel panelCenter = new JPanel(new GridBagLayout());
	protected JButton jBOK = new JButton(mm.getMessage("button.ok"));
	JButton jBCancel = new JButton(mm.getMessage("button.cancel"));
	/**
	 * Last grid row used; each add starts at the next row, so items appear in call order.
	 */
	int rows = 0;

	public DialogBase() {
		// Modal, so setVisible(true) blocks the caller until the dialog is disposed.
		super(GV.appFrame, true);
		JPanel panelRight = new JPanel(new VFlowLayout());
		panelRight.add(jBOK);
		panelRight.add(jBCancel);
		jBOK.addActionListener(this);
		jBCancel.addActionListener(this);
		getContentPane().add(panelCenter, BorderLayout.CENTER);
		getContentPane().add(panelRight, BorderLayout.EAST);
		setSize(560, 320);
		GM.setDialogDefaultButton(this, jBOK, jBCancel);
	}

	protected void addRow(String labelKey, JComponent c) {
		// The label goes in column 1 and the component in column 2 of a new row; two calls fill
		// rows 1 and 2.
		panelCenter.add(new JLabel(mm.getMessage(labelKey)), GM.getGBC(++rows, 1));
		panelCenter.add(c, GM.getGBC(rows, 2, true));
	}

	/**
	 * Adds the table with its add and delete buttons, filling the rest of the dialog.
	 */
	protected void addTable(JTableEx table) {
		JButton add = new JButton(mm.getMessage("button.add")), delete = new JButton(mm.getMessage("button.delete"));
		add.addActionListener(e -> table.addRow());
		delete.addActionListener(e -> table.deleteSelectedRows());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(add);
		buttons.add(delete);
		// The button row and the table row each span both columns. Only the table's constraint
		// gets the second true flag, so it takes the rest of the space.
		GridBagConstraints gbc = GM.getGBC(++rows, 1, true);
		gbc.gridwidth = 2;
		panelCenter.add(buttons, gbc);
		gbc = GM.getGBC(++rows, 1, true, true);
		gbc.gridwidth = 2;
		panelCenter.add(new JScrollPane(table), gbc);
	}

	/**
	 * Whether the input may be taken; otherwise the dialog stays open.
	 */
	protected boolean check() {
		return true;
	}

	public int getOption() {
		return m_option;
	}

	public void actionPerformed(ActionEvent e) {
		boolean ok = e.getSource() == jBOK;
		// A failed check leaves the dialog open and m_option unchanged, so the user can correct
		// the input.
		if (ok && !check()) return;
		m_option = ok ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
		// The window's dimension is passed to GM before the dialog is disposed.
		GM.setWindowDimension(this);
		dispose();
	}
}
