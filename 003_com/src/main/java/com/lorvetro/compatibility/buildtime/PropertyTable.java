/*
 * Provides a table that edits and renders cells according to their column class. Primitive number
 * types and BigDecimal get text-field editors that turn typed text into the matching number
 * object. Booleans get a check-box editor and renderer that also show the value as text, and
 * Locale gets a locale editor. Editors and renderers are created once per table and installed as
 * class defaults in initialize, which both constructors call. The number editors share one
 * default-locale NumberFormat, so typed numbers follow that locale's decimal and grouping symbols.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.buildtime.tablehelper.LocaleCellEditor;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * JTable subclass that supports editing of BigDecimal, other number,
 * boolean and locale values by the user.
 */
class PropertyTable extends JTable {
   // editors -- these are permanent.
   BigDecimalCellEditor bigDecimalCellEditor = new BigDecimalCellEditor();
   DoubleCellEditor     doubleCellEditor     = new DoubleCellEditor();
   FloatCellEditor      floatCellEditor      = new FloatCellEditor();
   IntegerCellEditor    intCellEditor        = new IntegerCellEditor();
   ShortCellEditor      shortCellEditor      = new ShortCellEditor();
   LocaleCellEditor     localeCellEditor     = new LocaleCellEditor(this,
                                                 Locale.getDefault());
   BooleanCellEditor    booleanCellEditor    = new BooleanCellEditor();
   BooleanCellRenderer  booleanCellRender    = new BooleanCellRenderer();
   DefaultTableCellRenderer defaultCellRenderer = new DefaultTableCellRenderer();
   /**
    * Shared by every NumberCellEditor, both as the text field's display format and for parsing in
    * the Double, Float, Integer and Short editors.
    */
   NumberFormat         formatter            = NumberFormat.getNumberInstance();

   public PropertyTable() {
      initialize();
   }

   public PropertyTable(TableModel model) {
      super(model);
      initialize();
   }

   /**
    * Installs the editors and renderers for the supported value types.
    */
   private void initialize() {
      // Columns keep their set widths instead of being squeezed to fit, so the table can grow
      // wider than its viewport.
      setAutoResizeMode(AUTO_RESIZE_OFF);
      setRowHeight(22);
      // Makes the table stop editing when it loses focus, committing typed text instead of leaving
      // the editor open.
      putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

      // Defaults are keyed by column class, so the model's getColumnClass must return these
      // primitive class objects (e.g. int.class, not Integer.class) for these editors to be
      // chosen.
      setDefaultEditor(boolean.class, booleanCellEditor);
      setDefaultRenderer(boolean.class, booleanCellRender);
      setDefaultEditor(double.class, doubleCellEditor);
      setDefaultRenderer(double.class, defaultCellRenderer);
      setDefaultEditor(float.class, floatCellEditor);
      setDefaultRenderer(float.class, defaultCellRenderer);
      setDefaultEditor(int.class, intCellEditor);
      setDefaultRenderer(int.class, defaultCellRenderer);
      setDefaultEditor(short.class, shortCellEditor);
      setDefaultRenderer(short.class, defaultCellRenderer);

      setDefaultEditor(BigDecimal.class,  new BigDecimalCellEditor());
      setDefaultRenderer(BigDecimal.class,  defaultCellRenderer);

      setDefaultEditor(Locale.class,   localeCellEditor);
      setDefaultRenderer(Locale.class, defaultCellRenderer);
   }

   class NumberCellEditor extends DefaultCellEditor {
      NumberCellEditor() {
         // The text field uses the shared formatter, so a Number cell value is shown in the
         // locale's format when editing starts.
         super(new JFormattedTextField(formatter));
      }

