/*
 * Edits a ProcessBillOfMaterials in two tabs: a headerless table whose column 1 edits the bill's
 * work instruction list, and a UDA control. setObject must run first, since it installs the table
 * model and the column 1 editor. That editor fetches a per-row editor from getEditor, and the
 * model writes its result back through setValueAt.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ProcessBillOfMaterialsCustomizer extends AbstractCustomizer 
{
	JTable table = new JTable();
	UDAControl udas = new UDAControl();
	ReferenceListEditor listEditor;
	
	public ProcessBillOfMaterialsCustomizer()
	{
		table.setTableHeader(null);
		table.setRowHeight(22);
		// Makes Swing stop editing when the table loses focus, so a picked value is committed
		// instead of left pending.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}
	
	public void setObject(Object bean)
	{
		super.setObject(bean);
		if (bean instanceof ProcessBillOfMaterials)
		{
			table.setModel(new TableModelAdapter((ProcessBillOfMaterials) bean));
			// Column 1 exists only once the new model is set, so this must follow setModel.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udas.setObject(bean);
		}
	}
	
	/**
	 * Only row 0 gets an editor; other rows yield null. The list editor is built once but
	 * re-initialised on each call with the currently available WorkInstruction objects.
	 */
	protected EditorSupport getEditor(int row)
	{
		EditorSupport result = null;
		switch (row)
		{
			case 0:
			{
				if (listEditor == null)
				{
					listEditor = new ReferenceListEditor();
				}
				listEditor.init(getAvailable(WorkInstruction.class));
				result = listEditor;
				break;
			}
		}
		return result;
	}
	
	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		protected EditorSupport editor = null;
        
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// Kept in a field so getCellEditorValue reads the same editor handed to the table.
			this.editor = getEditor(row);
			this.editor.setValue(value);
			return (editor instanceof EditorSupport) ? editor.getComponent() : null;
		}
        
		public Object getCellEditorValue()
		{
			return (this.editor instanceof EditorSupport) ? editor.getValue() : null;
		}
    }
	
	class TableModelAdapter extends ReferenceTableModel
	{
		ProcessBillOfMaterials object;
	
	 	TableModelAdapter(ProcessBillOfMaterials object)
	 	{
	 		super(new String[] {"Work Instructions"}); // this is rowNames
	 		this.object = object;
	 	}
		
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == 0)
			{
				return keys[rowIndex];
			}
			
			switch (rowIndex)
			{
				case 0:
					return object.getWorkInstructions();
			}
			return null;
		}
	    
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			if (isCellEditable(rowIndex,columnIndex))
			{
		    	switch (rowIndex)
				{
					case 0:
						// A value that is not a List is stored as null, clearing the work
						// instructions.
						object.setWorkInstructions((List) ((aValue instanceof List) ? aValue : null));
				}
			}
		}
	}

}
