/*
 * Modal editor for a security mask string in which each character holds one class's access level:
 * 'W', 'R' or '-'. The table model builds one row per class found in ISecurityMask.CLASS_MAP,
 * sorted by display name. Each row maps to a character position through the index stored with its
 * class. Checking a box in columns 1 to 3 rewrites that one character of the shared result field.
 * getResult returns the string, and showDialog reports whether OK was pressed. Closing from the
 * title bar goes through DlgSecurityMaskClosure4, which hides the dialog without changing rc.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.ClassUtility;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.ISecurityMask;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.operationalreporting.I18NUtility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 *	定义了安全模式对话框 DlgSecurityMask
 **/
public class DlgSecurityMask extends JBaseDialog
{
  /**
   * True only after OK. Cancel and closeDialog set it false, and the title-bar close leaves it as
   * it is.
   */
  boolean rc = false;
  /**
   * Shared with the table model, which reads it on every cell render and replaces it on every
   * checkbox set. It holds one character per CLASS_MAP index.
   */
  String result;

  /**
   * 创建一个新的DlgSecurityMask实例
   */
  public DlgSecurityMask(Component parent, String securityMask,ServerImpl server)
  {
    this(parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent),true,server);
    setLocationRelativeTo(parent);
    // Set after the private constructor returns, so result is null while initForm and the table
    // model are built; it is first read when the table paints. A null mask is replaced by the
    // first entry of ISecurityMask.DEFAULT_MASK.
    result = securityMask != null ? securityMask : ISecurityMask.DEFAULT_MASK[0];
  }
  private DlgSecurityMask(Frame parent, boolean modal,ServerImpl server)
  {
    super(parent, modal);
    // Assigned after field initialization. It therefore replaces the default server that the
    // TableModelAdapter constructor stored here while the table field was being created, and
    // initForm's lookups use the passed server.
    serverImpl = server;
    initForm();
    // Gives both buttons the same maximum width so the vertical BoxLayout stacks them at equal
    // size.
    UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnOK,btnCancel});
  }
  public String[] getResult()
  {
    return new String[]{result};
  }
  public boolean showDialog()
  {
    show();
    return rc;
  }
  private void close(boolean rc)
  {
    this.rc = rc;
    DlgSecurityMask_windowClosing();
  }

  private void DlgSecurityMask_windowClosing()
  {
    setVisible(false);
  }

  /**
   * Package-level hook that lets DlgSecurityMaskClosure4 hide the dialog without setting rc.
   */
  static void hideDialog(DlgSecurityMask dialog)
  {
    dialog.DlgSecurityMask_windowClosing();
  }
  JButton btnOK = new JButton();

  JButton btnCancel = new JButton();

  /**
   * The model is created during field initialization, before the constructor body runs.
   */
  JTable table = new JTable(new TableModelAdapter());

  private ServerImpl serverImpl;

  /**
   *	组件初始化
   */
  private void initForm()
  {
    btnOK.setText(I18NUtility.getUILabel(serverImpl,"OK",UIConstants.okButtonText));
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(true);
      }
    });
    btnCancel.setText(I18NUtility.getUILabel(serverImpl,"CANCEL",UIConstants.cancelButtonText));
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(false);
      }
    });
    JPanel pCenter = new JPanel();
    pCenter.setLayout(new BorderLayout());
    pCenter.add(new JScrollPane(table));
    JPanel pRight = new JPanel();
    pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
    pRight.add(btnOK);
    pRight.add(Box.createRigidArea(new Dimension(0, 8)));
    pRight.add(btnCancel);
    // Glue below the buttons keeps them at the top of the right column.
    pRight.add(Box.createVerticalGlue());
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(11, 0));
    panel.add(pCenter, BorderLayout.CENTER);
    panel.add(pRight, BorderLayout.EAST);
    panel.setBorder(UIConstants.dialogBorder);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    getRootPane().setDefaultButton(btnOK);
    setTitle(I18NUtility.getUILabel(serverImpl,"SECURITY_MASK",UIConstants.Security_Mask));
    setVisible(false);
    setSize(525, 325);
    addWindowListener(new DlgSecurityMaskClosure4(this));
  }

  class TableModelAdapter extends AbstractTableModel implements TableModel
  {
    String[] columns;
    /**
     * Maps each Class from CLASS_MAP to its Number position in the mask string. A class listed
     * twice keeps its last index.
     */
    Hashtable map = new Hashtable();
    List types;

    TableModelAdapter()
    {
      // Overwrites the outer dialog's serverImpl with the default server. The dialog constructor
      // sets it again afterwards, so the column headers use the default server and the rest of the
      // form uses the passed one.
      serverImpl = ServerImpl.getDefaultServer();
      columns = new String[4];
      columns[0] = I18NUtility.getUILabel(serverImpl,"TYPE",UIConstants.Type);
      columns[1] = I18NUtility.getUILabel(serverImpl,"READ_OR_WRITE",UIConstants.Read_OR_Write);
      columns[2] = I18NUtility.getUILabel(serverImpl,"READ",UIConstants.Read);
      columns[3] = I18NUtility.getUILabel(serverImpl,"NO_ACCESS",UIConstants.No_Access);
      for ( int i = 0; i < ISecurityMask.CLASS_MAP.length; i++ )
      {
        Object[] entry = ISecurityMask.CLASS_MAP[i];
        // DataDictionaryClass gets no row, so its mask character is never shown or changed here.
        if ( entry[0] != DataDictionaryClass.class )
          map.put(entry[0], entry[1]);
      }
      // Keys come out of the Hashtable in no set order, so the sort below defines the row order.
      types = Utility.toList(map.keys());
      Collections.sort(types, new Comparator()
      {

        public int compare(Object o1, Object o2)
        {
          // Rows are ordered by ClassUtility display name, ignoring case; this is the same text
          // shown in column 0.
          return String.CASE_INSENSITIVE_ORDER.compare(getClassName((Class)o1), getClassName((Class)o2));
        }
      });
    }
    private String getClassName(Class type)
    {
      return ClassUtility.getDisplayName(type);
    }
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      // The type name column is read-only. The three access columns are editable checkboxes.
      return columnIndex != 0;
    }
    public Class getColumnClass(int columnIndex)
    {
      return columnIndex == 0 ? String.class : Boolean.class;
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
      return types.size();
    }
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      Class type = (Class) types.get(rowIndex);
      // The row's class gives its position in result. charAt throws if the mask is shorter than
      // that position.
      int index = ((Number) map.get(type)).intValue();
      // Example: with index 2 and result "RRW", privilege is 'W', so column 1 shows checked and
      // columns 2 and 3 unchecked. Any other character leaves all three unchecked.
      char privilege = result.charAt(index);
      switch ( columnIndex )
      {
      case 0:
        return getClassName(type);
      case 1:
        return new Boolean(privilege == 'W');
      case 2:
        return new Boolean(privilege == 'R');
      case 3:
        return new Boolean(privilege == '-');
      default:
        return null;
      }
    }
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {

      Class type = (Class) types.get(rowIndex);
      int index = ((Number) map.get(type)).intValue();
      // Unchecking a box is ignored. To change a row's level, another box is checked, which
      // replaces the character.
      if ( ((Boolean) aValue).booleanValue() )
      {
        char[] chars = result.toCharArray();
        switch ( columnIndex )
        {
        case 1:
          chars[index] = 'W';
          break;
        case 2:
          chars[index] = 'R';
          break;
        case 3:
          chars[index] = '-';
          break;
        }
        // Example: index 2 in "RRW" with column 3 checked gives "RR-". The row update then
        // repaints the other two boxes as cleared.
        result = String.valueOf(chars);
        fireTableRowsUpdated(rowIndex, rowIndex);
      }
    }
  }
  protected void closeDialog()
  {
    // Treated as Cancel.
    close(false);
  }
}
