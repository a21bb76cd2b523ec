// Stand-in for the maker's EditListener.
package com.brirotec.ide.common;

public interface EditListener {
	void editChanged(Object newValue);
}
