/*
 * Chooses the editor for the "defaultValue" column of each row from the "type" value in that row.
 * The types Long, Float, Decimal and Boolean, compared ignoring case, get editors that turn the
 * typed text into a normalised string; any other type, or any other column, gets the default
 * editor for the column class. The numeric editors commit on Enter. Input that cannot be parsed
 * becomes an empty string and is logged through EventLog.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.core.eventlog.EventLog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class MixTypePropertyTable extends PropertyTable {
  protected LongCellEditor intCellEditor = new LongCellEditor();
  protected FloatCellEditor floatCellEditor = new FloatCellEditor();
  protected BigDecimalCellEditor bigDecimalCellEditor = new BigDecimalCellEditor();
  /**
   * This is the same object as the inherited formatter, so turning off grouping in the
   * constructors changes the formatter that the Float and Long editors parse with.
   */
  protected NumberFormat numericFormatter = formatter;
  protected BooleanCellEditor booleanCellEditor = new BooleanCellEditor();

  public MixTypePropertyTable() {
    numericFormatter.setGroupingUsed(false);
  }

  public MixTypePropertyTable(TableModel model) {
    super(model);
    numericFormatter.setGroupingUsed(false);
  }

  /**
   * The per-row lookup runs only when the model is an AbstractTableModel. For example, a row of
   * type "decimal" gets bigDecimalCellEditor. Any exception while reading the type, such as a null
   * type cell, falls back to the default editor.
   */
  public TableCellEditor getCellEditor(int row, int column)
   {

     TableCellEditor result = null;

     TableModel model = getModel();
     if (model instanceof AbstractTableModel)
     {
       try {
        if ("defaultValue".equals(getColumnName(column)))
        {
          int typeColumn = ((AbstractTableModel)getModel()).findColumn("type");
          String rowType = getValueAt(row, typeColumn).toString();
          if (rowType.equalsIgnoreCase("Long"))
          {
            result = intCellEditor;
          }
          else if (rowType.equalsIgnoreCase("Float"))
          {
            result = floatCellEditor;
          }
          else if (rowType.equalsIgnoreCase("Decimal"))
          {
            result = bigDecimalCellEditor;
          }
          else if (rowType.equalsIgnoreCase("Boolean"))
          {
            result = booleanCellEditor;
          }
          else
          {
            result = super.getDefaultEditor(getColumnClass(column));
          }
        }
        else
        {
          result = super.getDefaultEditor(getColumnClass(column));
        }
      }
      catch(Exception any) {
        result = super.getDefaultEditor(getColumnClass(column));
      }
    }
    else
    {
      result = super.getDefaultEditor(getColumnClass(column));
    }

    return result;
   }

  /**
   * A formatted text field over numericFormatter; pressing Enter ends the edit through
   * stopCellEditing.
   */
  class NumbericCellEditor
      extends DefaultCellEditor {

    NumbericCellEditor() {
      super(new JFormattedTextField(numericFormatter));
      ((JFormattedTextField)getComponent()).addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            NumbericCellEditor.this.stopCellEditing();
          }
        }
      });
    }
  }

  class FloatCellEditor
      extends NumbericCellEditor {

    FloatCellEditor() {
      super();
    }

    /**
     * Parses the text with formatter and returns Float.toString of the result. Blank text gives
     * "", and a parse failure gives "" and is logged.
     */
    public Object getCellEditorValue() {
      Object result = super.getCellEditorValue();
      if (result != null) {
        String value = result.toString().trim();
        if (value.length() > 0) {
          try {
            result = new Float(formatter.parse(value).floatValue()).toString();
          }
          catch (Exception x) {
            result = "";
            EventLog.dispatchException(x, this, "FloatCellEditor");
          }
        }
        else {
          result = "";
        }
      }
      return result;
    }
  }

  class LongCellEditor
      extends NumbericCellEditor {
    LongCellEditor() {
      super();
    }

    public Object getCellEditorValue() {
      Object result = super.getCellEditorValue();
      if (result != null) {
        String value = result.toString().trim();
        if (value.length() > 0) {
          try {
            // Commas are stripped before parsing, so "1,234" is stored as "1234".
            value = value.replaceAll(","     , "");
            result = new Long(formatter.parse(value).longValue()).toString();
          }
          catch (Exception x) {
            result = "";
            EventLog.dispatchException(x, this, "LongCellEditor");
          }
        }
        else {
          result = "";
        }
      }
      return result;
    }
  }

  class BigDecimalCellEditor
      extends NumbericCellEditor {
    BigDecimalCellEditor() {
      super();
    }

    public Object getCellEditorValue() {
      Object result = super.getCellEditorValue();
      if (result != null) {
        String value = result.toString().trim();
        if (value.length() > 0) {
          try {
            //Use BigDecimal(String) to maintian precision
            value = value.replaceAll(","     , "");
            result = new BigDecimal(value).toString();
          }
          catch (Exception x) {
            result = "";
            EventLog.dispatchException(x, this, "BigDecimalCellEditor");
          }
        }
        else {
          result = "";
        }
      }
      return result;
    }
  }

  /**
   * Uses a plain formatted text field with no formatter; like the numeric editors, Enter commits
   * the edit.
   */
  class BooleanCellEditor
      extends DefaultCellEditor {

    BooleanCellEditor() {
      super(new JFormattedTextField());
      ((JFormattedTextField)getComponent()).addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            BooleanCellEditor.this.stopCellEditing();
          }
        }
      });
    }

    public Object getCellEditorValue() {
      Object result = super.getCellEditorValue();
      if (result != null) {
        String value = result.toString().trim();
        if (value.length() > 0) {
          try {
            value = value.replaceAll(","     , "");
            // Boolean.valueOf gives true only for "true" in any letter case, so "Yes" or "1" is
            // stored as "false"; only blank text becomes "".
            result = Boolean.valueOf(value).toString();
          }
          catch (Exception x) {
            result = "";
            EventLog.dispatchException(x, this, "BooleanCellEditor");
          }
        }
        else {
          result = "";
        }
      }
      return result;
    }
  }
}
