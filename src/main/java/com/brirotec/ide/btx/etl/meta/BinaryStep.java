/*
 * Two-input step: the other step's name joins the inputs and is renamed along with them.
 */
package com.brirotec.ide.btx.etl.meta;

import java.util.List;

/**
 * A step that reads a second step besides its last one.
 */
public abstract class BinaryStep extends Step {
	String otherName;

	public String getOtherName() { return otherName; }
	public void setOtherName(String otherName) { this.otherName = otherName; }

	public List<String> inputs() {
		List<String> l = super.inputs();
		// An unset other step is not listed, so it does not block deletion or checkNames.
		if (otherName != null) l.add(otherName);
		return l;
	}

	public void rename(String oldName, String newName) {
		super.rename(oldName, newName);
		if (oldName.equals(otherName)) otherName = newName;
	}
}
