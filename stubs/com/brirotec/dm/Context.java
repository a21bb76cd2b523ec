// Stand-in for the maker's Context: the values that expressions find by name.
package com.brirotec.dm;

import java.util.HashMap;

public class Context {
	HashMap<String, Param> params = new HashMap<String, Param>();

	public void setParamValue(String name, Object value, byte kind) {
		Param p = new Param();
		p.setName(name);
		p.setValue(value);
		params.put(name, p);
	}

	public Param getParam(String name) {
		return params.get(name);
	}
}
