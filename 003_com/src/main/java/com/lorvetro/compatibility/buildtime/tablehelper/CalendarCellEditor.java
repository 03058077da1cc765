package com.lorvetro.compatibility.buildtime.tablehelper;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.swing.JDateChooser;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Use an JDateChooser in the table to edit entries (date)
 * 
 * @see JDateChooser
 */
public class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor
{

   /** The date chooser used as editor component */
   private JDateChooser dateChooser;

   public CalendarCellEditor() 
   {
      dateChooser = new JDateChooser();
      // Lets the user clear the date, which getCellEditorValue then returns as the chooser's empty
      // value.
      dateChooser.setShowNone(true);
      dateChooser.setStyle(1);
   }

   /** Returns the value of the date chooser */
   public Object getCellEditorValue() 
   {
      return dateChooser.getValue();
   }

   /** Returns the date chooser set to the given cell value */
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
   {

      // Set the date //
      if(value instanceof String && ((String)value).length() > 0)
      {
         // A string that DataConverter cannot parse is only logged, so the chooser keeps the date
         // left from the previous edit.
         try
         {
            dateChooser.setValue(DataConverter.toCalendar((String)value));
         }
         catch (Exception x)
         {
            EventLog.logException(x,this,"getTableCellEditorComponent(..., "+(String)value+", ...)");
         }
      }
      else
         dateChooser.setValue(null);

      // The same chooser instance is reused for every cell, so its value must be reset on each
      // call as done above.
      return dateChooser;

   }
}
