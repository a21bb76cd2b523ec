/*
 * Adds an exporter toolbar with open, save, execute and calculator buttons, where only the execute
 * button follows the bar's enabled state.
 */
package com.brirotec.ide.btx;

public class ToolBarExporter extends ToolBarBase{
	private static final long serialVersionUID = 1L;

	public ToolBarExporter() {
		add(getCommonButton((short) 10, "file.open")); // MenuFileOpen
		add(getCommonButton((short) 50, "file.save")); // MenuFileSave
		add(getBtxButton((short) 1025,"tool.execute"));
		add(getBtxButton((short) 1050, "tool.calculator"));
		
		setBarEnabled(false);
		enableSave(false);
	}
	
	/**
	 * Holds the one id that setBarEnabled toggles: the execute button, 1025.
	 */
	short[] cmdIds = new short[] {1025};
	@Override
	public void setBarEnabled(boolean enabled) {
		setButtonsEnabled(cmdIds, enabled);
	}
	
	
}
