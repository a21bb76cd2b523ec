/*
 * Forwards clicks on the console dialog's copy button to that dialog's jBCopy_actionPerformed
 * method.
 */
package com.brirotec.ide.btx.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogConsole_jBCopy_actionAdapter implements ActionListener {
	DialogConsole adaptee;
	DialogConsole_jBCopy_actionAdapter(DialogConsole adaptee) {
		this.adaptee = adaptee;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBCopy_actionPerformed(e);
	}
}
