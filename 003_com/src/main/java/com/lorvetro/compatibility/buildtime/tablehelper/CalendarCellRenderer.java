package com.lorvetro.compatibility.buildtime.tablehelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows date cells as date and time in the default locale; a value already formatted as text is
 * shown as it is.
 * 
 * @see CalendarCellEditor
 */
public class CalendarCellRenderer extends DefaultTableCellRenderer
{
   protected void setValue(Object value)
   {
      // A Calendar becomes its Date first, so both types get the same date and time format below.
      if (value instanceof Calendar)
         value = ((Calendar) value).getTime();
      // Anything else, text included, is shown by toString; null gives an empty cell.
      if (value instanceof Date)
         setText(DateFormat.getDateTimeInstance().format((Date) value));
      else
         setText(value == null ? "" : value.toString());
   }
}
