// Stand-in for the maker's PgmCellSet: a script of expression cells, calculated in order.
package com.brirotec.cellset.datamodel;

import com.brirotec.cellset.ICellSet;
import com.brirotec.dm.Context;
import com.brirotec.expression.Expression;

import java.util.ArrayList;

public class PgmCellSet implements ICellSet {
	public final ArrayList<String> cells = new ArrayList<String>();
	Object[] values;
	Context ctx;

	public void addCell(String exp) {
		cells.add(exp);
	}

	public void setContext(Context ctx) {
		this.ctx = ctx;
	}

	public void calculateResult() {
		values = new Object[cells.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = new Expression(ctx, cells.get(i)).calculate(ctx);
		}
	}

	public void reset() {
		values = null;
	}
}
