/*
 * Main window of the tool. It builds the menu, a replaceable tool bar and a desktop of
 * internal-frame sheets, and sends every command id through executeCmd. Opening a path either
 * brings forward the frame already showing it or creates a sheet chosen by the file extension.
 * Sheet frames report activation and closing back through sheetActivated and sheetClosed. Those
 * two swap the tool bar to suit the sheet type and keep the save entries in line with the active
 * sheet's changed flag. The frame and its menu are stored in GV first, because menu items and
 * frame listeners reach this frame through GV.appFrame.
 */
package com.brirotec.ide.btx;

import com.brirotec.common.MessageManager;
import com.brirotec.ide.btx.dialog.DialogAbout;
import com.brirotec.ide.btx.dialog.DialogConsole;
import com.brirotec.ide.btx.etl.SheetEtlSteps;
import com.brirotec.ide.btx.resources.BtxMessage;
import com.brirotec.ide.common.AppFrame;
import com.brirotec.ide.common.Console;
import com.brirotec.ide.common.GM;
import com.brirotec.ide.common.GV;
import com.brirotec.ide.common.IPrjxSheet;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Main frame: menu bar, the tool bar of the active sheet and the desktop of sheets.
 */
public class BTX extends AppFrame {
	private static final long serialVersionUID = 1L;
	static MessageManager mm = BtxMessage.get();
	JDesktopPane desk = new JDesktopPane();
	ToolBarBase toolBar = new ToolBarBase("");
	MenuBase menu;
	Console console = new Console();

