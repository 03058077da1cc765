/*
 * Swing customizer for a ProductionPlan with a References tab, a one-row table for the plan's
 * Step, and a UDAs tab. setObject binds the table model and installs the cell editor for the value
 * column; editing row 0 goes through a ReferenceStepEditor, and the committed value is written
 * back with setStep.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ProductionPlanCustomizer extends AbstractCustomizer {
  JTable     table   = new JTable();
  UDAControl udas    = new UDAControl();
  ReferenceStepEditor objectEditor;

  public ProductionPlanCustomizer() {
  	// Hides the header, fixes the row height, and commits an edit when the table loses focus.
  	table.setTableHeader(null);
  	table.setRowHeight(22);
  	table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
  	
  	tabPane.add("References",new JScrollPane(table));
  	tabPane.add("UDAs",udas);
  }

  public void setObject(Object object) {
  	super.setObject(object);

  	if (object instanceof ProductionPlan) {
  		table.setModel(new TableModelAdapter((ProductionPlan)object));
  		// Column 1 holds the editable value; column 0 shows the row label.
  		table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
  		udas.setObject(object);
    }
  }

  /**
   * Maps a table row to its editor; only row 0 has one, created once and reused, and other rows
   * get null.
   */
  protected EditorSupport getEditor(int row) {
    EditorSupport result = null;

  	switch (row) {
  		case 0: { if (objectEditor == null) objectEditor = new ReferenceStepEditor(); result = objectEditor; break; }
    }

    return result;
  }

  // Inner classes
  class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
    protected EditorSupport editor = null;
  	
  	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // The editor is kept in a field so getCellEditorValue reads from the same editor that was
      // shown.
      editor = getEditor(row);
      editor.setValue(value);
  		return(editor instanceof EditorSupport ? editor.getComponent() : null);
    }

  	public Object getCellEditorValue() {
  		return(editor instanceof EditorSupport ? editor.getValue() : null);
    }
  }

  class TableModelAdapter extends ReferenceTableModel {
    ProductionPlan object;

  	TableModelAdapter(ProductionPlan object) {
  		super(new String[] {"Step"});
  		this.object = object;
    }

  	/**
  	 * Column 0 returns the row label from keys, built from the single name "Step"; column 1
  	 * returns the plan's step.
  	 */
  	public Object getValueAt(int rowIndex, int columnIndex) {
      if (columnIndex == 0) {
        return(keys[rowIndex]);
      } else {
        switch (rowIndex) {
          case 0: { return(object.getStep()); }
          default: { return(null); }
        }
      }
    }

  	/**
  	 * Writes only editable cells; row 0 casts the value to Step and calls setStep, which rejects
  	 * null.
  	 */
  	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
  		if (isCellEditable(rowIndex,columnIndex)) {
  			switch (rowIndex) {
  				case 0: { object.setStep((Step)aValue); break; }
        }
      }
    }
  }
}
