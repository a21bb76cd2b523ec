/*
 * Subclasses the dfx About dialog only to show the BTX logo image, btx_logo.png, in place of the
 * inherited one.
 */
package com.brirotec.ide.btx.dialog;

import com.brirotec.ide.btx.BTX;

import javax.swing.ImageIcon;

public class DialogAbout extends com.brirotec.ide.dfx.dialog.DialogAbout{


	private static final long serialVersionUID = -3250927962291713219L;

	@Override
	protected ImageIcon getLogoImageIcon() {
		return BTX.getLogoImage(false, "btx_logo.png");
	}
	
}
