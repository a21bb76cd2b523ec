/*
 * Base of every ETL step: subclasses supply the editor dialog and the expression text, while Step
 * keeps the name and input link, formats the step for lists and computes a preview. calcDemo
 * evaluates getExp in a context that holds the parameters and the previews of the earlier steps.
 * It leaves the resulting table and its field names in data and dataStruct, where later steps and
 * dialogs read them. The JsonTypeInfo annotation makes Jackson record each step's concrete class,
 * so deserializing restores the right subclass.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.dm.Context;
import com.brirotec.ide.btx.Util;
import com.brirotec.ide.btx.etl.SheetEtlSteps;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;
import com.brirotec.ide.btx.resources.BtxMessage;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One ETL step: its name, the step it reads (last name) and the expression it computes.
 * Each type constant is the simple name of the step's class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class Step {
	/**
	 * Each value equals a class's simple name, so instanceName(type) yields a loadable class name;
	 * e.g. FILTER gives com.brirotec.ide.btx.etl.meta.Filter. A new step class needs a constant
	 * that matches its simple name.
	 */
	public static final String TEXT = "Text", BTX = "Btx", EXCEL = "Excel", TABLE = "Table", SQL = "Sql",
			INTERSECTION = "Intersection", UNION = "Union", CONCATENATION = "Concatenation", DIFFERENCE = "Difference",
			COMPUTE = "Compute", FILTER = "Filter", SORT = "Sort", GROUP = "Group", JOIN = "Join", EXPORT = "Export";

	/**
	 * name is the variable that later expressions bind this step's result to. lastName is the
	 * input step's name, and it is null for source steps, which then report no inputs.
	 */
	String name, lastName;
	/** 2: table, 4: cursor, 0: no result. */
	int resultType = 2;
	/**
	 * The preview result set by calcDemo. It is null before the first preview, after a failure,
	 * and for result type 0.
	 */
	transient Object data;
	/** The field names of the data; tables of one structure share the array. */
	public transient String[] dataStruct;

	public static String instanceName(String type) {
		return Step.class.getPackage().getName() + "." + type;
	}

	/** A string constant of the expressions. */
	public static String quote(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLastName() { return lastName; }
	public void setLastName(String lastName) { this.lastName = lastName; }
	public int getResultType() { return resultType; }
	public void setResultType(int resultType) { this.resultType = resultType; }
	public Object getData() { return data; }
	public String[] getFields() { return dataStruct; }

	/**
	 * The message key is step. plus the simple class name, e.g. step.Filter, looked up in the btx
	 * resource bundle.
	 */
	public String getDescription() {
		return BtxMessage.get().getMessage("step." + getClass().getSimpleName());
	}

	public abstract IStepEditor getEditor();

	/** The expression of the step, in the context of its steps. */
	public abstract String getExp(EtlSteps es);

	/** The names of the steps it reads. */
	public List<String> inputs() {
		// A new list is built on every call, and a source step with no lastName gives an empty
		// one.
		List<String> l = new ArrayList<String>();
		if (lastName != null) l.add(lastName);
		return l;
	}

	/**
	 * Only the input link changes, never this step's own name. oldName must not be null, since
	 * equals is called on it; a null lastName simply never matches.
	 */
	public void rename(String oldName, String newName) {
		if (oldName.equals(lastName)) lastName = newName;
	}

	/**
	 * Computes the preview data with the default parameter values and the data of the steps before
	 * this one. A failure is reported and leaves data and fields null.
	 */
	public void calcDemo(EtlSteps es) {
		// Cleared first, so a skipped or failed calculation never leaves an earlier preview
		// behind.
		data = null;
		dataStruct = null;
		// Result type 0 steps produce nothing to preview; EtlTest expects Export1 to keep null
		// data.
		if (resultType == 0) return;
		try {
			Context ctx = new Context();
			SheetEtlSteps.prepareArg(ctx, es, true);
			// Binds the preview of each step listed before this one, under its name and in list
			// order. The loop stops at this step, so later steps stay invisible, while a step not
			// yet in the list, as in EtlTest's add, sees all of them. A step whose own preview
			// failed is bound with null.
			for (Step s : es.getSteps()) {
				if (s == this) break;
				ctx.setParamValue(s.name, s.data, (byte) 0);
			}
			// A result that is not a com.brirotec.dm.Table throws ClassCastException on the next
			// line, and the catch reports it like any other failure.
			Object result = Util.calculate(getExp(es), ctx);
			// The fields are taken before data is set, so both stay null if the cast fails.
			dataStruct = ((com.brirotec.dm.Table) result).fields;
			data = result;
		} catch (Exception e) {
			// Only the message is printed, and callers see the failure only as null data and
			// fields.
			System.err.println(name + ": " + e.getMessage());
		}
	}

	/**
	 * Formats the step as name, two spaces, then the description in parentheses with the inputs
	 * after <-, e.g. Filter1  (description <- Text1). Steps without inputs omit the arrow.
	 */
	public String toString() {
		return name + "  (" + getDescription() + (inputs().isEmpty() ? ")" : " <- " + String.join(", ", inputs()) + ")");
	}
}
