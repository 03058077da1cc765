package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Lets a user assign semantic properties to a work event: three resource slots, then one row per
 * shift in the schedule.
 */
public class WorkEventCustomizer extends AbstractCustomizer
{
	JTable			table = new JTable();
	
	ReferenceObjectEditor	objectEditor;

class TableModelAdapter extends ReferenceTableModel
{
    WorkEvent object;

    TableModelAdapter(WorkEvent object)
    {
        // The row labels are these keys. They must stay at three entries to match
        // WorkEvent.SEMANTIC_PROPERTY_SIZE.
        super(new String[]
            {
            	ClassUtility.getDisplayName(SemanticProperty.class) + " [0]",
            	ClassUtility.getDisplayName(SemanticProperty.class) + " [1]",
            	ClassUtility.getDisplayName(SemanticProperty.class) + " [2]"
            });

        this.object = object;
    }

    /**
     * Returns the number of rows in the model.
     *
     * @return the number of rows in the model
     */
    public int getRowCount()
    {
        // The shifts are read live, so the row count follows additions and removals of shifts.
        List l = object.getValidShifts();
        
        return keys.length + (l != null ? l.size() : 0);
    }

    /**
     * Returns the value for the cell at <i>columnIndex</i> and
     * <i>rowIndex</i>.
     *
     * @param   rowIndex         the row whose value is to be looked up
     * @param   columnIndex      the column whose value is to be looked up
     * @return  the value Object at the specified cell
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        List l = object.getValidShifts();

        // Rows 0..2 are the resource slots. Row 3 onwards maps to shift index rowIndex - 3. Column
        // 0 is the label and column 1 is the property.
        if (rowIndex < keys.length)
        {
            if (columnIndex == 0)
                return keys[rowIndex];
            else
                return object.getResourceSemanticProperty(rowIndex);
        }
        else if (l != null)
        {
            Shift shift = (Shift)l.get(rowIndex - keys.length);
            
            if (columnIndex == 0)
                return shift.getName();
            else
                return object.getShiftSemanticProperty(shift);
        }
        else
            return null;
    }

    /**
     * Sets the value in the cell at <code>columnIndex</code> and
     * <code>rowIndex</code> to
     * <code>aValue</code>.
     *
     * @param	aValue		 the new value
     * @param 	rowIndex		the row whose value is to be changed
     * @param 	columnIndex 	the column whose value is to be changed
     * @see 	getValueAt
     * @see 	isCellEditable
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // Values that are not semantic properties clear the slot. Exceptions are swallowed,
        // leaving the cell unchanged.
        if (isCellEditable(rowIndex, columnIndex))
        {
			List l = object.getValidShifts();

			try
			{
        		if (rowIndex < keys.length)
        			object.setResourceSemanticProperty(rowIndex, (aValue instanceof SemanticProperty ? (SemanticProperty)aValue : null));
        		else if (l != null)
        		{
        			Shift shift = (Shift)l.get(rowIndex - keys.length);
            
        			object.setShiftSemanticProperty(shift, (aValue instanceof SemanticProperty ? (SemanticProperty)aValue : null));
        		}
			}
			catch (Exception x)
			{
			}
        }
    }
}

class ReferenceCellEditor extends AbstractCellEditor
                          implements TableCellEditor 
{
	protected EditorSupport editor = null;
	
    /**
	 * Open.
     *
     * @param table           The <CODE>JTable</CODE> that is asking the editor to edit; can be null
     * @param value           The value of the cell to be edited
     */    
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
	{
		// Every row shares the same reference editor, refreshed with the current valid properties.
		editor = getEditor(row);
		
		editor.setValue(value);
		
		// The editor is never null here, so this check only guards the return type.
		return (editor instanceof EditorSupport ? editor.getComponent() : null);
	}
	
    /**
	 * getValue.
     *
     * @return The object that is the value of this cell
     */    
	public Object getCellEditorValue() 
	{
		return (editor instanceof EditorSupport ? editor.getValue() : null);
	}
}

public WorkEventCustomizer()
{
    table.setTableHeader(null);
	table.setRowHeight(22);
	// Focus loss commits the edit, so a value is not left pending in the editor.
	table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

	tabPane.add("References", new JScrollPane(table));
}
/**
 * Returns the editor for the given row, offering the valid semantic properties.
 * @param row int
 */
protected EditorSupport getEditor(int row) 
{
	EditorSupport result = null;

	// There are no per-row cases, so every row uses the reference editor.
	switch (row)
	{	
		default:
			if (objectEditor == null)
				objectEditor = new ReferenceObjectEditor();
				
			objectEditor.init(getValidSemanticProperties());
			result = objectEditor;
	}
	
	return result;
}

private Object[] getValidSemanticProperties()
{
	try
	{
		// The valid choices are the members of the property set named "WorkEventSemPropSet". If
		// the lookup fails, the choice list is empty.
		SemanticPropertySet sps = (SemanticPropertySet)object._getObject(SemanticPropertySet.class, "WorkEventSemPropSet");
		return sps.getSemanticProperties().toArray();
	}
	catch (Exception x)
	{
		EventLog.logException(x, this, "getValidSemanticProperties()");
		return new Object[0];
	}
}

public void setObject(Object object)
{
	super.setObject(object);
	
	if (object instanceof WorkEvent)
	{
        table.setModel(new TableModelAdapter((WorkEvent)object));
		// Only column 1, the property column, gets the reference editor.
		table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
	}
}
}
