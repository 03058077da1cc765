/*
 * Modal dialog that shows an Object array as a one-column editable table, one element per row. The
 * TableModelAdapter keeps a reference to the array passed in and writes each cell edit straight
 * into it. getResult returns that same array. showDialog blocks until OK, Cancel or the window
 * close hides the dialog, then returns whether OK was pressed.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 *	定义了字符串属性数组对话框 DlgStringArray
 **/
class DlgStringArray extends JBaseDialog
{
  /**
   * Set true only by OK. The title-bar close does not change it.
   */
  boolean rc = false;

  /**
   * 创建一个新的DlgStringArray实例
   */
  DlgStringArray(Component parent, Object[] values)
  {
    this(parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent),true);
    setLocationRelativeTo(parent);
    // Replaces the table's empty default model. A null array gives a table with no rows.
    table.setModel(new TableModelAdapter(values));
  }
  private DlgStringArray(Frame parent, boolean modal)
  {
    super(parent, modal);
    initForm();
  }
  public Object[] getResult()
  {
    // Returns the array the model holds, which is the one given to the constructor. Its contents
    // reflect any edits made before either button was pressed.
    return ((TableModelAdapter)table.getModel()).values;
  }
  public boolean showDialog()
  {
    show();
    return rc;
  }
  private void close(boolean rc)
  {
    this.rc = rc;
    DlgStringArray_windowClosing();
  }

  private void DlgStringArray_windowClosing()
  {
    setVisible(false);
  }
  JButton btnOK = new JButton();

  JButton btnCancel = new JButton();

  JTable table = new JTable();

  JPanel pButton = new JPanel();

  JPanel panel = new JPanel();

  /**
   *	组件初始化
   */
  private void initForm()
  {
    btnOK.setText(UIConstants.okButtonText);
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(true);
      }
    });
    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(false);
      }
    });
    // No header is shown, so the "Property" column name is never displayed.
    table.setTableHeader(null);
    table.setRowHeight(22);
    // Commits an open cell edit when focus moves away, for example to OK, so the last typed value
    // reaches the array.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    pButton.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
    pButton.add(btnOK);
    pButton.add(btnCancel);
    panel.setLayout(new BorderLayout(0, 11));
    panel.add(new JScrollPane(table), BorderLayout.CENTER);
    panel.add(pButton, BorderLayout.SOUTH);
    panel.setBorder(UIConstants.dialogBorder);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    getRootPane().setDefaultButton(btnOK);
    setTitle("String[]");
    setVisible(false);
    setSize(250, 405);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        DlgStringArray_windowClosing();
      }
    });
  }
  protected void closeDialog()
  {
    close(false);
  }

  class TableModelAdapter extends AbstractTableModel
  {
    String[] columns = {"Property"};
    Object[] values;

    TableModelAdapter(Object[] values)
    {
      // Stores the caller's array itself. The array length fixes the row count, so rows can be
      // edited but not added or removed.
      this.values = values;
    }
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      return values != null ? values[rowIndex] : null;
    }
    public int getColumnCount()
    {
      return columns.length;
    }
    public String getColumnName(int columnIndex)
    {
      return columns[columnIndex];
    }
    public int getRowCount()
    {
      return values != null ? values.length : 0;
    }
   public boolean isCellEditable( int rowIndex, int columnIndex )
    {
       return true;
    }
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      if ( values != null )
      {
        // The edited cell value replaces the element in place. With a null array, edits are
        // dropped.
        values[rowIndex] = aValue;
      }
    }
  }
}
