package com.brirotec.ide.btx.etl;

import static org.junit.Assert.*;

import com.brirotec.dm.Table;
import com.brirotec.ide.btx.BTX;
import com.brirotec.ide.btx.Dialogs;
import com.brirotec.ide.btx.etl.meta.*;
import com.brirotec.util.CellSetUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class EtlTest {
	File dir;
	SheetEtlSteps sheet;

	@Before
	public void setUp() throws Exception {
		new Dialogs();
		new BTX();
		dir = Files.createTempDirectory("etl").toFile();
		Files.write(new File(dir, "orders.txt").toPath(), List.of("id\tname\tamount\tcity", "1\tann\t10\tNY", "2\tbob\t25\tLA", "3\tcid\t40\tNY"));
		Files.write(new File(dir, "cities.txt").toPath(), List.of("city\tstate", "NY\tNew York", "LA\tCalifornia"));
		sheet = new SheetEtlSteps(new File(dir, "plan.etl").getPath());
		sheet.etlSteps.setParamNames(List.of("min"));
		sheet.etlSteps.setParamValues(List.of("15"));
		add(file(new Text(), "orders.txt"), "Text1", null);
		add(file(new Text(), "cities.txt"), "Text2", null);
		Filter filter = new Filter();
		filter.setExpression("amount > min && name != \"x\"");
		add(filter, "Filter1", "Text1");
	}

	FileStep file(FileStep s, String name) {
		s.setFile(new File(dir, name).getPath());
		return s;
	}

	Step add(Step s, String name, String last) {
		s.setName(name);
		s.setLastName(last);
		s.calcDemo(sheet.etlSteps);
		sheet.panelSteps.add(s);
		return s;
	}

	BinaryStep other(BinaryStep s, String other) {
		s.setOtherName(other);
		return s;
	}

	static List<Object> column(Step s, int col) {
		List<Object> l = new ArrayList<Object>();
		for (Object[] r : ((Table) s.getData()).rows) l.add(r[col]);
		return l;
	}

	static ArrayList<String> list(String... items) {
		return new ArrayList<String>(Arrays.asList(items));
	}

	@Test
	public void stepsPreviewExecuteSaveAndReopen() throws Exception {
		Sort sort = new Sort();
		sort.setSortFields(list("amount:-1"));
		add(sort, "Sort1", "Filter1");
		Group group = new Group();
		group.setGroupFields(list("city"));
		group.setAggregateFields(list("amount", "id"));
		group.setAggregateFuncs(list("sum", "count"));
		group.setAggregateAlias(list("total", ""));
		add(group, "Group1", "Text1");
		Join join = new Join();
		join.setKey("city");
		join.setOtherKey("city");
		add(other(join, "Text2"), "Join1", "Text1");
		Compute compute = new Compute();
		compute.setExpression("amount * 2 + 1");
		compute.setField("twice");
		add(compute, "Compute1", "Text1");
		add(other(new Intersection(), "Filter1"), "Intersection1", "Text1");
		add(other(new Union(), "Text1"), "Union1", "Filter1");
		add(other(new Concatenation(), "Sort1"), "Concatenation1", "Filter1");
		add(other(new Difference(), "Filter1"), "Difference1", "Text1");
		Step merge = add(other(new Union(), "Group1"), "Union2", "Text2");
		add(file(new Export(), "out.txt"), "Export1", "Sort1");
		add(file(new Export(), "out.btx"), "Export2", "Group1");

		assertEquals(List.of(2L, 3L), column(sheet.etlSteps.get("Filter1"), 0));
		assertEquals(List.of(3L, 2L), column(sort, 0));
		assertEquals(List.of("city", "total", "count(id)"), Arrays.asList(group.getFields()));
		assertEquals(List.of(25L, 50L), column(group, 1));
		assertEquals(List.of("New York", "California", "New York"), column(join, 4));
		assertEquals(List.of(21L, 51L, 81L), column(compute, 4));
		assertEquals(List.of(2L, 3L), column(sheet.etlSteps.get("Intersection1"), 0));
		assertEquals(List.of(2L, 3L, 1L), column(sheet.etlSteps.get("Union1"), 0));
		assertEquals(List.of(2L, 3L, 3L, 2L), column(sheet.etlSteps.get("Concatenation1"), 0));
		assertEquals(List.of(1L), column(sheet.etlSteps.get("Difference1"), 0));
		assertEquals("[Text2,Group1].merge@ou()", merge.getExp(sheet.etlSteps));
		assertEquals(4, ((Table) merge.getData()).rows.size());
		assertNull(sheet.etlSteps.get("Export1").getData());

		sheet.execute();
		assertEquals(List.of("id\tname\tamount\tcity", "3\tcid\t40\tNY", "2\tbob\t25\tLA"), Files.readAllLines(new File(dir, "out.txt").toPath()));
		assertEquals(List.of(25L, 50L), column(add(file(new Btx(), "out.btx"), "Btx1", null), 1));

		File dfx = new File(dir, "plan.dfx");
		CellSetUtil.writePgmCellSet(dfx.getPath(), sheet.etlSteps.toDFX());
		List<String> lines = Files.readAllLines(dfx.toPath());
		assertEquals(sheet.etlSteps.size(), lines.size());
		assertEquals(">Filter1=Text1.select(amount > min && name != \"x\")", lines.get(2));

		assertTrue(sheet.isDataChanged());
		assertTrue(sheet.save());
		assertFalse(sheet.isDataChanged());
		SheetEtlSteps reopened = new SheetEtlSteps(sheet.getFileName());
		assertEquals(sheet.etlSteps.listStepNames(), reopened.etlSteps.listStepNames());
		assertEquals(List.of(25L, 50L), column(reopened.etlSteps.get("Group1"), 1));
		assertEquals(List.of("min"), reopened.etlSteps.getParamNames());
	}

	@Test
	public void editAndDeleteFollowTheSteps() {
		EtlSteps es = sheet.etlSteps;
		Step filter = es.get("Filter1");
		add(other(new Intersection(), "Filter1"), "Intersection1", "Text1");
		assertFalse(es.canDelete(filter));
		((javax.swing.JList<?>) sheet.panelSteps.getViewport().getView()).setSelectedValue(filter, false);
		sheet.panelSteps.delete();
		assertSame(filter, es.get("Filter1"));

		filter.setName("Big");
		es.replace("Filter1", filter, filter);
		assertEquals(List.of("Text1", "Big"), es.get("Intersection1").inputs());
		es.getSteps().remove(filter);
		es.checkNames();
		assertEquals(List.of("Text1", "Text2"), es.listStepNames());
	}

	@Test
	public void failedPreviewLeavesNoData() {
		Filter bad = new Filter();
		bad.setExpression("missing > 1");
		add(bad, "Filter2", "Text1");
		assertNull(bad.getData());
		assertNull(bad.getFields());
	}
}
