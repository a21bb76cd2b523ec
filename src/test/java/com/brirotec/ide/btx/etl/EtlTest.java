/*
 * Builds an ETL plan on a SheetEtlSteps sheet the way its editors would, then checks each step's
 * preview, the output files of an execute, the dfx script, and a save and reopen. setUp writes
 * orders (ids 1 to 3 with amounts 10, 25 and 40) and cities, sets parameter min, and adds Text1,
 * Text2 and Filter1. Every step is added through add, which previews it against the steps already
 * added, so the add calls must follow the order of dependencies.
 */
package com.brirotec.ide.btx.etl;

import static org.junit.Assert.*;

import com.brirotec.dm.Table;
import com.brirotec.ide.btx.BTX;
import com.brirotec.ide.btx.Dialogs;
import com.brirotec.ide.btx.etl.meta.*;
import com.brirotec.util.CellSetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

public class EtlTest {
	File dir;
	SheetEtlSteps sheet;
	EtlSteps es;

	@Before
	public void setUp() throws Exception {
		new Dialogs();
		new BTX();
		dir = Files.createTempDirectory("etl").toFile();
		Files.write(new File(dir, "orders.txt").toPath(), List.of("id\tname\tamount\tcity", "1\tann\t10\tNY", "2\tbob\t25\tLA", "3\tcid\t40\tNY"));
		Files.write(new File(dir, "cities.txt").toPath(), List.of("city\tstate", "NY\tNew York", "LA\tCalifornia"));
		sheet = new SheetEtlSteps(new File(dir, "plan.etl").getPath());
		es = sheet.etlSteps;
		es.setParamNames(List.of("min"));
		// With min at 15, Filter1 passes amounts 25 and 40 only, so it keeps orders 2 and 3.
		es.setParamValues(List.of("15"));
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

	/** Adds the step as the sheet does after its editor's OK. */
	<T extends Step> T add(T s, String name, String last) {
		s.setName(name);
		s.setLastName(last);
		// calcDemo runs before the step is put into the panel, so its loop binds every step added
		// so far.
		s.calcDemo(es);
		sheet.panelSteps.add(s);
		return s;
	}

	<T extends BinaryStep> T add(T s, String name, String last, String other) {
		// The other input is set before add, because the preview's expression needs it.
		s.setOtherName(other);
		return add(s, name, last);
	}

	List<Object> column(String step, int col) {
		List<Object> l = new ArrayList<Object>();
		// Collects the value in column col of every record of the step's preview, which must be a
		// dm.Table.
		for (Object[] r : ((Table) es.get(step).getData()).rows) l.add(r[col]);
		return l;
	}

	static ArrayList<String> list(String... items) {
		return new ArrayList<String>(Arrays.asList(items));
	}

	@Test
	public void stepsPreviewExecuteSaveAndReopen() throws Exception {
		Sort sort = new Sort();
		// amount:-1 sorts in descending order, so Filter1's orders come as 3 (amount 40) and then
		// 2 (amount 25).
		sort.setSortFields(list("amount:-1"));
		add(sort, "Sort1", "Filter1");
		Group group = new Group();
		group.setGroupFields(list("city"));
		group.setAggregateFields(list("amount", "id"));
		group.setAggregateFuncs(list("sum", "count"));
		// The empty alias leaves the count column named count(id), as the field check below
		// expects.
		group.setAggregateAlias(list("total", ""));
		// Groups all orders by city: NY gives 10 + 40 = 50 and LA gives 25, and the assertion
		// expects LA to come first.
		add(group, "Group1", "Text1");
		Join join = new Join();
		join.setKey("city");
		join.setOtherKey("city");
		// Joining orders to cities on city puts state at column 4, after the four order fields,
		// because the other side's city is not repeated.
		add(join, "Join1", "Text1", "Text2");
		Compute compute = new Compute();
		compute.setExpression("amount * 2 + 1");
		compute.setField("twice");
		// Appends twice after the four fields, so amounts 10, 25 and 40 give 21, 51 and 81.
		add(compute, "Compute1", "Text1");
		// Orders hold ids 1, 2, 3 and Filter1 holds 2, 3. The intersection is 2, 3; the union is
		// Filter1's records followed by the missing 1; the concatenation keeps Sort1's copies,
		// giving 2, 3, 3, 2; the difference leaves 1.
		add(new Intersection(), "Intersection1", "Text1", "Filter1");
		add(new Union(), "Union1", "Filter1", "Text1");
		add(new Concatenation(), "Concatenation1", "Filter1", "Sort1");
		add(new Difference(), "Difference1", "Text1", "Filter1");
		// Text2 and Group1 have different structures, so the union becomes a merge expression that
		// holds all 2 + 2 records.
		Step merge = add(new Union(), "Union2", "Text2", "Group1");
		add(file(new Export(), "out.txt"), "Export1", "Sort1");
		add(file(new Export(), "out.btx"), "Export2", "Group1");
		try (XSSFWorkbook w = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(new File(dir, "a.xlsx"))) {
			w.createSheet().createRow(0).createCell(0).setCellValue("n");
			w.getSheetAt(0).createRow(1).createCell(0).setCellValue(7);
			w.write(out);
		}
		add(file(new Excel(), "a.xlsx"), "Excel1", null);
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after this connection closes, so
		// the Table and Sql steps can reach it by the same name.
		try (Connection c = DriverManager.getConnection("jdbc:h2:mem:t;DB_CLOSE_DELAY=-1")) {
			c.createStatement().execute("create table T(n int); insert into T values(5)");
		}
		com.brirotec.ide.btx.etl.meta.Table table = new com.brirotec.ide.btx.etl.meta.Table();
		table.setUrl("jdbc:h2:mem:t");
		table.setTable("T");
		add(table, "Table1", null);
		Sql sql = new Sql();
		sql.setUrl("jdbc:h2:mem:t");
		sql.setTable("select n * 2 from T");
		add(sql, "Sql1", null);

		assertEquals(List.of(2L, 3L), column("Filter1", 0));
		assertEquals(List.of(3L, 2L), column("Sort1", 0));
		assertEquals(List.of("city", "total", "count(id)"), Arrays.asList(group.getFields()));
		assertEquals(List.of(25L, 50L), column("Group1", 1));
		assertEquals(List.of("New York", "California", "New York"), column("Join1", 4));
		assertEquals(List.of(21L, 51L, 81L), column("Compute1", 4));
		assertEquals(List.of(2L, 3L), column("Intersection1", 0));
		assertEquals(List.of(2L, 3L, 1L), column("Union1", 0));
		assertEquals(List.of(2L, 3L, 3L, 2L), column("Concatenation1", 0));
		assertEquals(List.of(1L), column("Difference1", 0));
		assertEquals("[Text2,Group1].merge@ou()", merge.getExp(es));
		assertEquals(4, ((Table) merge.getData()).rows.size());
		assertEquals(List.of(7L), column("Excel1", 0));
		// The database returns the int column as Integer, so 5 and 10 compare as ints, unlike the
		// Long values read from text and Excel.
		assertEquals(List.of(5), column("Table1", 0));
		assertEquals(List.of(10), column("Sql1", 0));
		assertSame(sheet.leftTool, sheet.btSQL.getParent());
		assertNull(es.get("Export1").getData());

		// execute writes the export files; out.txt receives Sort1's title line and its records in
		// descending order of amount.
		sheet.execute();
		assertEquals(List.of("id\tname\tamount\tcity", "3\tcid\t40\tNY", "2\tbob\t25\tLA"), Files.readAllLines(new File(dir, "out.txt").toPath()));
		// Reading Export2's btx output back must give Group1's totals.
		add(file(new Btx(), "out.btx"), "Btx1", null);
		assertEquals(List.of(25L, 50L), column("Btx1", 1));

		File dfx = new File(dir, "plan.dfx");
		// toDFX gives one script line per step in list order; Filter1 is the third, and its
		// condition text is kept as typed.
		CellSetUtil.writePgmCellSet(dfx.getPath(), es.toDFX());
		List<String> lines = Files.readAllLines(dfx.toPath());
		assertEquals(es.size(), lines.size());
		assertEquals(">Filter1=Text1.select(amount > min && name != \"x\")", lines.get(2));

		// After the save the sheet reports no unsaved change. Reopening from the file restores the
		// step names and parameters, and the reopened Group1 is expected to have a preview again.
		assertTrue(sheet.save());
		assertFalse(sheet.isDataChanged());
		SheetEtlSteps reopened = new SheetEtlSteps(sheet.getFileName());
		assertEquals(es.listStepNames(), reopened.etlSteps.listStepNames());
		assertEquals(List.of("min"), reopened.etlSteps.getParamNames());
		es = reopened.etlSteps;
		assertEquals(List.of(25L, 50L), column("Group1", 1));
	}

	@Test
	public void editAndDeleteFollowTheSteps() {
		Step filter = es.get("Filter1");
		// Intersection1 now reads Filter1.
		add(new Intersection(), "Intersection1", "Text1", "Filter1");
		((javax.swing.JList<?>) sheet.panelSteps.getViewport().getView()).setSelectedValue(filter, false);
		// Deleting a step that another step reads is expected to fail, with the message answered
		// by Dialogs, so Filter1 stays in es.
		sheet.panelSteps.delete();
		assertSame(filter, es.get("Filter1"));

		filter.setName("Big");
		// Replacing under the old name passes the new name on to the steps that read it, so
		// Intersection1 now lists Big.
		es.replace("Filter1", filter, filter);
		assertEquals(List.of("Text1", "Big"), es.get("Intersection1").inputs());
		// Removing Big directly from the list leaves Intersection1 with a missing input, and after
		// checkNames only the two text sources are expected to remain.
		es.getSteps().remove(filter);
		es.checkNames();
		assertEquals(List.of("Text1", "Text2"), es.listStepNames());
	}

	@Test
	public void failedPreviewLeavesNoData() {
		Filter bad = new Filter();
		// missing is not a field of orders, so the preview throws inside calcDemo, which reports
		// the error and leaves both data and fields null.
		bad.setExpression("missing > 1");
		add(bad, "Filter2", "Text1");
		assertNull(bad.getData());
		assertNull(bad.getFields());
	}
}
