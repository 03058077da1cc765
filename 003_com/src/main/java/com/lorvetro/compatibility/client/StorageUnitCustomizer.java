package com.lorvetro.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class StorageUnitCustomizer extends AbstractCustomizer{
	
	JTable table = new JTable();
	UDAControl udas = new UDAControl();
	/**
	 * Shared editor instance.
	 */
	ReferenceObjectEditor objectEditor;

	/**
	 * Setup our layout.
	 */
	public StorageUnitCustomizer() {
		table.setTableHeader(null);
		table.setRowHeight(22);

		// Commits a pending edit when the table loses focus, so a value typed before switching
		// tabs or closing is kept.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}

	/**
	 * Complete object initialization.
	 */
	public void setObject(Object bean) {
		super.setObject(bean);
		if (bean instanceof StorageUnit) {
			table.setModel(new TableModelAdapter((StorageUnit) bean));
			// Column 1 holds the values; column 0 shows row names. The editor is replaced on every
			// setObject call.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udas.setObject(bean);
		}
	}

	/**
	 * Returns the editor for the specified reference row, or null if the row has none.
	 */
	protected EditorSupport getEditor(int row) {
		EditorSupport result = null;

		switch (row) {
		case 0: // Location
			if (objectEditor == null)
				objectEditor = new ReferenceObjectEditor();
			objectEditor.init(getAvailable(Location.class));
			result = objectEditor;
			break;

		case 1: // PartClass
			if (objectEditor == null)
				objectEditor = new ReferenceObjectEditor();
			objectEditor.init(getAvailable(PartClass.class));
			result = objectEditor;
			break;
		}

		// Null for any row other than 0 or 1.
		return result;
	}

	/**
	 * Cell editor that delegates to other editors.
	 */
	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
		protected EditorSupport editor = null;

		/**
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object,
		 *      boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
			// The editor is kept so getCellEditorValue reads from the same one that was shown.
			editor = getEditor(row);
			// getEditor returns null for rows other than 0 and 1, so this call needs one of those
			// rows.
			editor.setValue(value);
			return (editor instanceof EditorSupport ? editor.getComponent() : null);
		}

		/**
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		public Object getCellEditorValue() {
			return (editor instanceof EditorSupport ? editor.getValue() : null);
		}
	}

	/**
	 * Table model adapter to StorageUnit.
	 */
	class TableModelAdapter extends ReferenceTableModel {
		StorageUnit object;

		/**
		 * Create a new table model for the specified object.
		 * 
		 * @param object the StorageUnit to be modified
		 */
		TableModelAdapter(StorageUnit object) {
			super(new String[] { "Location", "PartClass" });
			this.object = object;
		}

		/**
		 * Return the value for the key and column.
		 * 
		 * @param rowIndex key to be used
		 * @param columnIndex column to be used
		 * @return current value
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Column 0 shows the row key name; rows 0 and 1 must match the order of the key names
			// given to the constructor.
			if (columnIndex == 0)
				return keys[rowIndex];
			else {
				switch (rowIndex) {
				case 0: // Location
					return object.getLocation();

				case 1: // PartClass
					return object.getPartClass();

				default:
					return null;
				}
			}
		}

		/**
		 * Set the value for the specified cell.
		 * 
		 * @param aValue new value
		 * @param rowIndex row
		 * @param columnIndex column
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (isCellEditable(rowIndex, columnIndex)) {
				switch (rowIndex) {
				case 0: // Location
					// A value of the wrong type clears the reference instead of throwing.
					object.setLocation(aValue instanceof Location ? (Location) aValue : null);
					break;

				case 1: // PartClass
					object.setPartClass(aValue instanceof PartClass ? (PartClass) aValue : null);
					break;
				}
			}
		}
	} // End of class TableModelAdapter
}
