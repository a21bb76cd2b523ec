/*
 * Shows a btx file's records in a value table. They are loaded once, when the sheet is built, by
 * evaluating an import expression in a new Context. The save, change and cell set members do
 * nothing, and the only commands it handles move the row selection. The IFBListener it installs
 * reports activation and closing to BTX.
 */
package com.brirotec.ide.btx;

import com.brirotec.cellset.ICellSet;
import com.brirotec.dm.Context;
import com.brirotec.ide.btx.etl.IFBListener;
import com.brirotec.ide.btx.etl.meta.Step;
import com.brirotec.ide.common.GM;
import com.brirotec.ide.common.IPrjxSheet;
import com.brirotec.ide.dfx.base.PanelValue;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * Read-only browser of a btx file's records.
 */
public class SheetBtx extends IPrjxSheet {
	private static final long serialVersionUID = 1L;
	PanelValue panel = new PanelValue();
	String filePath;

	public SheetBtx(String filePath) {
		super(filePath);
		this.filePath = filePath;
		panel.valueBar.disablePin();
		// The file is read only here; refresh does nothing, so later changes to the file are not
		// shown while the sheet stays open.
		panel.tableValue.setValue(Util.calculate("file(" + Step.quote(filePath) + ").import@b()", new Context()), false);
		getContentPane().add(panel);
		addInternalFrameListener(new IFBListener(this));
		// The frame's close button goes through IFBListener, which calls close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	/**
	 * 1010 first, 1011 next, 1012 previous, 1013 last record.
	 */
	@Override
	public void executeCmd(short cmd) {
		JTable t = panel.tableValue;
		int last = t.getRowCount() - 1, r = t.getSelectedRow();
		// With no row selected r is -1, so next gives min(0, last) = 0 and previous gives max(-2,
		// 0) = 0. With 5 rows and row 4 selected, next stays at min(5, 4) = 4.
		r = cmd == 1010 ? 0 : cmd == 1013 ? last : cmd == 1012 ? Math.max(r - 1, 0) : Math.min(r + 1, last);
		// r is negative only when last is -1, that is an empty table, and the command asked for
		// the last or the next row; then nothing is selected.
		if (r < 0) return;
		t.setRowSelectionInterval(r, r);
		// Scrolls so that the chosen row's first cell is in view.
		t.scrollRectToVisible(t.getCellRect(r, 0, true));
	}

	@Override
	public boolean close() {
		// Closing asks nothing and always returns true, so BTX's exit never stops at this sheet.
		dispose();
		return true;
	}

	@Override
	public String getFileName() {
		return filePath;
	}

	@Override
	public String getSheetTitle() {
		return filePath;
	}

	@Override
	public ImageIcon getSheetImageIcon() {
		return GM.getImageIcon(Consts.IMAGE_SRC + "btx.gif");
	}

	// The browser only reads: there is nothing to save, change or refresh.
	public boolean save() { return true; }
	public boolean saveAs() { return false; }
	public void changeFileName(String newName) {}
	public void setSheetTitle(String title) {}
	public boolean isDataChanged() { return false; }
	public void setChanged(boolean isChanged) {}
	public ICellSet getCellSet() { return null; }
	public void setCellSet(Object cellSet) {}
	public void refresh() {}
	public boolean submitEditor() { return true; }
}
