/*
 * Builds an editing panel for a ProductionQueue with a header-less References table and a UDA tab
 * added to the inherited tabPane. setObject binds the table to a TableModelAdapter with two rows,
 * Location and Work Instructions, and puts a ReferenceCellEditor on column 1. When a cell is
 * edited, that editor asks getEditor for the row's editor, which lists the available Location or
 * WorkInstruction objects. The chosen value goes back through setValueAt into setLocation or
 * setWorkInstructions on the queue.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
* Customizer for ProductionQueue. */
public class ProductionQueueCustomizer extends AbstractCustomizer
{
  JTable table = new JTable();
  UDAControl udas = new UDAControl();

  AbstractCustomizer.ReferenceObjectEditor objectEditor;
  AbstractCustomizer.ReferenceListEditor listEditor;

 /**
   * <code>ProductionQueueCustomizer</code> constructor
   */
  public ProductionQueueCustomizer()
  {
    table.setTableHeader(null);
    table.setRowHeight(22);
    // With this client property, JTable ends the edit when focus leaves the table.
    table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
    tabPane.add("References", new JScrollPane(table));

    tabPane.add("UDAs",udas);
  }

  public void setObject(Object bean)
  {
    super.setObject(bean);
    if (bean instanceof ProductionQueue)
    {
      // A new model and cell editor are installed on each call; column 1 holds the values, and
      // column 0 holds the row entries.
      table.setModel(new TableModelAdapter((ProductionQueue)bean));
      table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
      udas.setObject(bean);
    }
  }

  /**
   * Row numbers follow TableModelAdapter: 0 gets a single-reference editor and 1 a list editor,
   * and any other row gets null. Each editor is created once and reused, but init runs on every
   * call, so its choices reflect what is available at the time of the edit.
   */
  protected AbstractCustomizer.EditorSupport getEditor(int row)
  {
    AbstractCustomizer.EditorSupport result = null;
    switch(row)
    {
      case 0 :
      {
        if (objectEditor == null)
          objectEditor = new ReferenceObjectEditor();
        objectEditor.init(getAvailable(Location.class));
        result = objectEditor;
        break;
      }
      case 1 :
      {
        if (listEditor == null)
          listEditor = new ReferenceListEditor();
        listEditor.init(getAvailable(WorkInstruction.class));
        result = listEditor;
        break;
      }
    }
    return result;
  }

  class ReferenceCellEditor extends AbstractCellEditor
  implements TableCellEditor
  {
    protected EditorSupport editor = null;

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      // Fetches the editor for the row being edited and seeds it with the cell's current value.
      editor = getEditor(row);
      editor.setValue(value);
      return ((editor instanceof EditorSupport) ? editor.getComponent() : (Component)null);
    }

    public Object getCellEditorValue()
    {
      // JTable passes this value to the model's setValueAt when the edit ends.
      return (editor instanceof EditorSupport) ? editor.getValue() : null;
    }
  }

  class TableModelAdapter extends ReferenceTableModel
  {
    ProductionQueue object;

    TableModelAdapter(ProductionQueue object)
    {
      super(new String[]{"Location","Work Instructions"});
      this.object = object;
   }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      // Column 0 returns the inherited keys entry; column 1 reads the queue each time, so the
      // table shows its current references.
      if (columnIndex == 0)
        return keys[rowIndex];
      else
      {
        switch(rowIndex)
        {
          case 0 : return object.getLocation();
          case 1 : return object.getWorkInstructions();
        }
      }
      return null;
    }
    
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      // A value of the wrong type becomes null; for example, a String in row 0 calls
      // setLocation(null), which clears the location reference.
      if (isCellEditable(rowIndex, columnIndex))
      {
        switch(rowIndex)
        {
          case 0 :
          {
            object.setLocation((aValue instanceof Location) ? (Location)aValue : null);
            break;
          }
          case 1 :
          {
            object.setWorkInstructions((aValue instanceof List) ? (List)aValue : null);
            break;
          }
        }
      }
    }
  }
}
