// Stand-in for the maker's AppMenu: a menu bar with the live menu of open sheets.
package com.brirotec.ide.common;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public abstract class AppMenu extends JMenuBar {
	private static final long serialVersionUID = 1L;
	protected JMenu liveMenu = new JMenu();

	public void addLiveMenu(String sheetName) {
		liveMenu.add(fileItem(sheetName));
	}

	public void removeLiveMenu(String sheetName) {
		for (Component c : liveMenu.getMenuComponents()) {
			if (((JMenuItem) c).getText().equals(sheetName)) liveMenu.remove(c);
		}
	}

	/** An item that opens the file, or brings its sheet to the front. */
	protected JMenuItem fileItem(String fileName) {
		JMenuItem item = new JMenuItem(fileName);
		item.addActionListener(e -> {
			try {
				GV.appFrame.openSheetFile(fileName);
			} catch (Exception x) {
				GM.showException(x);
			}
		});
		return item;
	}
}
