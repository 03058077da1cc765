/*
 * Editor panel for a Step with three tabs: a table of the step's references, a table of default
 * work centers per production line, and the step's user-defined attributes. setObject binds both
 * tables to the step through table models whose column 1 holds the edited value. The reference
 * column edits through ReferenceCellEditor, which asks getEditor for a row-specific editor loaded
 * with candidate objects. The defaults column edits through one shared combo box, which
 * DefaultsTable refills with the valid work centers of the row's production line just before each
 * edit.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.utility.Utility;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class StepCustomizer extends AbstractCustomizer {

	JTable table = new JTable();
	JTable tDefaults = new DefaultsTable();
	JComboBox cbDefaults = new JComboBox();
	UDAControl udas = new UDAControl();

	public StepCustomizer() {
		table.setTableHeader(null);
		table.setRowHeight(22);
		// Commits an edit in progress when the table loses focus, so a value typed before
		// switching tabs is not lost.
		table.putClientProperty("terminateEditOnFocusLost",
				Boolean.valueOf(true));

		tDefaults.setTableHeader(null);
		tDefaults.setRowHeight(22);
		tDefaults.putClientProperty("terminateEditOnFocusLost",
				Boolean.valueOf(true));

		tabPane.add("References", new JScrollPane(table));
		tabPane.add("Default Work Centers", new JScrollPane(tDefaults));
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object bean) {
		super.setObject(bean);
		// A bean that is not a Step leaves both tables and the UDA control with their previous
		// models.
		if (bean instanceof Step) {
			table.setModel(new TableModelAdapter((Step) bean));
			// set editor only on value column...
			table.getColumnModel().getColumn(1)
					.setCellEditor(new ReferenceCellEditor());

			tDefaults.setModel(new DefaultTableModelAdapter((Step) bean));
			// set editor only on value column...
			tDefaults.getColumnModel().getColumn(1)
					.setCellEditor(new DefaultCellEditor(cbDefaults));

			udas.setObject(bean);
		}
	}

	AbstractCustomizer.ReferenceObjectEditor objectEditor;
	AbstractCustomizer.ReferenceListEditor listEditor;

	/**
	 * Rows 0 and 1 share one single-object editor, and rows 2 to 4 share one list editor. Each
	 * call re-inits the shared editor with that row's candidates, so it always matches the row
	 * being edited. Any other row returns null.
	 */
	protected AbstractCustomizer.EditorSupport getEditor(int row) {
		AbstractCustomizer.EditorSupport result = null;
		switch (row) {
		case 0:
			if (objectEditor == null)
				objectEditor = new ReferenceObjectEditor();
			objectEditor.init(getAvailable(Checklist.class));
			result = objectEditor;
			break;
		case 1:
			if (objectEditor == null)
				objectEditor = new ReferenceObjectEditor();
			objectEditor.init(getAvailable(DeAnzaForm.class));
			result = objectEditor;
			break;
		case 2:
			if (listEditor == null)
				listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(DataCollectionSet.class));
			result = listEditor;
			break;
		case 3:
			if (listEditor == null)
				listEditor = new ReferenceListEditor();
			// Work center candidates come from the valid work centers of the step's parent, cast
			// to Route, not from all available work centers.
			listEditor.init(ClientUtility.getValidWorkCenters((Route) ((Step) (this).object).getParent()));
			result = listEditor;
			break;
		case 4:
			if (listEditor == null)
				listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(WorkInstruction.class));
			result = listEditor;
			break;
		}
		return result;
	}

	private Object[] getValidDefaults(Object plLong) {
		// Anything other than a ProductionLine, including null, yields an empty array, so the
		// combo box opens with no choices.
		if (plLong instanceof ProductionLine)
			return Utility.toArray(((Step) object)
					.getValidWorkCenters((ProductionLine) plLong));
		return new Object[0];
	}

	class TableModelAdapter extends AbstractCustomizer.ReferenceTableModel {
		Step object;

		TableModelAdapter(Step object) {
			super(new String[] { "Checklist", "Form", "Data Collections",
					"Work Centers", "Work Instructions" });
			this.object = object;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			// Column 0 shows the row label from keys, in the order passed to the constructor.
			if (columnIndex == 0) {
				return keys[rowIndex];
			}
			switch (rowIndex) {
			case 0:
				return object.getChecklist();
			case 1:
				return object.getForm();
			case 2:
				return object.getDataCollections();
			case 3:
				return object.getWorkCenters();
			case 4:
				return object.getWorkInstructions();
			default:
				return null;
			}
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (isCellEditable(rowIndex, columnIndex)) {
				switch (rowIndex) {
				case 0:
					// A value of the wrong type is stored as null and clears that reference. For
					// example, a String given to row 2 sets the data collections to null.
					object.setChecklist(aValue instanceof ChecklistDefinition ? (ChecklistDefinition) aValue
							: null);
					break;
				case 1:
					object.setForm(aValue instanceof DeAnzaForm ? (DeAnzaForm) aValue
							: null);
					break;
				case 2:
					object.setDataCollections(aValue instanceof List ? (List) aValue
							: null);
					break;
				case 3:
					object.setWorkCenters(aValue instanceof List ? (List) aValue
							: null);
					break;
				case 4:
					object.setWorkInstructions(aValue instanceof List ? (List) aValue
							: null);
					break;
				}
			}
		}
	}

	class ReferenceCellEditor extends AbstractCellEditor implements
			TableCellEditor {
		// This is the component that will handle the editing of the cell value
		protected AbstractCustomizer.EditorSupport editor = null;

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// The editor is kept in a field so that getCellEditorValue later reads from the same
			// instance that was shown.
			editor = getEditor(row);
			editor.setValue(value);
			return ((editor instanceof AbstractCustomizer.EditorSupport) ? editor
					.getComponent() : null);
		}

		public Object getCellEditorValue() {
			// Returns the value contained in the editor
			return ((editor instanceof AbstractCustomizer.EditorSupport) ? editor
					.getValue() : null);
		}
	}

	class DefaultsTable extends JTable {
		// Fill the combo box with the work centers valid for the row's production line.
		public TableCellEditor getCellEditor(int row, int column) {
			// One combo box serves every row, so its model is rebuilt for each edit from the
			// production line in column 0 of that row.
			if (column == 1) {
				Object plLong = getModel().getValueAt(row, 0);
				cbDefaults.setModel(new DefaultComboBoxModel(
						getValidDefaults(plLong)));
			}
			return super.getCellEditor(row, column);
		}
	}

	class DefaultTableModelAdapter extends AbstractTableModel {
		Step object;
		DefaultTableModelAdapter(Step object) {
			this.object = object;
		}
		Object[] getRow(int rowIndex) {
			// Each row is an Object[] from the step's default work centers, with the production
			// line at index 0 and the work center at index 1. The collection is converted to a
			// list on every call.
			return (Object[])  (Utility.toList(object.getDefaultWorkCenters())
					.get(rowIndex));
		}
		public int getColumnCount() {
			return 2;
		}
		public int getRowCount() {
			return object.getDefaultWorkCenters().size();
		}
		public Object getValueAt(int rowIndex, int columnIndex) {
			return getRow(rowIndex)[columnIndex];
		}
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only the work center column is editable. The production line identifies the row.
			return (columnIndex == 0) ? false : true;
		}
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			Object[] a = getRow(rowIndex);
			// Writes through the step using the row's existing production line, so an edit changes
			// only that line's work center.
			object.setDefaultWorkCenter((ProductionLine) a[0],
					(WorkCenter) aValue);
		}
	}
}
