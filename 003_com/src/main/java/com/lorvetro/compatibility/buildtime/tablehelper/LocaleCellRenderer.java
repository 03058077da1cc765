package com.lorvetro.compatibility.buildtime.tablehelper;

import com.lorvetro.shopflow.controls.LocaleSupport;

import java.util.Locale;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a locale cell by the same display text the LocaleCellEditor button uses.
 * 
 * @see LocaleCellEditor
 */
public class LocaleCellRenderer extends DefaultTableCellRenderer
{
   protected void setValue(Object value)
   {
      // Other values fall back to toString, and null gives an empty cell, so a missing locale
      // shows blank.
      if (value instanceof Locale)
         setText(LocaleSupport.toString((Locale) value));
      else
         setText(value == null ? "" : value.toString());
   }
}
