/*
 * Edits a ResourceRoute in two tabs: a two-row References table for its form and its work
 * instruction list, and a UDAControl. setObject installs a TableModelAdapter over the route and a
 * ReferenceCellEditor on column 1. When an edit starts, the cell editor asks getEditor for that
 * row's editor and loads it with the cell's value. The edited value then goes back through
 * setValueAt into the route. Both editors are created once and reused, but they are re-initialized
 * on every edit.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ResourceRouteCustomizer extends AbstractCustomizer
{
  JTable table = new JTable();
  UDAControl udas = new UDAControl();
  ReferenceObjectEditor objectEditor;
  ReferenceListEditor listEditor;

  public ResourceRouteCustomizer()
  {
    table.setTableHeader(null);
    table.setRowHeight(22);
    // This Swing client property commits an open edit when the table loses focus, so a picked
    // value is kept if the user clicks elsewhere.
    table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);

    tabPane.add("References",new JScrollPane(table));
    tabPane.add("UDAs",udas);
  }

  public void setObject(Object bean)
  {
    super.setObject(bean);

    if (bean instanceof ResourceRoute)
    {
      table.setModel(new TableModelAdapter((ResourceRoute)bean));
      // The model has to be set first, because setModel rebuilds the column model and would drop
      // an editor installed earlier.
      table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
      udas.setObject(bean);
    }
  }

  // Row 0 edits the form reference, row 1 the work instruction list.
  protected EditorSupport getEditor(int row)
  {
    // Any row other than 0 or 1 yields null, and ReferenceCellEditor calls setValue on the result,
    // so the table must hold only these two rows.
    EditorSupport result = null;
    
    switch(row)
    {
      case 0:
      {
        if (objectEditor == null)
        {
          objectEditor = new ReferenceObjectEditor();
        }

        // Running init on every request refreshes the choices to the objects available when the
        // edit starts, even though the editor instance is reused.
        objectEditor.init(getAvailable(DeAnzaForm.class));
        result = objectEditor;
        break;
      }
      
      case 1:
      {
        if (listEditor == null)
        {
          listEditor = new ReferenceListEditor();
        }

        listEditor.init(getAvailable(WorkInstruction.class));
        result = listEditor;
        break;
      }
    }
    
    return result;
  }
  
  class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor
  {
    protected EditorSupport editor = null;
    
    public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column)
    {
      editor = getEditor(row);
      editor.setValue(value);
      // The instanceof test is false only when editor is null.
      return (editor instanceof EditorSupport) ? editor.getComponent() : null;
    }
    
    public Object getCellEditorValue()
    {
      // This reads from whichever editor the last getTableCellEditorComponent call chose. JTable
      // passes the result to setValueAt.
      return (editor instanceof EditorSupport) ? editor.getValue() : null;
    }
  }
  
  class TableModelAdapter extends ReferenceTableModel
  {
    ResourceRoute object;
    
    TableModelAdapter(ResourceRoute object)
    {
      // These labels follow the row order that getValueAt and setValueAt use: 0 for Form, 1 for
      // Work Instructions.
      super(new String[] { "Form","Work Instructions" });
      
      this.object = object;
    }
    
    public Object getValueAt(int rowIndex,int columnIndex)
    {
      if (columnIndex == 0)
      {
        return keys[rowIndex];
      }
      
      switch (rowIndex)
      {
        case 0:
        {
          return object.getForm();
        }
        
        case 1:
        {
          return object.getWorkInstructions();
        }
      }
      
      return null;
    }

    public void setValueAt(Object aValue,int rowIndex,int columnIndex)
    {
      // Edits are dropped unless the inherited isCellEditable allows the cell.
      if (isCellEditable(rowIndex,columnIndex))
      {
        switch (rowIndex)
        {
          case 0:
          {
            // A value of any other type, or null, clears the form.
            object.setForm((aValue instanceof DeAnzaForm) ? (DeAnzaForm)aValue : null);
            break;
          }
          
          case 1:
          {
            // Any value that is not a List sets null. Element types are not checked.
            object.setWorkInstructions((aValue instanceof List) ? (List)aValue : null);
            break;
          }
        }
      }
    }
  }
}