	public BTX() {
		setTitle("BTX");
		GV.appFrame = this;
		GV.appMenu = menu = new MenuBase();
		setJMenuBar(menu);
		setIconImage(getLogoImage(true, "btx.png").getImage());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(desk, BorderLayout.CENTER);
		// Closing the window does not dispose it. It runs the same exit command as the menu, so
		// every sheet can refuse before the process ends.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				executeCmd((short) 99); // MenuFileExit
			}
		});
		setSize(1200, 800);
		// No sheet is open yet, so save starts disabled.
		enableSave(false);
	}

	public static void main(String[] args) {
		// Builds the frame on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(() -> new BTX().setVisible(true));
	}

	/**
	 * The logo image; small gives it scaled to a 16x16 icon.
	 */
	public static ImageIcon getLogoImage(boolean small, String name) {
		ImageIcon icon = GM.getImageIcon(Consts.IMAGE_SRC + name);
		return small ? new ImageIcon(icon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH)) : icon;
	}

	@Override
	public JInternalFrame openSheetFile(String filePath) throws Exception {
		// Every desktop frame is cast to IPrjxSheet. A frame whose file name equals this exact
		// path string is selected instead of opening the file twice; the match is case-sensitive.
		for (JInternalFrame f : desk.getAllFrames()) {
			if (((IPrjxSheet) f).getFileName().equals(filePath)) {
				f.setSelected(true);
				return f;
			}
		}
		// Only the extension decides the sheet type, ignoring case: "Data.BTX" opens a SheetBtx
		// browser, and any other name opens an ETL step sheet.
		IPrjxSheet sheet = filePath.toLowerCase().endsWith(".btx") ? new SheetBtx(filePath) : new SheetEtlSteps(filePath);
		// The recent-file list is updated only for files newly opened, not for ones that were
		// already showing.
		menu.refreshRecentFile(filePath);
		return addSheet(sheet);
	}

	/**
	 * The sheet must be on the desktop before it is maximized and selected. Selecting it fires the
	 * frame's activation event, which for sheets with an IFBListener swaps the tool bar.
	 */
	IPrjxSheet addSheet(IPrjxSheet sheet) throws Exception {
		desk.add(sheet);
		sheet.setVisible(true);
		sheet.setMaximum(true);
		sheet.setSelected(true);
		GV.appMenu.addLiveMenu(sheet.getFileName());
		return sheet;
	}

	/**
	 * The tool bar follows the active sheet, or the default bar when there is none.
	 */
	public void sheetActivated(IPrjxSheet sheet) {
		// The old bar is removed and a new one built, not reconfigured: the default bar for no
		// sheet, ToolBarExporter for ETL step sheets, ToolBarBrowser for any other sheet. validate
		// lays out the content pane again so the new bar shows.
		getContentPane().remove(toolBar);
		toolBar = sheet == null ? new ToolBarBase("") : sheet instanceof SheetEtlSteps ? new ToolBarExporter() : new ToolBarBrowser();
		// The default bar shown with no sheet open is disabled.
		toolBar.setBarEnabled(sheet != null);
		getContentPane().add(toolBar, BorderLayout.NORTH);
		validate();
		// Save follows the active sheet's changed flag; a SheetBtx reports false, so it leaves
		// save disabled.
		enableSave(sheet != null && sheet.isDataChanged());
	}

	public void sheetClosed(IPrjxSheet sheet) {
		GV.appMenu.removeLiveMenu(sheet.getFileName());
		// The empty tool bar comes back only when no frame is left selected; otherwise the bar set
		// by the selected sheet's activation stays.
		if (desk.getSelectedFrame() == null) sheetActivated(null);
	}

	/**
	 * Sets the current tool bar's and the menu's save entries together, so the two match.
	 */
	public void enableSave(boolean enabled) {
		toolBar.enableSave(enabled);
		menu.enableSave(enabled);
	}

	/**
	 * Commands are tried in three groups: first those that need no sheet, then the edit commands
	 * for an IEditSheet, then file commands on the selected sheet, with all other ids handed to
	 * the sheet itself. Any exception is shown to the user rather than escaping the event handler.
	 */
	public void executeCmd(short cmdId) {
		// The selected frame, or null when none is selected.
		IPrjxSheet sheet = (IPrjxSheet) desk.getSelectedFrame();
		try {
			switch (cmdId) {
			case 1: // MenuFileNew
				ArrayList<String> names = new ArrayList<String>();
				for (JInternalFrame f : desk.getAllFrames()) names.add(((IPrjxSheet) f).getFileName());
				addSheet(new SheetEtlSteps(SheetEtlSteps.getUniqueName("etl", names)));
				return;
			case 99: // MenuFileExit
				// Each sheet is asked to close in turn. The first one that refuses stops the exit,
				// and the sheets before it stay closed.
				for (JInternalFrame f : desk.getAllFrames()) {
					if (!((IPrjxSheet) f).close()) return;
				}
				System.exit(0);
				return;
			case 1050: // MenuToolCalculator
				// A cancelled input dialog returns null and nothing is shown. Otherwise the text
				// is evaluated in the context from GM.prepareParentContext and shown as "text =
				// result".
				String exp = JOptionPane.showInputDialog(this, mm.getMessage("btx.calculator"));
				if (exp != null) JOptionPane.showMessageDialog(this, exp + " = " + Util.calculate(exp, GM.prepareParentContext()));
				return;
			case 1060: // MenuToolConsole
				new DialogConsole(this, console).setVisible(true);
				return;
			case 1090: // MenuHelpAbout
				new DialogAbout().setVisible(true);
				return;
			}
			// For a sheet that is not an IEditSheet, ids 1025, 1030 and 1035 fall through to the
			// sheet's own executeCmd.
			if (sheet instanceof IEditSheet) {
				IEditSheet edit = (IEditSheet) sheet;
				switch (cmdId) {
				case 1025: edit.execute(); return; // MenuToolExecute
				case 1030: edit.params(); return; // MenuToolParams
				case 1035: edit.toDFX(); return; // MenuToolDFX
				}
			}
			// With no sheet selected, every remaining command is ignored.
			if (sheet == null) return;
			switch (cmdId) {
			case 20: sheet.close(); break; // MenuFileClose
			case 50: sheet.save(); break; // MenuFileSave
			case 60: sheet.saveAs(); break; // MenuFileSaveAs
			// Other ids, such as the record moves 1010 to 1013 of SheetBtx, go to the sheet.
			default: sheet.executeCmd(cmdId);
			}
		} catch (Exception e) {
			GM.showException(e);
		}
	}
}
