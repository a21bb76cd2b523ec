// Stand-in for the maker's DialogAbout: the logo with the program's name and a close button.
package com.brirotec.ide.dfx.dialog;

import com.brirotec.ide.common.GM;
import com.brirotec.ide.common.GV;
import com.brirotec.ide.common.resources.IdeCommonMessage;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class DialogAbout extends JDialog {
	private static final long serialVersionUID = 1L;

	public DialogAbout() {
		super(GV.appFrame, IdeCommonMessage.get().getMessage("dialogabout.title"), true);
		JLabel logo = new JLabel(GV.appFrame.getTitle(), getLogoImageIcon(), JLabel.CENTER);
		logo.setVerticalTextPosition(JLabel.BOTTOM);
		logo.setHorizontalTextPosition(JLabel.CENTER);
		JButton close = new JButton(IdeCommonMessage.get().getMessage("button.close"));
		close.addActionListener(e -> dispose());
		add(logo);
		add(close, BorderLayout.SOUTH);
		setSize(360, 240);
		setLocationRelativeTo(GV.appFrame);
	}

	protected ImageIcon getLogoImageIcon() {
		return GM.getImageIcon("com/brirotec/ide/dfx/resources/logo.png");
	}
}
