/*
 * Base of the steps that name a file: it keeps the path and renders it as a quoted file(...) call
 * for the subclasses' expressions.
 */
package com.brirotec.ide.btx.etl.meta;

/**
 * A step that reads or writes a file.
 */
public abstract class FileStep extends Step {
	String file;

	public String getFile() { return file; }
	public void setFile(String file) { this.file = file; }

	String fileExp() {
		return "file(" + quote(file) + ")";
	}
}
