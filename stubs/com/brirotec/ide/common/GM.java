// Stand-in for the maker's GM: the IDE's common dialogs, layout constraints and images.
package com.brirotec.ide.common;

import com.brirotec.common.StringUtils;
import com.brirotec.dm.Context;
import com.brirotec.ide.common.resources.IdeCommonMessage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

public class GM {
	static HashMap<String, Dimension> dimensions = new HashMap<String, Dimension>();

	public static File dialogSelectFile(String exts) {
		return dialogSelectFile(exts, GV.lastDirectory, null, null, GV.appFrame, true);
	}

	public static File dialogSelectFile(String ext, String dir, String title, String defaultName, Component parent) {
		return dialogSelectFile(ext, dir, title, defaultName, parent, false);
	}

	static File dialogSelectFile(String exts, String dir, String title, String name, Component parent, boolean open) {
		JFileChooser fc = new JFileChooser(dir);
		fc.setFileFilter(new FileNameExtensionFilter(exts, exts.split(",")));
		fc.setDialogTitle(title);
		if (StringUtils.isValidString(name)) fc.setSelectedFile(new File(dir, name));
		if ((open ? fc.showOpenDialog(parent) : fc.showSaveDialog(parent)) != JFileChooser.APPROVE_OPTION) return null;
		GV.lastDirectory = fc.getSelectedFile().getParent();
		return fc.getSelectedFile();
	}

	public static boolean canSaveAsFile(String path) {
		return !new File(path).exists() || JOptionPane.showConfirmDialog(GV.appFrame,
				path + IdeCommonMessage.get().getMessage("gm.overwrite"), "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	public static void showException(Object e) {
		if (e instanceof Throwable) ((Throwable) e).printStackTrace();
		JOptionPane.showMessageDialog(GV.appFrame, e instanceof Throwable ? e.toString() : e, "", JOptionPane.ERROR_MESSAGE);
	}

	public static GridBagConstraints getGBC(int row, int col) {
		return getGBC(row, col, false, false);
	}

	public static GridBagConstraints getGBC(int row, int col, boolean hFill) {
		return getGBC(row, col, hFill, false);
	}

	public static GridBagConstraints getGBC(int row, int col, boolean hFill, boolean vFill) {
		return getGBC(row, col, hFill, vFill, 4, 4);
	}

	public static GridBagConstraints getGBC(int row, int col, boolean hFill, boolean vFill, int hGap, int vGap) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.gridx = col;
		gbc.weightx = hFill ? 1 : 0;
		gbc.weighty = vFill ? 1 : 0;
		gbc.fill = hFill ? (vFill ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL) : vFill ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(vGap, hGap, vGap, hGap);
		return gbc;
	}

	/** Enter presses ok, Escape cancel; the dialog takes the size it was last closed with. */
	public static void setDialogDefaultButton(JDialog dlg, JButton ok, JButton cancel) {
		dlg.getRootPane().setDefaultButton(ok);
		dlg.getRootPane().registerKeyboardAction(e -> cancel.doClick(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		Dimension d = dimensions.get(dlg.getClass().getName());
		if (d != null) dlg.setSize(d);
		dlg.setLocationRelativeTo(dlg.getOwner());
	}

	public static void setWindowDimension(Window w) {
		dimensions.put(w.getClass().getName(), w.getSize());
	}

	/** An image of the class path; a blank placeholder where the art is missing. */
	public static ImageIcon getImageIcon(String path) {
		URL url = GM.class.getResource("/" + path);
		return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}

	public static Context prepareParentContext() {
		return new Context();
	}
}
