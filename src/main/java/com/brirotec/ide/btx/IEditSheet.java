/*
 * Commands that BTX sends only to sheets implementing this interface.
 */
package com.brirotec.ide.btx;

/**
 * A sheet whose steps can be run, given parameters and saved as a DFX script.
 */
public interface IEditSheet {
	void execute();

	void params();

	boolean toDFX();
}
