// Stand-in for the maker's Console: copies System.out and System.err into a text area.
package com.brirotec.ide.common;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

public class Console {
	JTextArea textArea = new JTextArea();

	public Console() {
		System.setOut(tee(System.out));
		System.setErr(tee(System.err));
	}

	PrintStream tee(PrintStream old) {
		return new PrintStream(new OutputStream() {
			public void write(int b) {
				write(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) {
				old.write(b, off, len);
				textArea.append(new String(b, off, len));
			}
		}, true);
	}

	public JTextArea getTextArea() {
		return textArea;
	}

	public void clear() {
		textArea.setText("");
	}
}
