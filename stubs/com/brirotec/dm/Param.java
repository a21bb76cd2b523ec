// Stand-in for the maker's Param: a named value and the text it was edited as.
package com.brirotec.dm;

public class Param {
	String name, editValue;
	Object value;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Object getValue() { return value; }
	public void setValue(Object value) { this.value = value; }
	public String getEditValue() { return editValue; }
	public void setEditValue(String editValue) { this.editValue = editValue; }
}
