package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * This is the Customizer class for BillOfMaterials.
 **/
public class BillOfMaterialsCustomizer extends AbstractCustomizer{
	/** The table class **/
	  JTable table= new JTable();

	  /** The UDA Control class **/
	  UDAControl udas = new UDAControl();

	  /** The reference list editor. **/
	  ReferenceListEditor listEditor;

	  /** The main constructor class **/
	  public BillOfMaterialsCustomizer() {

	    super();
	    this.table.setTableHeader(null);
	    this.table.setRowHeight(22);

	    // Ends an open edit when focus leaves the table so the value reaches the BOM before the
	    // customizer closes.
	    this.table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	    this.tabPane.add(
	      "References",
	      new JScrollPane(table));
	    this.tabPane.add("UDAs",this.udas);
	  }

	  /** See {@link Customizer#setObject(Object)}. **/
	  public void setObject(Object bean) {

	    super.setObject(bean);

	    if (bean instanceof BillOfMaterials) {
	      this.table.setModel(new TableModelAdapter((BillOfMaterials) bean));
	      // Column 1 holds the values and column 0 the labels, so only column 1 gets the reference
	      // editor.
	      this.table.getColumnModel().getColumn(1).setCellEditor(
	        new ReferenceCellEditor());
	      this.udas.setObject(bean);
	    }
	  }

	  /** See {@link AbstractCustomizer#getEditor(int)}. **/
	  protected EditorSupport getEditor(int row) {

	    EditorSupport result = null;

	    switch (row) {

	      // Row 0 is the work instruction row, the only row in the model.
	      case 0:
	        // The list editor is created once and reused, but is reloaded each time with the
	        // currently available work instructions.
	        if (this.listEditor == null)
	          this.listEditor =
	            new ReferenceListEditor();

	        this.listEditor.init(getAvailable(WorkInstruction.class));
	        result = this.listEditor;
	        break;

	    }

	    return result;
	  }

	  /** This is a reference cell editor class. **/
	  class ReferenceCellEditor extends AbstractCellEditor
	   implements TableCellEditor{

	    /** The editor support **/
	    protected EditorSupport editor = null;

	    /** Main constructor class. **/
	    ReferenceCellEditor() {
	    }

	    /** See {@link TableCellEditor#getTableCellEditorComponent
	     *  (JTable,Object,boolean,int,int)}. **/
	    public Component getTableCellEditorComponent(
	      JTable table,
	      Object value,
	      boolean isSelected,
	      int row,
	      int column) {

	      // For any row other than 0 getEditor returns null and setValue would throw, so only row
	      // 0 may be editable.
	      this.editor = getEditor(row);
	      this.editor.setValue(value);

	      return (this.editor instanceof EditorSupport) ?
	        this.editor.getComponent() : null;
	    }

	    /** See {@link CellEditor#getCellEditorValue()}. **/
	    public Object getCellEditorValue() {
	      return (this.editor instanceof EditorSupport) ?
	        this.editor.getValue() : null;
	    }
	  }

	  /** This is the table model adapter class. **/
	  class TableModelAdapter extends ReferenceTableModel {

	    /** The reference to the object. **/
	    BillOfMaterials object;

	    /** The main constructor class. **/
	    TableModelAdapter(BillOfMaterials object) {

	      super(new String[] {"Work Instructions"});
	      this.object = object;
	    }

	    /** See {@link TableModel#getValueAt(int,int)}. **/
	    public Object getValueAt(int rowIndex, int columnIndex) {

	      // Column 0 shows the row label from the keys passed to the superclass.
	      if (columnIndex == 0) // keys
	        return this.keys[rowIndex];

	      switch (rowIndex) {

	        case 0:
	          return this.object.getWorkInstructions();

	        default:
	          return null;
	      }
	    }

	    /** See {@link TableModel#setValueAt(Object,int,int)}. **/
	    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

	      if (isCellEditable(rowIndex, columnIndex)) {

	        switch (rowIndex) {

	          case 0:
	            // A value that is not a List clears the work instructions by passing null.
	            this.object.setWorkInstructions(
	              (aValue instanceof List) ? (List) aValue : null);
	            break;

	        }
	      }
	    }
	  }
}