      public Component getTableCellEditorComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   int row, int column) {
         Component result = super.getTableCellEditorComponent(table, value, isSelected, row, column);
         // Selecting all existing text lets typing replace the old value instead of appending to
         // it.
         if (result instanceof JTextField) {
            ((JTextField)result).selectAll();
         }
         return result;
      }
   }

   class DoubleCellEditor extends NumberCellEditor {
      DoubleCellEditor() {
         super();
      }

      public Object getCellEditorValue() {
         // The delegate returns the field text as a String. Empty text becomes null, and text the
         // formatter cannot parse is logged and returned unchanged as the String. NumberFormat
         // parses the longest leading number, so "12.5kg" yields 12.5 in an English locale.
         Object result = super.getCellEditorValue();
         if (result instanceof String) {
            String s = (String)result;
            if (s.length() > 0) {
               try {
                  result = new Double(formatter.parse(s).doubleValue());
               }
               catch (Exception x) {
                  EventLog.logException(x, this, "getCellEditorValue("+s+")");
               }
            }
            else result = null;
         }   
         return result;
      }
   }

   class FloatCellEditor extends NumberCellEditor {
      FloatCellEditor() {
         super();
      }

      public Object getCellEditorValue() {
         Object result = super.getCellEditorValue();
         if (result instanceof String) {
            String s = (String)result;
            if (s.length() > 0) {
               try {
                  // Narrowing to float keeps only about seven significant digits of the parsed
                  // value.
                  result = new Float(formatter.parse(s).floatValue());
               }
               catch (Exception x) {
                  EventLog.logException(x, this, "getCellEditorValue("+s+")");
               }
            }
            else result = null;
         }   
         return result;
      }
   }

   class IntegerCellEditor extends NumberCellEditor {
      IntegerCellEditor() {
         super();
      }

      public Object getCellEditorValue() {
         Object result = super.getCellEditorValue();
         if (result instanceof String) {
            String s = (String)result;
            if (s.length() > 0) {
               try {
                  // intValue drops any fraction, so in an English locale "3.9" is stored as 3 and
                  // "1,234" as 1234.
                  result = new Integer(formatter.parse(s).intValue());
               }
               catch (Exception x) {
                  EventLog.logException(x, this, "getCellEditorValue("+s+")");
               }
            }
            else result = null;
         }   
         return result;
      }
   }

   class ShortCellEditor extends NumberCellEditor {
      ShortCellEditor() {
         super();
      }

      public Object getCellEditorValue() {
         Object result = super.getCellEditorValue();
         if (result instanceof String) {
            String s = (String)result;
            if (s.length() > 0) {
               try {
                  // shortValue keeps only the low 16 bits of the integer part, so values outside
                  // -32768..32767 wrap around; for example, 40000 becomes -25536.
                  result = new Short(formatter.parse(s).shortValue());
               }
               catch (Exception x) {
                  EventLog.logException(x, this, "getCellEditorValue("+s+")");
               }
            }
            else result = null;
         }   
         return result;
      }
   }

   class BigDecimalCellEditor extends NumberCellEditor {
      BigDecimalCellEditor() {
         super();
      }

      public Object getCellEditorValue() {
         Object result = super.getCellEditorValue();
         if (result instanceof String) {
            String s = (String)result;
            if (s.length() > 0) {
               try {
                  // Unlike the other number editors, this parses with the BigDecimal constructor
                  // rather than the locale formatter. It keeps the exact digits typed but rejects
                  // grouping separators, so "1234.50" gives 1234.50 while "1,234.50" is logged and
                  // returned as the String.
                  result =  new java.math.BigDecimal(s);
               }
               catch (Exception x) {
                  EventLog.logException(x, this, "getCellEditorValue("+s+")");
               }
            }
            else result = null;
         }   
         return result;
      }
   }

   /** Provide a check that responds to booleans */
   class BooleanCellEditor extends DefaultCellEditor {
      BooleanCellEditor() {
         super(new JCheckBox());
      }

      /**
       * We specialize this method because we want to display the boolean value as
       * the editor text.
       */
      public Component getTableCellEditorComponent(JTable table, Object value,
                                                   boolean isSelected, int row,
                                                   int column) {
         // The delegate sets the check box's selected state from the value, and the label then
         // shows "true" or "false" for Boolean values.
         delegate.setValue(value);
         if (value instanceof Boolean) {
            ((JCheckBox)editorComponent).setText(value.toString());
         }
         return editorComponent;
      }
   }

   /**
    * One check-box instance paints every boolean cell, so each call resets colors, text and
    * selected state for the current cell.
    */
   class BooleanCellRenderer extends JCheckBox
                             implements TableCellRenderer {
      public BooleanCellRenderer() {
         super();
         setBorderPainted(true);
      }
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row, int column) {
         // Selected rows use the table's selection colors; other rows use the table's normal
         // colors.
         if (isSelected) {
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
         }
         else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
         }

         if (value instanceof Boolean) {
            setText(value.toString());
         }
         // A null value paints as unchecked.
         setSelected(value == null ? false : ((Boolean)value).booleanValue());
         return this;
      }
   }
}
