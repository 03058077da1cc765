/*
 * Builds a three-tab property editor for a Queue. The first tab is a one-row references table
 * whose value cell opens a list editor of the parent route's valid production queues. The second
 * pairs each production line with its default production queue, picked from a combo box, and the
 * third is a UDA panel. setObject must be called with a Queue before the tables can be used, since
 * it installs the models and editors that read that Queue. Editing the production queue list fires
 * a change on the defaults table so it re-reads its rows.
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
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class QueueCustomizer extends AbstractCustomizer
{
	JTable table;
	JTable tDefaults;
	JComboBox cbDefaults;
	UDAControl udas;
	ReferenceListEditor listEditor;
	
	public QueueCustomizer()
	{
		table = new JTable();
		tDefaults = new DefaultsTable();
		cbDefaults = new JComboBox();
		udas = new UDAControl();

		table.setTableHeader(null);
		table.setRowHeight(22);
		// The standard JTable client property ends an in-progress edit when the table loses focus,
		// so a value entered just before switching tabs is not left sitting in the editor.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tDefaults.setTableHeader(null);
		tDefaults.setRowHeight(22);
		tDefaults.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("Default Production Queues", new JScrollPane(tDefaults));
		tabPane.add("UDAs", udas);
		
	}

	public void setObject(Object bean)
	{
		super.setObject(bean);
		if (bean instanceof Queue)
		{
			table.setModel(new TableModelAdapter((Queue)bean));
			// The editors are installed after each setModel because a new model rebuilds the
			// column model and drops editors set on the old columns.
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
			tDefaults.setModel(new DefaultTableModelAdapter((Queue)bean));
			tDefaults.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbDefaults));
			udas.setObject(bean);
		}
	}
	
	protected EditorSupport getEditor(int row)
	{
		EditorSupport result = null;
		
		switch(row)
		{
		case 0:
			if (listEditor == null)
				listEditor = new ReferenceListEditor();
			// Only row 0 has an editor, and its choices are reloaded on every call from the
			// queue's parent Route, so the list reflects the route's current production queues;
			// any other row yields null.
			listEditor.init(ClientUtility.getValidProductionQueues((Route)((Queue)object).getParent()));
			result = listEditor;
			break;
		}
		
		return result;
	}

	private Object[] getValidDefaults(Object line)
	{
		// A value that is not a ProductionLine, including null, gives an empty array, so the combo
		// box then offers no choices.
		if ( line instanceof ProductionLine )
		{
			return Utility.toArray( ((Queue)object).getValidProductionQueues( (ProductionLine)line ) );
		}
		return new Object[ 0 ];
	}
	
	///////////////////
	// TableModel
	///////////////////
	class TableModelAdapter extends ReferenceTableModel
	{
		Queue object;
		
		TableModelAdapter(Queue object)
		{
			super(new String[] {"Production Queues"});
			this.object = object;
		}
		
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == 0)
				return keys[rowIndex];

			switch(rowIndex)
			{
			case 0:
				return object.getProductionQueues();
			default:
				return null;
			}
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			// After storing, the defaults table's model is told that all rows changed, so the
			// defaults tab redraws from the queue's current data.
			if (isCellEditable(rowIndex, columnIndex))
			{
				switch(rowIndex)
				{
				case 0:
					// A value that is not a List clears the production queues by storing null.
					object.setProductionQueues((aValue instanceof List) ? (List)aValue : null);
					break;
				}

				((AbstractTableModel)tDefaults.getModel()).fireTableChanged(new TableModelEvent(this));
			}
		}
	}


	class DefaultTableModelAdapter extends AbstractTableModel
	{
		Queue object;
		
		DefaultTableModelAdapter(Queue object)
		{
			this.object = object;
		}
		
		Object[] getRow( int rowIndex )
		{
			// Each row is an Object[] whose element 0 is the ProductionLine used by setValueAt and
			// getValidDefaults, and whose element 1 is shown in column 1; the list is rebuilt from
			// the queue on every call.
			return (Object[])Utility.toList( object.getDefaultProductionQueues()).get(rowIndex);
		}
		
		public int getColumnCount() { return 2; }
		public int getRowCount() { return object.getDefaultProductionQueues().size(); }

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			return getRow( rowIndex )[ columnIndex ];
		}
		
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return ( columnIndex != 0 );
		}
		
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			Object[] row = getRow( rowIndex );
			
			// columnIndex is ignored because only column 1 is editable; the row's line from column
			// 0 decides which default is replaced.
			object.setDefaultProductionQueue( (ProductionLine)row[ 0 ], 
				(ProductionQueue)aValue);
		}
	}

	class DefaultsTable extends JTable
	{
		public TableCellEditor getCellEditor(int row, int column)
		{
			if (column == 1)
			{
				Object value = this.getModel().getValueAt(row, 0);
				// One combo box serves every row, so it is refilled here, before the editor is
				// fetched, with only the queues valid for this row's production line.
				cbDefaults.setModel(new DefaultComboBoxModel(getValidDefaults( value )));
			}

			return super.getCellEditor(row, column);
		}
	}

	class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		protected EditorSupport editor = null;
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// The editor chosen here is kept in the field, so getCellEditorValue reads back from
			// the same object that was given the value.
			editor = getEditor(row);
			editor.setValue(value);
			return (editor instanceof EditorSupport) ? editor.getComponent() : null;
		}

		public Object getCellEditorValue()
		{
			return (editor instanceof EditorSupport) ? editor.getValue() : null;
		}
	}
}
