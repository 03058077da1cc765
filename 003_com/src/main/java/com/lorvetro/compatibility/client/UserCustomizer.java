package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A customizer for UDA's and References.
 */
public class UserCustomizer extends AbstractCustomizer {
	/**
	 * Two-column references table; column 0 holds the labels and column 1 holds the values.
	 */
	JTable table = new JTable();
	UDAControl udas = new UDAControl();
	ReferenceObjectEditor objectEditor;
	ReferenceListEditor listEditor;

	/**
	 * Create a new UserCustomizer
	 */
	public UserCustomizer() {
		table.setTableHeader(null);
		table.setRowHeight(22);
		// Ends an edit in progress when focus leaves the table, so a value picked in a cell is not
		// lost.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object bean) {
		super.setObject(bean);
		// For any other bean only the superclass state changes, and the table and UDAs keep
		// showing the old object.
		if (bean instanceof User) {
			User user = (User) bean;
			table.setModel(new TableModelAdapter(user));
			// Column 1 needs the custom editor again after every setModel call, since a new model
			// rebuilds the columns.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udas.setObject(bean);
		}
	}

	/**
	 * Return an editor for the specified row of the table. This implementation
	 * returns the singular editor except for the user group row. This
	 * returns the list editor.
	 * 
	 * @param row
	 *            The row index in the references table.
	 * 
	 * @return The appropriate editor.
	 */
	protected EditorSupport getEditor(int row) {

		// Row numbers must match TableModelAdapter: 0 form, 1 shift, 2 user groups. Any other row
		// returns null.
		EditorSupport result = null;

		switch (row) {
			case 0 :

				if (objectEditor == null) {
					objectEditor = new ReferenceObjectEditor();
				}

				// Rows 0 and 1 share one object editor, which is re-initialised with the right
				// choices each time it is fetched.
				objectEditor.init(getAvailable(DeAnzaForm.class));
				result = objectEditor;

				break;

			case 1 :
				if (objectEditor == null) {
					objectEditor = new ReferenceObjectEditor();
				}

				objectEditor.init(getAvailable(Shift.class));
				result = objectEditor;

				break;

			case 2 :
				if (listEditor == null) {
					listEditor = new ReferenceListEditor();
				}

				// Row 2 takes a list editor because a user can belong to several groups.
				listEditor.init(getAvailable(UserGroup.class));
				result = listEditor;

				break;

		}

		return result;
	}

	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
		protected EditorSupport editor = null;

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax
		 * .swing.JTable, java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			editor = getEditor(row);
			// Fails with NullPointerException for a row that getEditor does not know.
			editor.setValue(value);
			return editor instanceof EditorSupport ? editor.getComponent() : null;
		}

		public Object getCellEditorValue() {
			return editor instanceof EditorSupport ? editor.getValue() : null;
		}
	}

	/**
	 * The model for the references.
	 */
	class TableModelAdapter extends ReferenceTableModel {
		User object;

		/**
		 * Create a new TableModelAdapter
		 * 
		 * @param object
		 *            The User for the table to represent.
		 */
		TableModelAdapter(User object) {
			// Only two labels are passed while the model reaches row 2, so the row count and
			// labels depend on ReferenceTableModel.
			super(new String[] { "Form", "Shift" });
			this.object = object;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// allow editing of security group on MES security
			if ((rowIndex == 2) && (columnIndex == 1)) {
				// Group membership is editable only under MES security, whatever the base class
				// says.
				return object.isMESSecurity();
			}

			return super.isCellEditable(rowIndex, columnIndex);
		}

		/**
		 * Return the value for the specified rows and columns.
		 * 
		 * @param rowIndex
		 * @param columnIndex
		 * 
		 * @return The value;
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {

			if (columnIndex == 0) {
				return keys[rowIndex];
			}

			switch (rowIndex) {
				case 0 :

					return (object.getForm());

				case 1 :

					return (object.getShift());

				case 2 :

					List values = object.getUserGroups();

					// An empty group list is shown as null, so the cell reads as blank.
					return ((values == null) || values.isEmpty()) ? null : values;
			}

			return null;
		}

		/**
		 * Set the Object specified for the specified rows and columns.
		 * 
		 * @param rowIndex
		 * @param columnIndex
		 * @param aValue
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// Writes to a cell that is not editable are dropped without any error.
			if (isCellEditable(rowIndex, columnIndex)) {
				switch (rowIndex) {
					case 0 :
						object.setForm((aValue instanceof DeAnzaForm) ? (DeAnzaForm) aValue : null);

						break;

					case 1 :
						object.setShift((aValue instanceof Shift) ? (Shift) aValue : null);

						break;

					case 2 :
						// Only a Vector is accepted; any other List, and null, clears the groups.
						object.setUserGroups((aValue instanceof Vector) ? (Vector) aValue : null);

						break;
				}
			}
		}
	}
}
