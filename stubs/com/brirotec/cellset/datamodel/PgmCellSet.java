// Stand-in for the maker's PgmCellSet: a script of expression cells, calculated in order.
package com.brirotec.cellset.datamodel;

import com.brirotec.cellset.ICellSet;
import com.brirotec.dm.Context;
import com.brirotec.expression.Expression;

import java.util.ArrayList;

public class PgmCellSet implements ICellSet {
	public final ArrayList<String> cells = new ArrayList<String>();
	Context ctx;

	public void addCell(String exp) {
		cells.add(exp);
	}

	public void setContext(Context ctx) {
		this.ctx = ctx;
	}

	public void calculateResult() {
		for (String cell : cells) new Expression(ctx, cell).calculate(ctx);
	}

	/** The cells keep no results, so there is nothing to clear. */
	public void reset() {
	}
}
