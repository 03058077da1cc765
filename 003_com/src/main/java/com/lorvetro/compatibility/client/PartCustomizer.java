/*
 * Edits a Part in two tabs: a two-column table of its references, and a UDA control. Each table
 * row maps to one Part property. TableModelAdapter reads and writes that property by row index,
 * and ReferenceCellEditor asks getEditor for an editor filled with the objects available for that
 * row. The row order in the adapter and the cases in getEditor must stay aligned.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class PartCustomizer extends AbstractCustomizer
{
	public PartCustomizer() {
		// With no header and fixed-height rows, the table reads as a property sheet. The client
		// property makes Swing commit an edit in progress when focus leaves the table.
		table.setTableHeader(null);
		table.setRowHeight(22);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object bean) {
		super.setObject(bean);
		// Any other kind of bean is passed to the superclass but leaves the table model and the
		// UDA control unchanged.
		if (bean instanceof Part) {
			table.setModel(new TableModelAdapter((Part)bean));
			// Column 1 holds the values; column 0 holds the row labels from TableModelAdapter.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udas.setObject(bean);
		}
	}

	protected EditorSupport getEditor(int row) {
		EditorSupport result = null;
		// Rows 0 to 5 share one ReferenceObjectEditor, built once and re-initialized on each call
		// with that row's candidates. Rows 1 to 4 all offer Accounts, and row 6 uses the list
		// editor because work instructions are a List. Any other row returns null.
		switch (row) {
			case 0 :
				if (objectEditor == null)
					objectEditor = new ReferenceObjectEditor();
				objectEditor.init(getAvailable(BillOfMaterials.class));
				result = objectEditor;
				break;
			case 1 :
			case 2 :
			case 3 :
			case 4 :
				if (objectEditor == null)
					objectEditor = new ReferenceObjectEditor();
				objectEditor.init(getAvailable(Account.class));
				result = objectEditor;
				break;
			case 5 :
				if (objectEditor == null)
					objectEditor = new ReferenceObjectEditor();
				objectEditor.init(getAvailable(CarrierClass.class));
				result = objectEditor;
				break;
			case 6 :
				if (listEditor == null)
					listEditor = new ReferenceListEditor();
				listEditor.init(getAvailable(WorkInstruction.class));
				result = listEditor;
				break;
		}
		return result;
	}

	JTable table = new JTable();
	UDAControl udas = new UDAControl();

	ReferenceObjectEditor objectEditor;
	ReferenceListEditor listEditor;

	/*
	 * --------------------------------------------------- Inner classes
	 * ---------------------------------------------------
	 */

	class ReferenceCellEditor extends AbstractCellEditor
									implements TableCellEditor {

		public Component getTableCellEditorComponent(
									JTable table,
									Object value,
									boolean isSelected,
									int row,
									int column) {
			// The editor is kept in a field so that getCellEditorValue reads the same instance
			// that was set up for the row being edited.
			editor = getEditor(row);
			editor.setValue(value);
			return editor instanceof EditorSupport
											? editor.getComponent()
											: null;
		}

		public Object getCellEditorValue() {
			return editor instanceof EditorSupport
											? editor.getValue()
											: null;
		}

		protected EditorSupport editor = null;
	}

	class TableModelAdapter extends ReferenceTableModel {
		TableModelAdapter(Part object) {
			super(
				new String[] { "Bill Of Materials",
					"Bill Account", "Build Account", "Ship Account", "User Account [0]", "CarrierClass",
						"Work Instructions"});
			this.object = object;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			// Column 0 returns the label array passed to the super constructor; every other column
			// returns the Part property for the row.
			if (columnIndex == 0)
				return keys[rowIndex];
			switch (rowIndex) {
				case 0 :
					return object.getBillOfMaterials();
				case 1 :
					return object.getBillAccount();
				case 2 :
					return object.getBuildAccount();
				case 3 :
					return object.getShipAccount();
				case 4 :
					return object.getUserAccount(0);
				case 5 :
					return object.getCarrierClass();
				case 6 :
					return object.getWorkInstructions();
			}
			return null;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// Each value is stored only when it matches the row's expected type; anything else,
			// including null, clears that property. For example, a String dropped on row 1 sets
			// the bill account to null.
			if (isCellEditable(rowIndex, columnIndex)) {
				switch (rowIndex) {
					case 0 :
						object.setBillOfMaterials(aValue instanceof BillOfMaterials
											? (BillOfMaterials)aValue
											: null);
						break;
					case 1 :
						object.setBillAccount(aValue instanceof Account
											? (Account)aValue
											: null);
						break;
					case 2 :
						object.setBuildAccount(aValue instanceof Account
											? (Account)aValue
											: null);
						break;
					case 3 :
						object.setShipAccount(aValue instanceof Account
											? (Account)aValue
											: null);
						break;
					case 4 :
						object.setUserAccount(0, aValue instanceof Account
											? (Account)aValue
											: null);
						break;
					case 5 :
						object.setCarrierClass(aValue instanceof CarrierClass
											? (CarrierClass)aValue
											: null);
						break;
					case 6 :
						object.setWorkInstructions(aValue instanceof List
											? (List)aValue
											: null);
						break;
				}
			}
		}

		Part object;
	}
}
