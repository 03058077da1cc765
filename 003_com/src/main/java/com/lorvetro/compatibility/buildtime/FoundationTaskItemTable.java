/*
 * Base table for listing task items in a DefaultTableModel, with one selectable row at a time.
 * Subclasses decide how an item becomes a row through createNewRow; addNewRow, removeRow and
 * clearTable then change the model.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.Task;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public abstract class FoundationTaskItemTable extends JTable{

	public FoundationTaskItemTable(DefaultTableModel model) {
		super(model);
		createDefaultColumnsFromModel();
    	// Column reordering is disabled so that column positions keep matching the order of the
    	// values in each row array.
    	getTableHeader().setReorderingAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowHeight(22);
        setRowSelectionAllowed(true);
        // This Swing client property stops cell editing when the table loses focus, so a
        // half-typed value is not left in an open editor.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
   }

	void setEditingTarget(Task task){
		
	}

	protected abstract Object[] createNewRow(Object item);
	
	/**
	 * A null item, or a subclass returning a null row, leaves the table unchanged.
	 */
	public void addNewRow(Object taskItem) {
    	DefaultTableModel tbModel = (DefaultTableModel) this.getModel();
        if (taskItem != null) {
        	Object[] newRow = createNewRow(taskItem);
        	if (newRow != null) {
        		tbModel.addRow(newRow);
        	}
        }
    }
	
    public void removeRow() {
         DefaultTableModel tbModel = (DefaultTableModel) this.getModel();
         // getSelectedRow returns -1 when nothing is selected, and the check turns that into a
         // no-op.
         int selectedRow = this.getSelectedRow();
         if (selectedRow >= 0) {
        	 tbModel.removeRow(selectedRow);
         }      
    }
    
    
    protected void clearTable() {
        DefaultTableModel tbModel = (DefaultTableModel) this.getModel();
        for (int rr = 0; rr < tbModel.getRowCount(); rr++) {
    		tbModel.removeRow(rr);
    	}
        // setRowCount(0) guarantees an empty model, and the event tells views to redraw
        // everything.
        tbModel.setRowCount(0);
    	tbModel.fireTableChanged
        (new TableModelEvent(tbModel));
    }
}
