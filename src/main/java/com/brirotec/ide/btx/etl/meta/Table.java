/*
 * Database source step: getExp connects through the JDBC URL and runs the SQL that query()
 * returns. Here that SQL reads the whole named table, and Sql replaces it with a raw query.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.ide.btx.etl.dialog.DialogTable;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;

/**
 * A database table read through its JDBC URL.
 */
public class Table extends Step {
	String url, table;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getTable() { return table; }
	public void setTable(String table) { this.table = table; }

	public IStepEditor getEditor() {
		return new DialogTable("label.table");
	}

	/**
	 * With url jdbc:h2:mem:t and table T, this gives connect("jdbc:h2:mem:t").query("select * from
	 * T"), with both strings passed through quote.
	 */
	public String getExp(EtlSteps es) {
		return "connect(" + quote(url) + ").query(" + quote(query()) + ")";
	}

	/** The SQL that reads the data. */
	String query() {
		return "select * from " + table;
	}
}
