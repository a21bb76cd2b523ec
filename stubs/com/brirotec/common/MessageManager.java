// Stand-in for the maker's MessageManager: texts of a resource bundle, the key itself where one is missing.
package com.brirotec.common;

import java.util.ResourceBundle;

public class MessageManager {
	ResourceBundle bundle;

	public static MessageManager getManager(String baseName) {
		MessageManager mm = new MessageManager();
		mm.bundle = ResourceBundle.getBundle(baseName);
		return mm;
	}

	public String getMessage(String key) {
		return bundle.containsKey(key) ? bundle.getString(key) : key;
	}
}
