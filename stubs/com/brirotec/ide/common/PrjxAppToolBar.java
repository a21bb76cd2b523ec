// Stand-in for the maker's PrjxAppToolBar: icon buttons that send their command ids to executeCmd.
package com.brirotec.ide.common;

import com.brirotec.ide.common.resources.IdeCommonMessage;

import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JToolBar;

public abstract class PrjxAppToolBar extends JToolBar {
	private static final long serialVersionUID = 1L;
	protected HashMap<Short, JButton> buttonHolder = new HashMap<Short, JButton>();
	protected ActionListener actionNormal = e -> executeCmd(Short.parseShort(e.getActionCommand()));

	public JButton getCommonButton(short cmdId, String menuId) {
		JButton b = new JButton(GM.getImageIcon("com/brirotec/ide/common/resources/" + menuId + ".gif"));
		b.setToolTipText(IdeCommonMessage.get().getMessage("menu." + menuId));
		b.setActionCommand(Short.toString(cmdId));
		b.addActionListener(actionNormal);
		b.setFocusable(false);
		buttonHolder.put(cmdId, b);
		return b;
	}

	public void enableSave(boolean enabled) {
		setButtonsEnabled(new short[] { 50 }, enabled);
	}

	public void setButtonsEnabled(short[] cmdIds, boolean enabled) {
		for (short id : cmdIds) buttonHolder.get(id).setEnabled(enabled);
	}

	public abstract void executeCmd(short cmdId);

	public abstract void setBarEnabled(boolean enabled);
}
