// Stand-in for the maker's IdeCommonMessage: the common IDE texts.
package com.brirotec.ide.common.resources;

import com.brirotec.common.MessageManager;

public class IdeCommonMessage {
	static MessageManager mm = MessageManager.getManager("com.brirotec.ide.common.resources.ideCommon");

	public static MessageManager get() {
		return mm;
	}
}
