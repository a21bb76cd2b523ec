/*
 * Builds the File, Tool, Window and Help menus, deriving each item's label and icon from its key.
 * Every item sends a fixed command id to the frame's tool bar, so menu and tool bar share one
 * command path. The save item is kept so it can be enabled and disabled together with the tool
 * bar.
 */
package com.brirotec.ide.btx;

import com.brirotec.common.MessageManager;
import com.brirotec.ide.btx.resources.BtxMessage;
import com.brirotec.ide.common.GM;
import com.brirotec.ide.common.GV;
import com.brirotec.ide.common.PrjxAppMenu;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu bar; its items send the tool bar's command ids through the active tool bar.
 */
public class MenuBase extends PrjxAppMenu {
	private static final long serialVersionUID = 1L;
	public static final String FileExts = "etl,btx";
	static MessageManager mm = BtxMessage.get();
	JMenuItem save;

	public MenuBase() {
		JMenu m = menu("file");
		item(m, 1, "file.new");
		item(m, 10, "file.open");
		save = item(m, 50, "file.save");
		item(m, 60, "file.saveas");
		item(m, 20, "file.close");
		// recentMenu and liveMenu come from PrjxAppMenu; they are only labelled and placed here.
		recentMenu.setText(mm.getMessage("menu.file.recent"));
		m.add(recentMenu);
		m.addSeparator();
		item(m, 99, "file.exit");
		m = menu("tool");
		item(m, 1025, "tool.execute");
		item(m, 1030, "tool.params");
		item(m, 1035, "tool.dfx");
		item(m, 1050, "tool.calculator");
		item(m, 1060, "tool.console");
		liveMenu.setText(mm.getMessage("menu.window"));
		add(liveMenu);
		item(menu("help"), 1090, "help.about");
	}

	JMenu menu(String menuId) {
		return add(new JMenu(mm.getMessage("menu." + menuId)));
	}

	JMenuItem item(JMenu m, int cmdId, String menuId) {
		// The label is the message for "menu." + menuId, and the icon is menuId + ".gif" in the
		// image folder. For example "file.new" gives the message "menu.file.new" and the icon
		// file.new.gif.
		JMenuItem item = m.add(new JMenuItem(mm.getMessage("menu." + menuId), getMenuImageIcon(menuId)));
		// The toolBar field is read when the item is clicked, so the command goes to whichever bar
		// the active sheet installed.
		item.addActionListener(e -> ((BTX) GV.appFrame).toolBar.executeCmd((short) cmdId));
		return item;
	}

	public void enableSave(boolean enabled) {
		save.setEnabled(enabled);
	}

	public static ImageIcon getMenuImageIcon(String menuId) {
		return GM.getImageIcon(Consts.IMAGE_SRC + menuId + ".gif");
	}
}
