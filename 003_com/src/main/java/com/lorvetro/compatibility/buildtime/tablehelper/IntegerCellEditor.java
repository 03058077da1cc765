package com.lorvetro.compatibility.buildtime.tablehelper;

import com.lorvetro.core.eventlog.EventLog;

import java.text.NumberFormat;

/**
 * Provides a cell editor to edit numeric values.
 *  
 */
public class IntegerCellEditor extends NumberCellEditor
{
	
   public IntegerCellEditor()
   {
   }

   /**
    * @see javax.swing.CellEditor#getCellEditorValue()
    * @return Integer (parsed using the default locale), null for an empty value
    */
   public Object getCellEditorValue()
   {
      Object result = super.getCellEditorValue();
      
      if(result instanceof String)
      {
         String s = (String)result;
         
         if(s.length() > 0)
         {
            // Parsing uses the default locale, so "1,234" yields 1234 in an English locale;
            // fractions are truncated by intValue, e.g. "7.9" gives 7.
            try
            {
               // Convert the value into an Integer //
            	result = new Integer(NumberFormat.getNumberInstance().parse(s).intValue());
            }
            catch(Exception x)
            {
               // On a parse failure the raw String is returned unchanged instead of an Integer.
               EventLog.logException(x,this,"getCellEditorValue("+s+")");
            }
         }
         else
            result = null;
      }
      
      return result;
   }

}
