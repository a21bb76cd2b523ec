/*
 * Database step whose table field holds a whole SQL query. It reuses Table's URL handling and
 * overrides query(), so the text is sent unchanged rather than wrapped in select * from.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.ide.btx.etl.dialog.DialogTable;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;

/**
 * A database source read through an SQL query, which the table field holds.
 */
public class Sql extends Table {
	public IStepEditor getEditor() {
		return new DialogTable("label.sql");
	}

	String query() {
		return table;
	}
}
