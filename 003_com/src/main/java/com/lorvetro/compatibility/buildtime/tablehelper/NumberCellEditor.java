package com.lorvetro.compatibility.buildtime.tablehelper;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Cell editor for numeric values: a right aligned text field whose text is all selected when
 * editing starts, so typing replaces the old number. getCellEditorValue returns the text;
 * subclasses parse it.
 */
public class NumberCellEditor extends DefaultCellEditor
{
   public NumberCellEditor()
   {
      // The casts in this class rely on getComponent returning this same text field.
      super(new JTextField());
      ((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
   }

   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
   {
      Component result = super.getTableCellEditorComponent(table, value, isSelected, row, column);
      ((JTextField) result).selectAll();
      return result;
   }
}
