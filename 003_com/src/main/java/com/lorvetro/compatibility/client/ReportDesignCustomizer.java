/*
 * Builds a property sheet for a ReportDesign bean with two tabs: a headerless table of reference
 * attributes and a UDA panel. When setObject gets a ReportDesign, TableModelAdapter supplies row
 * labels in column 0 and live bean values in column 1. Editing column 1 goes through
 * ReferenceCellEditor, which takes the row's editor from getEditor, seeds it with the cell value
 * and returns its result, and the model's setValueAt then writes that result into the bean.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Used by the ReportDesign bean to provide a property sheet for those
 * attributes that are made up of true references.
 *
 */
public class ReportDesignCustomizer extends AbstractCustomizer {

  JTable table;
  UDAControl udas;
  
  ReferenceObjectEditor objectEditor;

  public ReportDesignCustomizer() {
    super();

    this.table = new JTable();
    this.udas = new UDAControl();

    table.setTableHeader(null);
    table.setRowHeight(22);
    // This standard Swing client property makes the table stop editing and commit the pending
    // value when focus leaves the table, so a choice is not left open in the editor.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    tabPane.add("References", new JScrollPane(table));
    tabPane.add("UDAs", udas);
  }

  public void setObject(Object bean) {
    super.setObject(bean);

    if (bean instanceof ReportDesign) {
      table.setModel(new TableModelAdapter((ReportDesign)bean));
      // The editor is installed after setModel because replacing the model rebuilds the default
      // column model, and that drops any editor set on the earlier columns.
      TableColumn column = table.getColumnModel().getColumn(1);
      column.setCellEditor(new ReferenceCellEditor());

      udas.setObject(bean);
    }
  }

  protected EditorSupport getEditor(int row) {

    EditorSupport result = null;

    switch (row) {
      case 0: //report data definition
        // The editor is created once and reused; init runs on every call, so the available
        // ReportDataDefinition objects are fetched again each time a cell starts editing.
        if (objectEditor == null)
          objectEditor = new ReferenceObjectEditor();
        objectEditor.init(getAvailable(ReportDataDefinition.class));
        result = objectEditor;
        break;
    }

    return result;
  }

  class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
    protected EditorSupport editor = null;

    public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {
      
      // Kept in a field so that getCellEditorValue reads from the same editor that produced the
      // component.
      editor = getEditor(row);
      editor.setValue(value);
      return editor instanceof EditorSupport ? editor.getComponent() : null;
    }

    public Object getCellEditorValue() {
      return editor instanceof EditorSupport ? editor.getValue() : null;
    }
  }

  class TableModelAdapter extends ReferenceTableModel {
    ReportDesign object;

    TableModelAdapter(ReportDesign object) {
      super(new String[] {"Report Data Definition"});
      this.object = object;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

      if (columnIndex == 0)
        return keys[rowIndex];

      Object result = null;

      switch (rowIndex) {
        case 0: //report data definition
          result = object.getReportDataDefinition();
          break;
      }

      return result;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

      if (isCellEditable(rowIndex, columnIndex)) {

        switch (rowIndex) {
          case 0: //report data definition
            // Any value that is not a ReportDataDefinition, including null, clears the reference.
            object.setReportDataDefinition(aValue instanceof ReportDataDefinition ? (ReportDataDefinition)aValue : null);
            break;
        }
      }
    }
  }  
}
