/*
 * Gives the whole program one MessageManager for the com.brirotec.ide.btx.resources.btx bundle,
 * created once when the class loads.
 */
package com.brirotec.ide.btx.resources;

import com.brirotec.common.MessageManager;

public class BtxMessage {
	static MessageManager mm = MessageManager.getManager("com.brirotec.ide.btx.resources.btx");

	public static MessageManager get() {
		return mm;
	}
}
