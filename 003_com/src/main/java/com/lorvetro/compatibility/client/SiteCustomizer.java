/*
 * Provides a Swing customizer for a Site, with a References tab holding a two-column table and a
 * UDAs tab. setObject installs a TableModelAdapter with four rows, Area, Location, Work
 * Instructions and Work Schedule, and puts a ReferenceCellEditor on the value column. The cell
 * editor asks getEditor for the editor of the row being edited, so the row order in getEditor,
 * getValueAt and setValueAt must match the label order. Edits write straight back to the Site
 * through its setters.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class SiteCustomizer extends AbstractCustomizer
{
	JTable table = new JTable();
	AbstractCustomizer.ReferenceObjectEditor objectEditor;
	AbstractCustomizer.ReferenceListEditor listEditor;
	UDAControl udas = new UDAControl();

	public SiteCustomizer()
	{
		// terminateEditOnFocusLost makes JTable finish an open edit when focus leaves the table,
		// so the value still reaches setValueAt.
		table.setTableHeader(null);
		table.setRowHeight(22);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
	}
	
	public void setObject(Object bean)
	{
		super.setObject(bean);
		if (bean instanceof Site)
		{
			table.setModel(new TableModelAdapter((Site)bean));
			// Only column 1 gets the custom editor, because column 0 shows the row labels.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			udas.setObject(bean);
		}
	}
	
	protected AbstractCustomizer.EditorSupport getEditor(int row)
	{
		AbstractCustomizer.EditorSupport result = null;
		// The list editor serves rows 0 and 2 and the object editor serves rows 1 and 3. Each is
		// created once and re-initialized with the available objects of the row's type on every
		// call. Any other row yields null.
		switch (row)
		{
			case 0:
				if (listEditor == null)
				{
					listEditor = new AbstractCustomizer.ReferenceListEditor();
				}
				listEditor.init(getAvailable(Area.class));
				result = listEditor;
				break;
			case 1:
				if (objectEditor == null)
				{
					objectEditor = new AbstractCustomizer.ReferenceObjectEditor();
				}
				objectEditor.init(getAvailable(Location.class));
				result = objectEditor;
				break;
			case 2:
				if (listEditor == null)
				{
					listEditor = new AbstractCustomizer.ReferenceListEditor();
				}
				listEditor.init(getAvailable(WorkInstruction.class));
				result = listEditor;
				break;
			case 3:
				if (objectEditor == null)
				{
					objectEditor = new AbstractCustomizer.ReferenceObjectEditor();
				}
				objectEditor.init(getAvailable(WorkSchedule.class));
				result = objectEditor;
				break;
		}
		return result;
	}
	
	class TableModelAdapter extends AbstractCustomizer.ReferenceTableModel
	{
		Site object;
		
		TableModelAdapter(Site object)
		{
			super(new String[] {"Area", "Location", "Work Instructions", "Work Schedule"});
			this.object = object;
		}
		
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == 0)
			{
				// Column 0 returns the row's entry from the inherited keys array, filled from the
				// labels passed to the super constructor.
				return keys[rowIndex];
			}
			else
			{
				switch(rowIndex)
				{
					case 0:
						return object.getAreas();
					case 1:
						return object.getLocation();
					case 2:
						return object.getWorkInstructions();
					case 3:
						return object.getWorkSchedule();
						
					default:
						return null;
				}
			}
		}
		
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			// A value of the wrong type is turned into null; for example, a non-List in row 0
			// results in setAreas(null).
			if (isCellEditable(rowIndex, columnIndex))
			{
				switch (rowIndex)
				{
					case 0:
						object.setAreas(aValue instanceof List ? (List)aValue : null);
						break;
					
					case 1:
						object.setLocation(aValue instanceof Location ? (Location)aValue : null);
						break;
					
					case 2:
						object.setWorkInstructions(aValue instanceof List ? (List)aValue : null);
						break;
					
					case 3:
						object.setWorkSchedule(aValue instanceof WorkSchedule ? (WorkSchedule)aValue : null);
						break;
					
					default:
						break;
				}
			}
		}
	}

	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		protected AbstractCustomizer.EditorSupport editor = null;
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// The editor is looked up on every edit, so a shared editor is re-initialized for the
			// row now being edited.
			editor = getEditor(row);
			editor.setValue(value);
			return editor instanceof AbstractCustomizer.EditorSupport ? editor.getComponent() : null;
		}
		
		public Object getCellEditorValue()
		{
			return editor instanceof AbstractCustomizer.EditorSupport ? editor.getValue() : null;
		}
	}
}
