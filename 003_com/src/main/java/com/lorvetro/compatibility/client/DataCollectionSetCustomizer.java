/*
 * Swing customizer that adds a References tab holding a headerless table with one row, Work
 * Instructions. Column 0 shows the row label and column 1 the set's current work-instruction
 * Vector. Editing column 1 opens a ReferenceListEditor filled with the available WorkInstruction
 * objects, and the committed value goes back through setWorkInstructions.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DataCollectionSetCustomizer extends AbstractCustomizer {

	JTable table = new JTable();
	ReferenceListEditor listEditor;

	public DataCollectionSetCustomizer() {
		table.setTableHeader(null); // no column headers
		table.setRowHeight(22);
		// Makes JTable end the edit when focus leaves the table, so a pending reference edit is
		// not left open.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
	}

	public void setObject(Object bean) {
		super.setObject(bean);
		if (bean instanceof DataCollectionSet) {
			table.setModel(new TableModelAdapter((DataCollectionSet) bean));
			// The cell editor is installed after setModel, because setModel rebuilds the table's
			// columns and would discard an editor set earlier.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
		}
	}

	protected EditorSupport getEditor(int row) {
		EditorSupport result = null;
		switch (row) {

		case 0:
			// The list editor is created once and reinitialized on each edit, so it always shows
			// the currently available work instructions.
			if (listEditor == null)
				listEditor = new ReferenceListEditor();
			listEditor.init(getAvailable(WorkInstruction.class));
			result = listEditor;
			break;

		}
		return result;
	}

	class TableModelAdapter extends ReferenceTableModel {

		DataCollectionSet object;

		TableModelAdapter(DataCollectionSet object) {
			super(new String[] { "Work Instructions" });
			this.object = object;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0)
				return keys[rowIndex];
			else
				switch (rowIndex) {

				case 0:
					return object.getWorkInstructions();

				}
			return null;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (isCellEditable(rowIndex, columnIndex)) {
				switch (rowIndex) {

				case 0:
					// A value that is not a List is passed on as null.
					object.setWorkInstructions(aValue instanceof List ? (List<?>) aValue : null);
					break;

				}
			}
		}

	} // TableModelAdapter

	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {

		protected EditorSupport editor = null;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			// getEditor returns an editor only for row 0, the table's only row.
			editor = getEditor(row);
			editor.setValue(value);
			return editor instanceof EditorSupport ? editor.getComponent() : null;
		}

		public Object getCellEditorValue() {
			return editor instanceof EditorSupport ? editor.getValue() : null;
		}

	}

}
