/*
 * Join step that pairs each record of the last step with the other step's records whose otherKey
 * equals its key. Both keys are field names written unquoted.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.ide.btx.etl.dialog.DialogJoin;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;

/**
 * Inner join of the last step's key with the other step's key.
 */
public class Join extends BinaryStep {
	String key, otherKey;

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getOtherKey() { return otherKey; }
	public void setOtherKey(String otherKey) { this.otherKey = otherKey; }

	public IStepEditor getEditor() {
		return new DialogJoin();
	}

	/**
	 * With key and otherKey city and inputs Text1 and Text2, this gives
	 * Text1.join(city,Text2:city).
	 */
	public String getExp(EtlSteps es) {
		return lastName + ".join(" + key + "," + otherName + ":" + otherKey + ")";
	}
}
