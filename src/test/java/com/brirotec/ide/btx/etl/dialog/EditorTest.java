/*
 * Exercises the step editor dialogs directly, without a sheet. setUp gives es a single previewed
 * Text1 step over a temp file with fields id and amount, and step() names a new step and points it
 * at Text1. The tests cover the step-name checks, OK on DialogExp, the alias that DialogGroup
 * fills in, and how DialogParameter drops unnamed rows.
 */
package com.brirotec.ide.btx.etl.dialog;

import static org.junit.Assert.*;

import com.brirotec.ide.btx.BTX;
import com.brirotec.ide.btx.Dialogs;
import com.brirotec.ide.btx.dialog.DialogParameter;
import com.brirotec.ide.btx.etl.meta.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Test;

public class EditorTest {
	EtlSteps es = new EtlSteps();

	@Before
	public void setUp() throws Exception {
		new Dialogs();
		new BTX();
		File f = File.createTempFile("src", ".txt");
		Files.write(f.toPath(), List.of("id\tamount", "1\t10"));
		Text text = step(new Text(), "Text1");
		text.setFile(f.getPath());
		// The preview runs before the editors do, so Text1 already has its fields and data when
		// they read it.
		text.calcDemo(es);
		es.getSteps().add(text);
	}

	static <T extends Step> T step(T s, String name) {
		s.setName(name);
		s.setLastName("Text1");
		return s;
	}

	@Test
	public void stepNamesMustBeGivenLegalAndUnique() {
		// checkDupName(es, current name, new name) refuses a blank name, an illegal name and
		// another step's name, but a step may keep its own name.
		assertFalse(DialogDataText.checkDupName(es, "Filter1", " "));
		assertFalse(DialogDataText.checkDupName(es, "Filter1", "a-b"));
		assertFalse(DialogDataText.checkDupName(es, "Filter1", "Text1"));
		assertTrue(DialogDataText.checkDupName(es, "Text1", "Text1"));
		// Dialogs.messages is never cleared, so these texts could also come from earlier tests in
		// the same JVM.
		assertTrue(Dialogs.messages.containsAll(List.of("The step name is empty.", "The step name is not a legal variable name.",
				"Another step has this name.")));
	}

	@Test
	public void okBuildsTheStepAndRefusesABadName() {
		DialogExp de = (DialogExp) new Compute().getEditor();
		de.setStep(es, step(new Compute(), "Compute1"));
		de.tfExp.setText("amount*2");
		de.tfField.setText("twice");
		// Text1 clashes with the existing step, so OK is refused and the option stays -1; with C,
		// OK succeeds with option 0.
		de.tfName.setText("Text1");
		de.getRootPane().getDefaultButton().doClick();
		assertEquals(-1, de.getOption());
		de.tfName.setText("C");
		de.getRootPane().getDefaultButton().doClick();
		assertEquals(0, de.getOption());
		// The built Compute step derives field twice from the typed expression on Text1.
		assertEquals("Text1.derive(amount*2:twice)", de.getStep().getExp(es));

		DialogStep ds = (DialogStep) new Excel().getEditor();
		ds.setStep(es, step(new Excel(), "Excel1"));
		// setStep clears lastName for a source step such as Excel, even though step() set it to
		// Text1.
		assertNull(ds.getStep().getLastName());
	}

	@Test
	public void groupAliasFollowsFunctionAndField() {
		DialogGroup dg = new DialogGroup();
		dg.setStep(es, step(new Group(), "Group1"));
		// After sum is set and the field amount is chosen in the combo editor, acceptText commits
		// the edit, and the alias is expected to become sum_amount.
		int r = dg.tableAggregates.addRow();
		dg.tableAggregates.setValueAt("sum", r, DialogGroup.COL_FUNC);
		dg.tableAggregates.setRowSelectionInterval(r, r);
		dg.tableAggregates.editCellAt(r, DialogGroup.COL_NAME);
		((JComboBox<?>) ((DefaultCellEditor) dg.tableAggregates.getCellEditor()).getComponent()).setSelectedItem("amount");
		dg.tableAggregates.acceptText();
		assertEquals("sum_amount", dg.tableAggregates.getValueAt(r, DialogGroup.COL_ALIAS));
	}

	@Test
	public void parametersAreNullWhenNoNamedRowIsLeft() {
		DialogParameter dp = new DialogParameter();
		// The second row's name is blank, so only min comes back in the names list at index 0;
		// with no named row left, getParameters gives null.
		dp.setParameters(new ArrayList<String>(List.of("min", " ")), new ArrayList<String>(List.of("15", "")));
		assertEquals(List.of("min"), dp.getParameters()[0]);
		dp = new DialogParameter();
		dp.setParameters(new ArrayList<String>(List.of(" ")), new ArrayList<String>(List.of("")));
		assertNull(dp.getParameters());
	}
}
