/*
 * Edits a Route's references in a table and its UDAs in a separate tab, using four rows: form,
 * production lines, default production line and work instructions. setObject binds a
 * TableModelAdapter to the route and a ReferenceCellEditor to the value column. Each edit asks
 * getEditor for a picker by row, and the result returns to the route through the adapter's
 * setValueAt. The default-line picker draws on the route's current production lines, so its
 * choices follow whatever row 1 holds.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.utility.Utility;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class RouteCustomizer
  extends AbstractCustomizer
{
   
  JTable table = new JTable();
  UDAControl udas = new UDAControl();
  /**
   * Shared by the form row and the default production line row; getEditor re-initialises it on
   * every request.
   */
  ReferenceObjectEditor objectEditor;
  /**
   * Shared by the production lines and work instructions rows, and likewise re-initialised per
   * request.
   */
  ReferenceListEditor listEditor;
  
  public RouteCustomizer()
  {
    super();
    table.setTableHeader(null);
    table.setRowHeight(22);
    // Focus leaving the table ends the edit, so the picked reference is committed to the route.
    table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);

    tabPane.add("References", new JScrollPane(table));
    tabPane.add("UDAs", udas);
  }

  public void setObject(Object bean)
  {
    super.setObject(bean);
    if (bean instanceof Route)
    {
      table.setModel(new TableModelAdapter((Route) bean));
      // A fresh cell editor is installed with each new model, because setModel rebuilds the
      // table's columns.
      table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
      udas.setObject(bean);
    }
  }

  /**
   * Rows follow the label order passed to TableModelAdapter; any row outside 0 to 3 gives null.
   */
  protected EditorSupport getEditor(int row)
  {
    EditorSupport result = null;
    switch (row)
    {
      case 0:
        if (objectEditor == null)objectEditor = new ReferenceObjectEditor();
        objectEditor.init(getAvailable(DeAnzaForm.class));
        result = objectEditor;
        break;
      case 1:
        if (listEditor == null)listEditor = new ReferenceListEditor();
        listEditor.init(getAvailable(ProductionLine.class));
        result = listEditor;
        break;
      case 2:
        if (objectEditor == null)objectEditor = new ReferenceObjectEditor();
        // Unlike the other rows, the choices come from the route itself, not getAvailable, so only
        // lines already among its production lines can be picked as the default. The cast assumes
        // the customizer's current object is a Route, as set through setObject.
        objectEditor.init(Utility.toArray(((Route)object).getProductionLines()));
        result = objectEditor;
        break;
      case 3:
        if (listEditor == null)listEditor = new ReferenceListEditor();
        listEditor.init(getAvailable(WorkInstruction.class));
        result = listEditor;
        break;
    }
    return result;
  }
  class ReferenceCellEditor
    extends AbstractCellEditor
    implements TableCellEditor
  {
    protected EditorSupport editor = null;
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      // instantiate the correct editor
      editor = getEditor(row);
      // set the value
      editor.setValue(value);
      // return the editor's component, or null if there is no editor
      return editor instanceof EditorSupport ?editor.getComponent():null;
    }

    public Object getCellEditorValue()
    {
      // return new value from the instantiated control  
      return editor instanceof EditorSupport ?editor.getValue():null;
    }

  }
  class TableModelAdapter
    extends ReferenceTableModel
  {
    Route object;
    TableModelAdapter(Route object)
    {
      // This label order fixes the row numbers used by getValueAt, setValueAt and getEditor, so
      // reordering it means changing all three.
      super(new String[] {"Form", "Production Lines", "Default Production Line", "Work Instructions"});
      this.object = object;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      if(columnIndex == 0)return keys[rowIndex];

      switch (rowIndex)
      {
        case 0 : return object.getForm();
        case 1 : return object.getProductionLines();
        case 2 : return object.getDefaultProductionLine();
        case 3 : return object.getWorkInstructions();
      }
      return null;     
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      if (isCellEditable(rowIndex, columnIndex))
      {
        switch (rowIndex)
        {
          case 0 : object.setForm((aValue instanceof DeAnzaForm) ? (DeAnzaForm)aValue : null);
            break;
          case 1 : object.setProductionLines((aValue instanceof List) ? (List)aValue : null);
            break;
          // A value that is not a ProductionLine, null included, clears the default line.
          case 2 : object.setDefaultProductionLine((aValue instanceof ProductionLine) ? (ProductionLine)aValue : null);
            break;
          case 3 : object.setWorkInstructions((aValue instanceof List) ? (List)aValue : null);
            break;
        }
      }
    } 
  }

}
