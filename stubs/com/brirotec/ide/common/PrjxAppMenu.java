// Stand-in for the maker's PrjxAppMenu: adds the recent files menu, kept in the user preferences.
package com.brirotec.ide.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.JMenu;

public abstract class PrjxAppMenu extends AppMenu {
	private static final long serialVersionUID = 1L;
	static Preferences prefs = Preferences.userNodeForPackage(PrjxAppMenu.class);
	protected JMenu recentMenu = new JMenu();
	ArrayList<String> recent = new ArrayList<String>(Arrays.asList(prefs.get("recent", "").split("\n")));

	public PrjxAppMenu() {
		recent.remove("");
		refreshRecentFile(null);
	}

	public void refreshRecentFile(String fileName) {
		if (fileName != null) {
			recent.remove(fileName);
			recent.add(0, fileName);
			if (recent.size() > 10) recent.remove(10);
			prefs.put("recent", String.join("\n", recent));
		}
		recentMenu.removeAll();
		for (String f : recent) recentMenu.add(fileItem(f));
	}
}
