// Stand-in for the maker's AppFrame: the main window type that GV.appFrame holds.
package com.brirotec.ide.common;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public abstract class AppFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	public abstract JInternalFrame openSheetFile(String filePath) throws Exception;
}
