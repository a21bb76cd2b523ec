/*
 * Links one sheet's internal frame to BTX. The close button only asks the sheet to close, and the
 * sheet decides whether to dispose. Activation and the final close are passed on through
 * GV.appFrame, which is cast to BTX.
 */
package com.brirotec.ide.btx.etl;

import com.brirotec.ide.btx.BTX;
import com.brirotec.ide.common.GV;
import com.brirotec.ide.common.IPrjxSheet;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Closing a sheet's frame asks the sheet to close; activation and closing are told to BTX.
 */
public class IFBListener extends InternalFrameAdapter {
	IPrjxSheet sheet;

	public IFBListener(IPrjxSheet sheet) {
		this.sheet = sheet;
	}

	public void internalFrameClosing(InternalFrameEvent e) {
		sheet.close();
	}

	public void internalFrameActivated(InternalFrameEvent e) {
		((BTX) GV.appFrame).sheetActivated(sheet);
	}

	public void internalFrameClosed(InternalFrameEvent e) {
		((BTX) GV.appFrame).sheetClosed(sheet);
	}
}
