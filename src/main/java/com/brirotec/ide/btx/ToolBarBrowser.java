/*
 * Adds a browser toolbar with first, previous, next and last navigation buttons next to open, save
 * and calculator, and makes only the four navigation buttons follow the bar's enabled state.
 */
package com.brirotec.ide.btx;

public class ToolBarBrowser extends ToolBarBase {
	private static final long serialVersionUID = 1L;

	public ToolBarBrowser() {
		add(getCommonButton((short) 10, "file.open")); // MenuFileOpen
		add(getCommonButton((short) 50, "file.save")); // MenuFileSave
		add(getBtxButton((short) 1010, "tool.first"));
		add(getBtxButton((short) 1012, "tool.previous"));
		add(getBtxButton((short) 1011, "tool.next"));
		add(getBtxButton((short) 1013, "tool.last"));
		add(getBtxButton((short) 1050, "tool.calculator"));

		setBarEnabled(false);
		enableSave(false);
	}

	@Override
	public void setBarEnabled(boolean enabled) {
		// Open, save and calculator are left out of this list, so they stay usable when the bar is
		// disabled.
		setButtonsEnabled(new short[] { 1010, 1013, 1012, 1011 }, enabled);
	}

}
