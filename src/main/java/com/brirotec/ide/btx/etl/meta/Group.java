/*
 * Builds a grouping expression from parallel lists that the group editor fills: the group fields,
 * and for each aggregate its field, function and alias, all read by the same index.
 */
package com.brirotec.ide.btx.etl.meta;

import com.brirotec.ide.btx.etl.dialog.DialogGroup;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;

import java.util.ArrayList;

/**
 * Groups by the group fields and aggregates the aggregate fields, each by its function under its
 * alias. Options: u, m, o, 0.
 */
public class Group extends Step {
	ArrayList<String> groupFields, aggregateFields, aggregateFuncs, aggregateAlias;
	String option;

	public ArrayList<String> getGroupFields() { return groupFields; }
	public void setGroupFields(ArrayList<String> fields) { groupFields = fields; }
	public ArrayList<String> getAggregateFields() { return aggregateFields; }
	public void setAggregateFields(ArrayList<String> fields) { aggregateFields = fields; }
	public ArrayList<String> getAggregateFuncs() { return aggregateFuncs; }
	public void setAggregateFuncs(ArrayList<String> funcs) { aggregateFuncs = funcs; }
	public ArrayList<String> getAggregateAlias() { return aggregateAlias; }
	public void setAggregateAlias(ArrayList<String> alias) { aggregateAlias = alias; }
	public String getOption() { return option; }
	public void setOption(String option) { this.option = option; }

	public IStepEditor getEditor() {
		return new DialogGroup();
	}

	/**
	 * The option is joined with @ only when it is not empty. The group fields are comma separated,
	 * and a semicolon opens the aggregates. With fields [city], aggregates amount and id,
	 * functions sum and count, and aliases total and "", it gives
	 * Text1.groups(city;sum(amount):total,count(id)). The empty alias adds no :name, so that
	 * column keeps the name count(id). aggregateFuncs and aggregateAlias must have at least as
	 * many entries as aggregateFields.
	 */
	public String getExp(EtlSteps es) {
		StringBuffer sb = new StringBuffer(lastName + ".groups" + (option == null || option.isEmpty() ? "(" : "@" + option + "("));
		if (groupFields != null) sb.append(String.join(",", groupFields));
		for (int i = 0; aggregateFields != null && i < aggregateFields.size(); i++) {
			String alias = aggregateAlias.get(i);
			sb.append(i == 0 ? ";" : ",").append(aggregateFuncs.get(i) + "(" + aggregateFields.get(i) + ")");
			if (alias != null && !alias.isEmpty()) sb.append(":" + alias);
		}
		return sb.append(")").toString();
	}
}
