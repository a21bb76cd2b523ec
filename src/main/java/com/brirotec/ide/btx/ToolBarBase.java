/*
 * Builds the base IDE toolbar with open, save and calculator buttons, creates fixed-size icon
 * buttons registered by command id, and routes each command id either to its own file-open
 * handling or to the BTX main frame. Buttons carry their command id as the action command string
 * and share the inherited actionNormal listener. Subclasses build their own button sets and
 * override setBarEnabled to choose which buttons toggle.
 */
package com.brirotec.ide.btx;

import com.brirotec.common.MessageManager;
import com.brirotec.ide.btx.resources.BtxMessage;
import com.brirotec.ide.common.GM;
import com.brirotec.ide.common.GV;
import com.brirotec.ide.common.PrjxAppToolBar;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;

public class ToolBarBase extends PrjxAppToolBar{
	private static final long serialVersionUID = 1L;
	MessageManager mm = BtxMessage.get();
	
	public ToolBarBase() {
		
	}
	/**
	 * The string argument is not read; it only selects this constructor, which builds the open,
	 * save and calculator set.
	 */
	public ToolBarBase(String t){
		add(getCommonButton((short) 10, "file.open")); // MenuFileOpen
		add(getCommonButton((short) 50, "file.save")); // MenuFileSave
		add(getBtxButton((short) 1050, "tool.calculator"));
		setBarEnabled(false);
		enableSave(false);
	}
	
	/**
	 * 获取工具栏图标
	 * @param cmdId
	 * @param menuId
	 * @return
	 */
	public JButton getBtxButton(short cmdId,String menuId) {
		// Tooltip text comes from the BTX message bundle under "menu." plus the menu id, for
		// example "menu.tool.calculator".
		JButton b = getBtxButton(cmdId, menuId, mm.getMessage("menu." + menuId), actionNormal);
        // Keyed by command id, so later enable and disable calls can find this button again.
        buttonHolder.put(cmdId, b);
        b.setFocusable(false);//参数Tab组件无法跳转
        return b;
	}
	
	/**
	 * 获取工具栏图标
	 * @param cmdId
	 * @param menuId
	 * @param menuText
	 * @param actionNormal
	 * @return
	 */
	public JButton getBtxButton(short cmdId, String menuId, String menuText, ActionListener actionNormal) {
        JButton b = new JButton(MenuBase.getMenuImageIcon(menuId));
        b.setOpaque(false);
        b.setMargin(new Insets(0, 0, 0, 0));
        b.setContentAreaFilled(false);
        b.setToolTipText(menuText);
        // The command id travels as its decimal string, for example "1050", so one listener can
        // serve every button.
        b.setActionCommand(Short.toString(cmdId));
        b.addActionListener(actionNormal);
        // The same 28 by 28 size is set as preferred, maximum and minimum, so the toolbar layout
        // can neither stretch nor shrink the icon.
        Dimension d = new Dimension(28, 28);
        b.setPreferredSize(d);
        b.setMaximumSize(d);
        b.setMinimumSize(d);
        return b;
    }
	
	/**
	 * 执行命令
	 * @param cmdId
	 */
	@Override
	public void executeCmd(short cmdId) {
		// Only command 10 is handled here; every other id goes to the application frame, which
		// must be a BTX instance or the cast fails.
		switch (cmdId) {
		case 10:
			File file = GM.dialogSelectFile(MenuBase.FileExts);
			// A null file leaves nothing to open, and open failures are shown to the user rather
			// than thrown.
			if (file != null) {
				try {
					GV.appFrame.openSheetFile(file.getAbsolutePath());
				} catch (Exception e) {
					GM.showException(e);
				}
			}
			break;
		default:
			((BTX)GV.appFrame).executeCmd(cmdId);
			
		}
	}
	
	/**
	 * Does nothing here, so the constructor's call has no effect; subclasses override it with
	 * their own button ids.
	 */
	@Override
	public void setBarEnabled(boolean enabled) {

	}
	
}
