// Stand-in for the maker's IPrjxSheet: an internal frame showing one file.
package com.brirotec.ide.common;

import com.brirotec.cellset.ICellSet;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

public abstract class IPrjxSheet extends JInternalFrame {
	private static final long serialVersionUID = 1L;

	public IPrjxSheet(String title) {
		super(title, true, true, true, true);
	}

	public abstract boolean save();
	public abstract boolean saveAs();
	public abstract boolean close();
	public abstract void changeFileName(String newName);
	public abstract String getSheetTitle();
	public abstract void setSheetTitle(String title);
	public abstract boolean isDataChanged();
	public abstract void setChanged(boolean isChanged);
	public abstract void executeCmd(short cmd) throws Exception;
	public abstract String getFileName();
	public abstract ICellSet getCellSet();
	public abstract void setCellSet(Object cellSet);
	public abstract void refresh();
	public abstract boolean submitEditor();
	public abstract ImageIcon getSheetImageIcon();
}
