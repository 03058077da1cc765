/*
 * A modal dialog lets the user edit a filter's parameters in a two-column table and then run one
 * of three operations on that filter: a count, exec, or an array-data fetch over the column names
 * typed into a text area. Each operation that succeeds stores its outcome in result and hides the
 * dialog with rc set to true. Cancel and closeDialog hide it with rc false, and the window close
 * box hides it without changing rc. A caller builds the dialog, calls showDialog, which blocks
 * until the dialog hides, and reads getResult when it returns true. Column text from a successful
 * array-data run is kept per filter class and preloaded the next time the dialog opens for that
 * class.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterParameter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class DlgTestFilter extends JBaseDialog 
{
  /**
   * The key is the filter's Class and the value is the raw text-area text. The map is static, so
   * it is shared by every dialog instance, and it is written only after getArrayData succeeds.
   */
  private static Hashtable map = new Hashtable();

  Filter filter = null;

  /**
   * Starts false and becomes true only through close(true), which follows a successful operation.
   */
  boolean rc = false;
  /**
   * Holds a Long after GetCount, whatever filter.exec returned after Exec, or an Object[] of
   * {String[][] rows, String[] columns} after GetArrayData.
   */
  Object result = null;

  DlgTestFilter(Component parent, Filter filter)
  {
    // A Frame parent is used directly; otherwise the nearest enclosing Frame is used, which may be
    // null. The dialog is always modal.
    this(parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true);

    this.filter = filter;
    setLocationRelativeTo(parent);
    table.setModel(new TableModelAdapter(filter));

    // A null filter skips the lookup, so the text area stays empty.
    String columns = filter != null ? (String) map.get(filter.getClass()) : null;
    if (columns != null)
      textArea.setText(columns);
  }

  private DlgTestFilter(Frame parent, boolean modal)
  {
    super(parent, modal);
    initForm();

    UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnGetCount, btnExec, btnGetArrayData, btnCancel });
  }

  public Object getResult()
  {
    return result;
  }

  public boolean showDialog()
  {
    // show blocks on this modal dialog until setVisible(false), so rc is read only after an
    // operation or a cancel has run.
    this.show();
    return rc;
  }

  private void close(boolean rc)
  {
    this.rc = rc;
    // Only hides the dialog and does not dispose it.
    DlgTestFilter_windowClosing();
  }

  private void DlgTestFilter_windowClosing()
  {
    this.setVisible(false);
  }

  private void doExec()
  {
    // Any answer but Yes, including closing the prompt, returns before the cursor changes.
    int rc = JOptionPane.showConfirmDialog(this, "Your unsaved changes might be lost by testing exec.\nAre you sure you want to proceed?", "Continue?", javax.swing.JOptionPane.YES_NO_OPTION);
    if (rc != javax.swing.JOptionPane.YES_OPTION)
      return;

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try
    {
      result = filter.exec();
      // Reached only if exec does not throw; on failure the dialog stays open, result keeps its
      // earlier value, and the error goes to the event log.
      close(true);
    }
    catch (Exception x)
    {
      EventLog.dispatchException(x, DlgTestFilter.this, "doExec()");
    }

    // Runs on both paths, because the catch swallows the exception.
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  private void doGetArrayData()
  {
    String[] columns = toArray(textArea.getText());
    if (columns == null || columns.length == 0)
    {
      JOptionPane.showMessageDialog(this, "No column(s) specified.", "Test GetArrayData", javax.swing.JOptionPane.ERROR_MESSAGE);
      // Brings the column tab forward, since it is the only tab at index 0.
      tabbedPane.setSelectedIndex(0);
      return;
    }

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try
    {
      List list = filter.getArrayData(columns);
      // A null list gives zero rows.
      String[][] rows = new String[list == null ? 0 : list.size()][];
      for (int i = 0; i < rows.length; i++)
      {
        Object item = list.get(i);
        // A null item becomes a one-cell row holding an empty string, while an item that is
        // neither a String nor a String[] leaves its row null. For example, ["a", {"b","c"}, null]
        // gives rows [["a"], ["b","c"], [""]].
        if (item == null)
          item = new String();

        if (item instanceof String)
          rows[i] = new String[] { ((String) item) };
        else if (item instanceof String[])
          rows[i] = (String[]) item;
      }

      result = new Object[] { rows, columns };
      // The raw text, not the parsed array, is stored so the same layout comes back in the text
      // area.
      map.put(filter.getClass(), textArea.getText());
      close(true);
    }
    catch (Exception x)
    {
      EventLog.dispatchException(x, DlgTestFilter.this, "doGetArrayData()");
    }

    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  private void doGetCount()
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try
    {
      result = new Long(filter.getCount());
      close(true);
    }
    catch (Exception x)
    {
      EventLog.dispatchException(x, DlgTestFilter.this, "doGetCount()");
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  private String[] toArray(String value)
  {
    Vector result = new Vector();
    // Newline, space, tab and comma all separate tokens, so "id, name\n qty" yields ["id", "name",
    // "qty"].
    for (StringTokenizer st = new StringTokenizer(value, "\n \t,"); st.hasMoreTokens(); )
    {
      String s = (String) st.nextElement();
      if (s != null)
        s = s.trim();

      if (s.length() > 0)
        result.addElement(s);
    }
    return Utility.toArray(String.class, result);
  }

  JTextArea textArea = new JTextArea();
  JTable table = new JTable();
  JTabbedPane tabbedPane = new JTabbedPane();
  JButton btnGetCount = new JButton();
  JButton btnExec = new JButton();
  JButton btnGetArrayData = new JButton();
  JButton btnCancel = new JButton();

  private void initForm()
  {
    table.setRowHeight(22);
    table.setColumnSelectionAllowed(false);
    // Makes the table end cell editing when it loses focus, so a value being typed reaches its
    // parameter before a button click runs the filter.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    tabbedPane.addTab("Column(s)", new JScrollPane(textArea));
    tabbedPane.setTabPlacement(javax.swing.SwingConstants.BOTTOM);

    btnGetCount.setText("GetCount");
    btnGetCount.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DlgTestFilter.this.doGetCount();
      }
    });

    btnExec.setText("Exec");
    btnExec.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DlgTestFilter.this.doExec();
      }
    });

    btnGetArrayData.setText("GetArrayData");
    btnGetArrayData.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DlgTestFilter.this.doGetArrayData();
      }
    });

    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DlgTestFilter.this.close(false);
      }
    });

    JPanel pRight = new JPanel();
    pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
    pRight.add(btnGetCount);
    pRight.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 8)));
    pRight.add(btnExec);
    pRight.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 8)));
    pRight.add(btnGetArrayData);
    pRight.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 8)));
    pRight.add(btnCancel);
    pRight.add(javax.swing.Box.createVerticalGlue());

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(11, 0));
    panel.add(tabbedPane, BorderLayout.CENTER);
    panel.add(pRight, BorderLayout.EAST);

    panel.setBorder(UIConstants.dialogBorder);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    // Enter triggers Cancel, so pressing it never runs an operation.
    getRootPane().setDefaultButton(btnCancel);

    setTitle("Test Filter");
    setVisible(false);
    setSize(544, 336);

    addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        DlgTestFilter.this.DlgTestFilter_windowClosing();
      }
    });
  }

  /**
   * One row per filter parameter: column 0 shows the name and is read-only, and column 1 shows the
   * value and is editable.
   */
  class TableModelAdapter extends javax.swing.table.AbstractTableModel implements javax.swing.table.TableModel
  {
    String[] columns = new String[] { "Parameter", "Value" };

    Filter filter;

    public TableModelAdapter(Filter filter)
    {
      super();
      this.filter = filter;
    }

    protected FilterParameter getObject(int rowIndex)
    {
      // Returns null outside the row range. Because getRowCount is zero for a null filter, a null
      // filter is never dereferenced here.
      return rowIndex >= 0 && rowIndex < getRowCount() ? (FilterParameter) filter.getParameters().get(rowIndex) : null;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      switch (columnIndex)
      {
      case 0:
        return false;

      default:
        return true;
      }
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      Object result = null;
      FilterParameter parameter = getObject(rowIndex);

      if (parameter != null)
      {
        if (columnIndex == 0)
          result = parameter.getName();
        else if (columnIndex == 1)
          result = parameter.getValue() != null ? parameter.getValue() : parameter.getDefaultValue();
        else
          result = parameter;
      }

      return result;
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
      // Rows are read live from filter.getParameters on each call rather than cached.
      return filter != null ? filter.getParameters().size() : 0;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      FilterParameter parameter = getObject(rowIndex);
      if (parameter == null)
        return;

      // isCellEditable refuses column 0, so table edits only reach the setValue branch.
      if (columnIndex == 0)
        parameter.setName((String) aValue);
      else if (columnIndex == 1)
        parameter.setValue((String) aValue);
    }
  }

  /**
   * Ends the dialog exactly as Cancel does, with rc false.
   */
  protected void closeDialog()
  {
    close(false);
  }
}
