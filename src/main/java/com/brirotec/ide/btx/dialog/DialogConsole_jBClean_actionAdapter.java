/*
 * Forwards clicks on the console dialog's clear button to that dialog's jBClean_actionPerformed
 * method.
 */
package com.brirotec.ide.btx.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogConsole_jBClean_actionAdapter implements ActionListener {
	DialogConsole adaptee;
	DialogConsole_jBClean_actionAdapter(DialogConsole adaptee) {
		this.adaptee = adaptee;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBClean_actionPerformed(e);
	}
}
