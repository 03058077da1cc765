/*
 * Writes forms with toByteArray, reads them with CComponent.fromByteArrayThrowsException, and
 * checks the result by finding controls by name. The tests cover plain properties and nesting in
 * tab pages, split pane sides, and an add-on activity control whose mapping is added through
 * ComponentImporter.getMapping before writing. They also cover every ...Script property that bean
 * introspection finds on a list of controls, and running a control's script on a loaded form with
 * a FormEnvironment as script listener.
 */
package com.lorvetro.compatibility.ui.xml;

import static org.junit.Assert.*;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.ScriptingTestSupport;
import com.lorvetro.compatibility.ui.ActivityProxy;
import com.lorvetro.compatibility.ui.ActivitySetContainerControl;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Card;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.JMSMessageControl;
import com.lorvetro.compatibility.ui.MaskEdit;
import com.lorvetro.compatibility.ui.Panel;
import com.lorvetro.compatibility.ui.ProgressBar;
import com.lorvetro.compatibility.ui.SplitPane;
import com.lorvetro.compatibility.ui.TabControl;
import com.lorvetro.compatibility.ui.TabPage;
import com.lorvetro.compatibility.ui.ganttchart.GanttChart;
import com.lorvetro.compatibility.ui.grid.ColumnDefinition;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.propertypane.PropertyPaneControl;
import com.lorvetro.compatibility.ui.scales.ScalesControl;
import com.lorvetro.compatibility.ui.taskpane.TaskPaneControl;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * A form written and read back through the form mapping (mapping.xml) keeps its controls and
 * their properties.
 */
public class FormMappingTest {

