/*
 * Drives a visible BTX main window through its fields, with a fresh window and temp directory for
 * each test while Dialogs answers any message boxes. The tests cover the toolbar that follows the
 * active sheet, record browsing in a btx sheet, the expression calculator, the console dialog, and
 * Util's name and operator helpers. The button helper finds controls by their text or command id.
 */
package com.brirotec.ide.btx;

import static org.junit.Assert.*;

import com.brirotec.dm.Context;
import com.brirotec.ide.btx.dialog.DialogConsole;
import com.brirotec.ide.btx.etl.SheetEtlSteps;
import com.brirotec.ide.btx.etl.meta.Filter;
import com.brirotec.ide.btx.etl.meta.Step;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;

import org.junit.Before;
import org.junit.Test;

public class ProgramTest {
	BTX btx;
	File dir;

	@Before
	public void setUp() throws Exception {
		// Constructing Dialogs only makes sure its class is loaded, which starts the answering
		// thread once for the whole run.
		new Dialogs();
		btx = new BTX();
		btx.setVisible(true);
		dir = Files.createTempDirectory("btx").toFile();
	}

	/** The button whose text or command is name. */
	static JButton button(Container c, String name) {
		// Searches depth first through nested containers. A JButton is matched but not searched
		// inside, and the first match in component order wins; the result is null if nothing
		// matches.
		for (Component x : c.getComponents()) {
			JButton b = x instanceof JButton ? (JButton) x : x instanceof Container ? button((Container) x, name) : null;
			if (b != null && (name.equals(b.getText()) || name.equals(b.getActionCommand()))) return b;
		}
		return null;
	}

	@Test
	public void toolBarAndSaveFollowTheActiveSheet() throws Exception {
		// The window shows ToolBarBase before any sheet is open, and opening the etl file switches
		// it to ToolBarExporter.
		assertEquals(ToolBarBase.class, btx.toolBar.getClass());
		SheetEtlSteps etl = (SheetEtlSteps) btx.openSheetFile(new File(dir, "a.etl").getPath());
		assertEquals(ToolBarExporter.class, btx.toolBar.getClass());
		assertTrue(button(btx.toolBar, "1025").isEnabled());
		// Save stays disabled until editChanged marks the sheet as changed; after that, command 50
		// and the save menu are enabled.
		assertFalse(btx.menu.save.isEnabled());
		etl.editChanged(null);
		assertTrue(button(btx.toolBar, "50").isEnabled());
		assertTrue(btx.menu.save.isEnabled());
	}

	@Test
	public void browseMovesTheSelectedRecord() throws Exception {
		// A text file with field n and three records is turned into t.btx by a single calculated
		// expression, import@t followed by export@b, so the sheet opens real btx data.
		Files.write(new File(dir, "t.txt").toPath(), List.of("n", "1", "2", "3"));
		String path = new File(dir, "t.btx").getPath();
		Util.calculate("file(" + Step.quote(path) + ").export@b(file(" + Step.quote(dir + "/t.txt") + ").import@t())", new Context());
		SheetBtx sheet = (SheetBtx) btx.openSheetFile(path);
		// Opening the same path again returns the sheet that is already open instead of a second
		// one.
		assertSame(sheet, btx.openSheetFile(path));
		assertEquals(ToolBarBrowser.class, btx.toolBar.getClass());
		// rows[i] is the row expected to be selected after clicking cmds[i]. The third and fourth
		// 1011 both leave row 2, the last of the three records; then 1012, 1013 and 1010 give 1, 2
		// and 0.
		int[] rows = { 0, 1, 2, 2, 1, 2, 0 };
		String[] cmds = { "1011", "1011", "1011", "1011", "1012", "1013", "1010" };
		for (int i = 0; i < cmds.length; i++) {
			button(btx.toolBar, cmds[i]).doClick();
			assertEquals(rows[i], sheet.panel.tableValue.getSelectedRow());
		}
		// Closing the only sheet brings back ToolBarBase.
		sheet.close();
		assertEquals(ToolBarBase.class, btx.toolBar.getClass());
	}

	@Test
	public void calculatorEvaluatesExpressions() {
		// Integer arithmetic yields a Long, with * taken before +, while / yields a Double, as
		// -3/2 giving -1.5 shows. A trailing operator must raise a RuntimeException whose message
		// starts with Syntax error.
		assertEquals(7L, Util.calculate("1+2*3", new Context()));
		assertEquals(true, Util.calculate("(1+2)*3 == 9 && !(2 > 3) || 1/0 > 1", new Context()));
		assertEquals(-1.5, Util.calculate("-3/2", new Context()));
		try {
			Util.calculate("1 +", new Context());
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Syntax error"));
		}
	}

	@Test
	public void consoleShowsAndClearsOutput() {
		// Output printed before the dialog is created must already be in btx.console's text area;
		// the button labelled Clear(R) then empties it.
		System.out.println("hello console");
		DialogConsole dc = new DialogConsole(btx, btx.console);
		assertTrue(btx.console.getTextArea().getText().contains("hello console"));
		button(dc.getContentPane(), "Clear(R)").doClick();
		assertEquals("", btx.console.getTextArea().getText());
	}

	@Test
	public void variableNamesAndOperators() {
		// A space makes a name illegal, and getLegalName turns both the space and the dot into
		// underscores, so a b.c gives a_b_c.
		assertFalse(Util.isLegalVariableName("a b"));
		assertEquals("a_b_c", Util.getLegalName("a b.c"));
		Step a = new Filter(), b = new Filter();
		a.setName("A");
		b.setName("B");
		// When two table steps share one structure array, as same-shaped tables do, their
		// intersection is the plain A ^ B.
		a.dataStruct = b.dataStruct = new String[0];
		assertEquals("A ^ B", Util.getOperatorExp(a, b, "i"));
		// A new empty array has equal content but is a different object. Together with result type
		// 4, it turns the difference into [A.cursor(),B].mergex@od(). Both changes are made at
		// once, so the test does not show which one causes the change.
		b.dataStruct = new String[0];
		b.setResultType(4);
		assertEquals("[A.cursor(),B].mergex@od()", Util.getOperatorExp(a, b, "d"));
	}
}
