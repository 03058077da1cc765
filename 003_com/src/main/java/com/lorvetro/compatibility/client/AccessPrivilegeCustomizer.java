/*
 * Edits an AccessPrivilege in a tabbed customizer with a References tab and a UDAs tab. The
 * References tab is a two-row table for performer groups and second-signer groups. setObject
 * installs a TableModelAdapter, which reads and writes those groups on the bean, and a
 * ReferenceCellEditor on column 1. That editor asks getEditor for a list editor filled with the
 * available UserGroup objects, so the table shows and edits the bean only after setObject has run.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class AccessPrivilegeCustomizer extends AbstractCustomizer
{
	JTable table = new JTable();
	UDAControl udas = new UDAControl ();
	ReferenceObjectEditor objectEditor;
	ReferenceListEditor listEditor;

	public AccessPrivilegeCustomizer ()
	{
		// The header is hidden and edits are committed when focus leaves the table, so a chosen
		// group list reaches the bean without pressing Enter.
		table.setTableHeader (null);
		table.setRowHeight (22);
		table.putClientProperty ("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add ("References", new JScrollPane (table));
		tabPane.add ("UDAs", udas);
	}
	public void setObject (Object bean)
	{
		super.setObject (bean);
		// Other bean types still reach super.setObject but leave the table and the UDA tab
		// unchanged.
		if (bean instanceof AccessPrivilege) {
			table.setModel (new TableModelAdapter ((AccessPrivilege)bean));
			// Column 0 holds the row labels, so only column 1 gets the reference editor.
			table.getColumnModel ().getColumn (1).setCellEditor (new ReferenceCellEditor ());
			udas.setObject (bean);
		}
	}
	/**
	 * Rows 0 and 1 share one lazily created ReferenceListEditor, which is re-initialized on every
	 * call with the currently available UserGroup objects. Any other row gives null.
	 */
	protected EditorSupport getEditor (int row)
	{
		EditorSupport result = null;
		switch (row) {
			case 0:
				if (listEditor == null)
					listEditor = new ReferenceListEditor ();
				listEditor.init (getAvailable (UserGroup.class));
				result = listEditor;
				break;
			case 1:
				if (listEditor == null)
					listEditor = new ReferenceListEditor ();
				listEditor.init (getAvailable (UserGroup.class));
				result = listEditor;
				break;
		}
		return result;
	}
	protected boolean isValid (Object target)
	{
		if (!super.isValid (target))
			return false;
		return true;
	}
	class TableModelAdapter extends ReferenceTableModel
	{
		AccessPrivilege object;

		TableModelAdapter (AccessPrivilege object)
		{
			super (new String[] { "Performers", "Second Signers" });
			this.object = object;
		}
		public Object getValueAt (int rowIndex, int columnIndex)
		{
			// Column 0 returns the row label from keys. Column 1 returns the bean's performer
			// groups for row 0 and its verifier groups for row 1.
			if (columnIndex == 0)
				return keys[rowIndex];
			switch (rowIndex) {
				case 0:
					return object.getPerformerGroups ();
				case 1:
					return object.getVerifierGroups ();
			}
			return null;
		}
		public void setValueAt (Object aValue, int rowIndex, int columnIndex)
		{
			if (isCellEditable (rowIndex, columnIndex)) {
				switch (rowIndex) {
					case 0:
						// Any value that is not a Vector sets the group to null.
						object.setPerformerGroup (aValue instanceof Vector ? (Vector)aValue : null);
						break;
					case 1:
						object.setVerifierGroup (aValue instanceof Vector ? (Vector)aValue : null);
						// Only the verifier row fires a refresh after it is set.
						object.fireRefreshed ();
						break;
				}
			}
		}
	}
	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		protected EditorSupport editor = null;

		public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column)
		{
			// Each edit fetches the editor for its row and loads the cell's current value into it
			// before returning its component.
			editor = getEditor (row);
			editor.setValue (value);
			return (editor instanceof EditorSupport) ? editor.getComponent () : null;
		}
		public Object getCellEditorValue ()
		{
			return (editor instanceof EditorSupport) ? editor.getValue () : null;
		}
	}
}
