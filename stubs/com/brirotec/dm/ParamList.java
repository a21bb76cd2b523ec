// Stand-in for the maker's ParamList.
package com.brirotec.dm;

import java.util.ArrayList;

public class ParamList extends ArrayList<Param> {
	private static final long serialVersionUID = 1L;

	public int count() {
		return size();
	}
}