	@Test
	public void formKeepsControlsAndPropertiesThroughTheMapping() throws Exception {
		Form form = new Form();
		form.setName("orderEntry");
		// A newline and leading blanks check that the script text is kept exactly.
		form.setInitFormScript("x = 1\n  println(x)");

		Edit edit = new Edit();
		edit.setName("edOrder");
		edit.setText("WO-4711");
		edit.setLocation(new Point(10, 20));
		edit.setPreferredSize(new Dimension(120, 24));
		// Colour and font are compared with equals after reading, so their components have to
		// survive.
		edit.setBackColor(new java.awt.Color(10, 20, 30));
		edit.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		form.add(edit);

		ComboBox combo = new ComboBox();
		combo.setName("cbPart");
		combo.setStringVector(new Vector(Arrays.asList("PART-A", "PART-B")));
		form.add(combo);

		TabControl tabs = new TabControl();
		tabs.setName("tabs");
		TabPage page = new TabPage();
		page.setName("tpGeneral");
		page.setText("General");
		tabs.add(page);
		Edit inner = new Edit();
		inner.setName("edNote");
		inner.setLocation(new Point(200, 10));
		page.add(inner);
		form.add(tabs);

		// The read form is a new object, so every assertion below tests what the mapping kept.
		Form read = (Form) CComponent.fromByteArrayThrowsException(form.toByteArray());

		assertEquals("orderEntry", read.getName());
		assertEquals("x = 1\n  println(x)", read.getInitFormScript());
		Edit e = (Edit) read.findNamedControl("edOrder");
		assertEquals("WO-4711", e.getText());
		assertEquals(new Point(10, 20), e.getLocation());
		assertEquals(new java.awt.Color(10, 20, 30), e.getBackColor());
		assertEquals(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14), e.getFont());
		assertEquals(Arrays.asList("PART-A", "PART-B"), ((ComboBox) read.findNamedControl("cbPart")).getStringVector());
		// The page is the first control of the tab control.
		TabPage p = (TabPage) ((TabControl) read.findNamedControl("tabs")).getControls()[0];
		assertEquals("General", p.getText());
		// a control outside the page's visible area is still saved as visible
		assertTrue(((Edit) p.getControls()[0]).getVisible());
	}

	@Test
	public void splitPaneSidesAreReplacedBySavedOnes() throws Exception {
		Form form = new Form();
		form.setName("split");
		SplitPane split = new SplitPane();
		split.setName("sp");
		Panel left = new Panel();
		left.setName("leftSide");
		// Only the left side is added, at index 0.
		split.add(left, 0);
		form.add(split);

		Form read = (Form) CComponent.fromByteArrayThrowsException(form.toByteArray());

		CComponent[] sides = ((SplitPane) read.findNamedControl("sp")).getControls();
		// The loaded split pane still has two sides, with the saved left side in place at index 0.
		assertEquals(2, sides.length);
		assertEquals("leftSide", sides[0].getName());
	}

	@Test
	public void addOnActivityControlIsWrittenAndReadAgainAndAgain() throws Exception {
		// getMapping for the class name adds the mapping for CountActivity before any form holding
		// it is written.
		new ComponentImporter().getMapping(CountActivity.class.getName());
		Form form = new Form();
		form.setName("withActivity");
		CountActivity activity = new CountActivity();
		activity.setName("counter");
		form.add(activity);

		// Two rounds check that the added mapping still works on the second write and read.
		for (int i = 0; i < 2; i++) {
			Form read = (Form) CComponent.fromByteArrayThrowsException(form.toByteArray());
			assertTrue(read.findNamedControl("counter") instanceof CountActivity);
		}
	}

	@Test
	public void gridKeepsItsColumnsAndControlsKeepTheirEventScripts() throws Exception {
		// The control list below includes a CountActivity, so its mapping has to be added first.
		new ComponentImporter().getMapping(CountActivity.class.getName());
		Form form = new Form();
		form.setName("scripted");
		DsGrid grid = new DsGrid();
		// Three columns headed H0, H1 and H2; the last heading is checked after reading.
		ColumnDefinition[] columns = new ColumnDefinition[3];
		for (int i = 0; i < 3; i++) {
			columns[i] = new ColumnDefinition();
			columns[i].setHeading("H" + i);
		}
		grid.setColumnDefinitions(columns);
		// Thirteen controls named c0 to c12 in list order, so c0 is the grid.
		CComponent[] controls = { grid, new PropertyPaneControl(), new GanttChart(),
				new MaskEdit(), new ProgressBar(), new ComboBox(), new TaskPaneControl(), new Card(),
				new ScalesControl(), new JMSMessageControl(), new CountActivity(),
				new ActivityProxy(), new ActivitySetContainerControl() };
		for (int i = 0; i < controls.length; i++) {
			controls[i].setName("c" + i);
			for (PropertyDescriptor p : scripts(controls[i]))
				p.getWriteMethod().invoke(controls[i], "c" + i + "." + p.getName());
			form.add(controls[i]);
		}

		Form read = (Form) CComponent.fromByteArrayThrowsException(form.toByteArray());

		ColumnDefinition[] back = ((DsGrid) read.findNamedControl("c0")).getColumnDefinitions();
		assertEquals(3, back.length);
		assertEquals("H2", back[2].getHeading());
		for (int i = 0; i < controls.length; i++) {
			CComponent c = read.findNamedControl("c" + i);
			// The loaded control is introspected the same way, and each value must match what was
			// written.
			for (PropertyDescriptor p : scripts(c))
				assertEquals("c" + i + "." + p.getName(), p.getReadMethod().invoke(c));
		}
	}

	private static PropertyDescriptor[] scripts(Object control) throws Exception {
		Vector found = new Vector();
		// IGNORE_ALL_BEANINFO bases properties on the methods alone; a property qualifies if its
		// name ends in Script and it has both a getter and a setter.
		for (PropertyDescriptor p : Introspector.getBeanInfo(control.getClass(), Introspector.IGNORE_ALL_BEANINFO).getPropertyDescriptors())
			if (p.getName().endsWith("Script") && p.getReadMethod() != null && p.getWriteMethod() != null)
				found.add(p);
		return (PropertyDescriptor[]) found.toArray(new PropertyDescriptor[0]);
	}

	@Test
	public void aLoadedFormRunsAControlsScriptOnItsEvent() throws Exception {
		Form form = new Form();
		form.setName("progress");
		ProgressBar bar = new ProgressBar();
		bar.setName("bar");
		// The script reads the bar's value and writes it into the note control by name.
		bar.setChangeScript("note.setText(\"at \" + bar.getValue())");
		Edit note = new Edit();
		note.setName("note");
		form.add(bar);
		form.add(note);
		Form read = (Form) CComponent.fromByteArrayThrowsException(form.toByteArray());

		FormEnvironment env = ScriptingTestSupport.formEnvironment(ScriptingTestSupport.connect(), null);
		// With the environment as script listener, the loaded form's control scripts run on
		// events.
		read.setScriptListener(env);
		// The form is started before the value changes, so the change event reaches the listener.
		read.start(false);
		((ProgressBar) read.findNamedControl("bar")).setValue(40);

		// setValue(40) triggered the change script, which wrote "at " + 40.
		assertEquals("at 40", ((Edit) read.findNamedControl("note")).getText());
	}
}
