/*
 * The model of an ETL file, read from and written to JSON. Steps are kept in order, and a step may
 * read only steps listed before it. Step names are how other steps refer to a step. Parameter
 * names and values are two parallel lists.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.cellset.datamodel.PgmCellSet;
import com.brirotec.ide.btx.etl.JSONUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The steps of an ETL file in order, with the parameter names and values.
 */
public class EtlSteps {
	ArrayList<Step> steps = new ArrayList<Step>();
	List<String> paramNames, paramValues;

	public static EtlSteps readEtlSteps(String path) throws Exception {
		return JSONUtils.readObject(path, EtlSteps.class);
	}

	public ArrayList<Step> getSteps() { return steps; }
	public int size() { return steps.size(); }
	public List<String> getParamNames() { return paramNames; }
	public void setParamNames(List<String> names) { paramNames = names; }
	public List<String> getParamValues() { return paramValues; }
	public void setParamValues(List<String> values) { paramValues = values; }

	public Step get(String name) {
		for (Step s : steps) {
			// Returns the first step with exactly that name, or null when there is none.
			if (s.getName().equals(name)) return s;
		}
		return null;
	}

	public ArrayList<String> listStepNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (Step s : steps) names.add(s.getName());
		return names;
	}

	/** A step that no other step reads can be deleted. */
	public boolean canDelete(Step step) {
		for (Step s : steps) {
			if (s.inputs().contains(step.getName())) return false;
		}
		return true;
	}

	/** Drops the steps that read a step that is not before them. */
	public void checkNames() {
		HashSet<String> names = new HashSet<String>();
		for (Iterator<Step> it = steps.iterator(); it.hasNext();) {
			Step s = it.next();
			// A step survives only if all of its inputs are earlier survivors, so removal
			// cascades: if A is dropped, a later B reading A is dropped too.
			if (names.containsAll(s.inputs())) names.add(s.getName());
			else it.remove();
		}
	}

	/** Puts step in old's place; the steps that read oldName read the new name. */
	public void replace(String oldName, Step old, Step step) {
		// The new step takes old's index. Then every step, the new one included, renames its
		// references from oldName to the new name.
		steps.set(steps.indexOf(old), step);
		for (Step s : steps) s.rename(oldName, step.getName());
	}

	public void calcDemo() {
		for (Step s : steps) s.calcDemo(this);
	}

	/** A script of one cell a step: >Name=exp. */
	public PgmCellSet toDFX() {
		PgmCellSet pcs = new PgmCellSet();
		// For example a Btx step named A gives the cell ">A=" followed by its import expression.
		for (Step s : steps) pcs.addCell(">" + s.getName() + "=" + s.getExp(this));
		return pcs;
	}
}
