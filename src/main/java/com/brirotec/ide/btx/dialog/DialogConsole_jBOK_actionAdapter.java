/*
 * Forwards clicks on the console dialog's close button to that dialog's jBOK_actionPerformed
 * method.
 */
package com.brirotec.ide.btx.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogConsole_jBOK_actionAdapter implements ActionListener {
	DialogConsole adaptee;
	DialogConsole_jBOK_actionAdapter(DialogConsole adaptee) {
		this.adaptee = adaptee;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jBOK_actionPerformed(e);
	}
}
