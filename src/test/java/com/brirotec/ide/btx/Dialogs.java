/*
 * Lets GUI tests run unattended. Loading the class starts one background thread that finds every
 * showing option pane, records its message and answers it with OK, so code that asks or warns goes
 * on as if a user had clicked.
 */
package com.brirotec.ide.btx;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers every option pane that the code under test shows with OK (yes), as a user would, and
 * keeps its message.
 */
public class Dialogs {
	/**
	 * The polling thread writes to this list and the test thread reads it, hence a copy-on-write
	 * list. It is never cleared, so it also holds the messages of earlier tests in the same JVM.
	 */
	public static final List<Object> messages = new CopyOnWriteArrayList<Object>();

	static {
		// Runs once per class load, however many Dialogs are constructed, and scans all windows
		// every 50 ms.
		Thread t = new Thread(() -> {
			for (;;) {
				for (Window w : Window.getWindows()) {
					// Only a showing JDialog whose first content component is a JOptionPane
					// counts; option panes placed any other way are not answered.
					Component[] c = w instanceof JDialog && w.isShowing() ? ((JDialog) w).getContentPane().getComponents() : null;
					JOptionPane p = c != null && c.length > 0 && c[0] instanceof JOptionPane ? (JOptionPane) c[0] : null;
					// A pane still holding UNINITIALIZED_VALUE has not been answered yet. setValue
					// is queued on the Swing event thread rather than called from this thread, and
					// once it has run, later scans skip the pane.
					if (p != null && p.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
						messages.add(p.getMessage());
						SwingUtilities.invokeLater(() -> p.setValue(JOptionPane.OK_OPTION));
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// An interrupt ends the thread.
					return;
				}
			}
		});
		// As a daemon, the thread does not keep the JVM alive after the tests finish.
		t.setDaemon(true);
		t.start();
	}
}
