/*
 * Lets the step list tell its owner which step is selected.
 */
package com.brirotec.ide.btx.etl;

import com.brirotec.ide.btx.etl.meta.Step;

public interface SelectionListener {
	/** step is null when nothing is selected. */
	void selectionChanged(Step step);
}
