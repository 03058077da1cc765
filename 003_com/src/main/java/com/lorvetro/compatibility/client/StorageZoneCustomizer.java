/*
 * Lets a user edit the references of a StorageZone in a tabbed panel: a "References" table and a
 * "UDAs" tab both bound to the same bean. When setObject receives a StorageZone, a table model is
 * built around it, column 1 gets a cell editor that asks getEditor for the row's editor, and every
 * edit is written straight back to the zone through setValueAt. Carriers offered for choice are
 * narrowed by isValid to inventory-type carriers.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class StorageZoneCustomizer extends AbstractCustomizer {
	
	JTable table = new JTable();
	UDAControl udas = new UDAControl();
	ReferenceObjectEditor objectEditor;
	ReferenceListEditor listEditor;

	/**
	 * Shows one row per reference; column 0 holds the label and column 1 the zone's current value
	 * for that row.
	 */
	class TableModelAdapter extends ReferenceTableModel {
		
		StorageZone object;
		
		TableModelAdapter(StorageZone object) {
			super(new String[] { "Carriers", "Location", "Storage Units" });
			this.object = object;
		}

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Column 0 returns the label from keys, so only the value column reaches the zone.
			if (columnIndex == 0) return keys[rowIndex];
			switch (rowIndex) {
				case 0 : return object.getCarriers();
				case 1 : return object.getLocation();
				case 2 : return object.getStorageUnits();
			}
			return null;
		}

		/**
		 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// An edit reaches the zone only when isCellEditable allows it.
			if (isCellEditable(rowIndex, columnIndex)) {
				switch (rowIndex) {
					// A value of the wrong type is stored as null, so a non-List in row 0 clears
					// the zone's carriers.
					case 0 : object.setCarriers((aValue instanceof List) ? (List) aValue : null); break;
					case 1 : object.setLocation((aValue instanceof Location) ? (Location) aValue : null); break;
					case 2 : object.setStorageUnits((aValue instanceof List) ? (List) aValue : null); break;
				}
			}
		}
	}
	
	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {

		protected EditorSupport editor = null;

		/**
		 * The editor is picked again for each edit, so the row decides which editor is used and
		 * what it offers.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			editor = getEditor(row);
			editor.setValue(value);
			return (editor instanceof EditorSupport) ? editor.getComponent() : null;
		}

		public Object getCellEditorValue() {
			return (editor instanceof EditorSupport) ? editor.getValue() : null;
		}
		
	}
	
	public StorageZoneCustomizer() {
		table.setTableHeader(null);
		table.setRowHeight(22);
		// This Swing client property ends an open edit when the table loses focus, so the value is
		// committed and not left pending.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}
	
	/**
	 * @see AbstractCustomizer#setObject(java.lang.Object)
	 */
	public void setObject(Object bean) {
		super.setObject(bean);
		if (bean instanceof StorageZone) {
			table.setModel(new TableModelAdapter((StorageZone) bean));
			// Only column 1 gets the reference editor, because column 0 is the label.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udas.setObject(bean);
		}
	}
	
	protected EditorSupport getEditor(int row) {
		EditorSupport result = null;
		switch (row) {
			// Rows 0 and 2 share one list editor, so init runs on each call to reload its choices:
			// carriers for row 0, storage units for row 2.
			case 0 : if (listEditor == null) listEditor = new ReferenceListEditor();
					 listEditor.init(getAvailable(Carrier.class)); result = listEditor; 
					 break;
			case 1 : if (objectEditor == null) objectEditor = new ReferenceObjectEditor();
					 objectEditor.init(getAvailable(Location.class)); result = objectEditor; 
					 break;
			case 2 : if (listEditor == null) listEditor = new ReferenceListEditor();
					 listEditor.init(getAvailable(StorageUnit.class)); result = listEditor; 
					 break;
		}
		return result;
	}	
	
	protected boolean isValid(Object target) {
		if (!super.isValid(target)) return false;
		// Carriers are accepted only if they are of inventory type; every other target keeps the
		// result of the base check.
		if (target instanceof Carrier) return ((Carrier) target).isTypeInventory();
		return true;
	}

	
}
