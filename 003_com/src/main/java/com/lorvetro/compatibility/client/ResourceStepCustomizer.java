/*
 * Edits a ResourceStep's references in a two-column table and its UDAs in a second tab. setObject
 * binds a TableModelAdapter to the step and puts a ReferenceCellEditor on the value column. When a
 * cell is edited, that editor asks getEditor for a picker chosen by row and filled with the
 * available choices. The picked value goes back to the step through the adapter's setValueAt.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ResourceStepCustomizer
  extends AbstractCustomizer
{
  
  JTable table = new JTable();
  UDAControl udas = new UDAControl();
  /**
   * Created on first need by getEditor and kept for later edits.
   */
  ReferenceObjectEditor objectEditor;
  ReferenceListEditor listEditor;
  
  public ResourceStepCustomizer()
  {
    super();
    table.setTableHeader(null);
    table.setRowHeight(22);
    // With this Swing client property, moving focus away from the table stops the cell edit, so a
    // picked value is written back through setValueAt instead of being left in an open editor.
    table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);

    tabPane.add("References", new JScrollPane(table));
    tabPane.add("UDAs", udas);
  }
  public void setObject(Object bean)
  {
    super.setObject(bean);
    // Beans of any other type reach only the superclass; the table keeps its previous model and
    // the UDA tab its previous object.
    if (bean instanceof ResourceStep)
    {
      table.setModel(new TableModelAdapter((ResourceStep) bean));
      // Column 0 shows the row labels and column 1 the values, so only the value column gets the
      // reference editor.
      table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
      udas.setObject(bean);
    }
  }

  /**
   * Row numbers follow the label order given to TableModelAdapter: 0 is the form, 1 data
   * collections, 2 work instructions. Any other row returns null.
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
        // Rows 1 and 2 share one list editor. init runs on every request, so the shared instance
        // is refilled with the right class's choices before it is shown.
        listEditor.init(getAvailable(DataCollectionSet.class));
        result = listEditor;
        break;
      case 2:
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

    ResourceStep object;
    TableModelAdapter(ResourceStep object)
    {
      super(new String[] {"Form", "Data Collections", "Work Instructions"});
      this.object = object;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      // Column 0 yields the row label; any other column falls through to the step's property for
      // that row.
      if(columnIndex == 0)return keys[rowIndex];

      switch (rowIndex)
      {
        case 0 : return object.getForm();
        case 1 : return object.getDataCollections();
        case 2 : return object.getWorkInstructions();
      }
      return null;     
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      if (isCellEditable(rowIndex, columnIndex))
      {
        switch (rowIndex)
        {
          // A value of the wrong type, null included, clears the property rather than being
          // rejected.
          case 0 : object.setForm((aValue instanceof DeAnzaForm) ? (DeAnzaForm)aValue : null);
            break;
          case 1 : object.setDataCollections((aValue instanceof List) ? (List)aValue : null);
            break;
          case 2 : object.setWorkInstructions((aValue instanceof List) ? (List)aValue : null);
            break;
        }
      }
    } 
  }

}
