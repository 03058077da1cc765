/*
 * Lists objects in a modal table with a "Save" checkbox per row, asks whether to save changes and
 * reports Yes, No or Cancel as JOptionPane constants. TableModelAdapter keeps a boolean flag array
 * parallel to the object list, with every flag set at the start. Editing the checkbox column
 * writes into that array, and getResult returns the objects still checked. The caller constructs
 * the dialog, calls showDialog and reads getResult when the answer calls for saving.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

class DlgSaveObjects extends JBaseDialog
  {
  DlgSaveObjects(Component parent, List objects)
    {
    this(parent instanceof Frame ? (Frame)parent : ( Frame ) SwingUtilities.getAncestorOfClass( Frame.class , parent ) ,true );
    setLocationRelativeTo( parent );
    // The model is attached here, after the private constructor's initForm has built the table.
    table.setModel( new TableModelAdapter(objects) );
    UIUtilities.resizeColumnsToFit( table , 4 );
    // The checkbox column is capped at three row heights, for example 48 pixels for 16-pixel rows,
    // leaving space to the text columns.
    table.getColumnModel().getColumn(0).setMaxWidth( table.getRowHeight() * 3 );
    }
  private DlgSaveObjects(Frame parent, boolean modal)
    {
    super(parent, modal);
    initForm();
    UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnYes, btnNo, btnCancel});
    }

  /**
   * Builds a new list on every call holding only the checked objects, in their original order.
   */
  public List getResult()
    {
    return (((TableModelAdapter)table.getModel()).getSelected());
    }

  public int showDialog()
    {
    show();
    // The modal show() blocks until a button hides the dialog, so rc is set by then.
    return rc;
    }

  private void close(int rc)
    {
    this.rc = rc;
    DlgSaveObjects_windowClosing();
    }
  private void DlgSaveObjects_windowClosing()
    {
    setVisible(false);
    }
  protected void closeDialog()
    {
    close(JOptionPane.CANCEL_OPTION);
    }

  /**
   * Starts as CANCEL so a dialog dismissed through the window's close box, which does not set rc,
   * reports cancel.
   */
  int rc = JOptionPane.CANCEL_OPTION;

  class TableModelAdapter extends AbstractTableModel implements TableModel
    {
    TableModelAdapter( List objects )
      {
      this.objects = objects;
      // One flag per row, where selected[i] belongs to objects.get(i).
      selected = new boolean[objects != null ? objects.size() : 0];
      // Every row starts checked, so pressing Yes without changes includes all objects.
      for ( int i=0 ; i < selected.length ; i++ )
        selected[i] = true;
      }
    String[] columns = new String[]{"Save","Name","Type","Description"};
    List objects;
    boolean[] selected;

    List getSelected()
      {
      Vector result = new Vector();
      for ( int i=0 ; i < selected.length ; i++ )
        if ( selected[i] )
          result.addElement(objects.get(i));
      return result;
      }

    /**
     * Only the checkbox column can be edited, while name, type and description are read-only.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
      {
      if ( columnIndex == 0 ) return true;
      else return false;
      }

    public Class getColumnClass(int columnIndex)
      {
      // Declaring Boolean for column 0 makes JTable draw and edit it as a checkbox.
      return columnIndex == 0 ? Boolean.class : String.class;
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
      return objects.size();
      }

    public Object getValueAt(int rowIndex, int columnIndex)
      {
      Object object = objects.get(rowIndex);
      switch ( columnIndex )
        {
        case 0:
          return new Boolean( selected[rowIndex] );

        case 1:
          return object.toString();

        case 2:
          return ClassUtility.getDisplayName(object.getClass());

        case 3:
          // The description comes from Categorical or Hierarchy objects. Any other type reaches
          // the final return and gets an empty cell.
          if ( object instanceof Categorical )
            return ((Categorical)object).getDescription();
          else if ( object instanceof Hierarchy )
            return ((Hierarchy)object).getDescription();
        }
      return null;
      }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
      {
      switch ( columnIndex )
        {
        case 0:
          // JTable hands back a Boolean for the checkbox column, and it is stored as the row's
          // flag. Values for other columns are ignored.
          selected[rowIndex] = ((Boolean)aValue).booleanValue();
          return;
        }
      }
    }

  JLabel     label1     = new JLabel();
  JTable     table      = new JTable();
  JButton    btnYes     = new JButton();
  JButton    btnNo      = new JButton();
  JButton    btnCancel  = new JButton();

  private void initForm()
    {
    label1.setText("Save changes to the following objects?");
    btnYes.setText( UIConstants.yesButtonText );
    btnYes.setMnemonic(UIConstants.yesButtonMnemonic);
    btnYes.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        close(JOptionPane.YES_OPTION);
        }
      });
    btnNo.setText( UIConstants.noButtonText );
    btnNo.setMnemonic(UIConstants.noButtonMnemonic);
    btnNo.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        close(JOptionPane.NO_OPTION);
        }
      });
    btnCancel.setText( UIConstants.cancelButtonText );
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        close(JOptionPane.CANCEL_OPTION);
        }
      });

    JPanel pButton = new JPanel();
    // Yes, No and Cancel are stacked vertically with 8-pixel gaps, to the right of the table.
    pButton.setLayout(new BoxLayout(pButton,BoxLayout.Y_AXIS));
    pButton.add(btnYes);
    pButton.add(Box.createRigidArea(new Dimension(0, 8)));
    pButton.add(btnNo);
    pButton.add(Box.createRigidArea(new Dimension(0, 8)));
    pButton.add(btnCancel);

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(11,2));
    panel.add(label1, BorderLayout.NORTH);
    panel.add(new JScrollPane(table),BorderLayout.CENTER);
    panel.add(pButton, BorderLayout.EAST);
    panel.setBorder( UIConstants.dialogBorder );

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    // Pressing Enter answers Yes.
    getRootPane().setDefaultButton(btnYes);
    setTitle("Save Objects");
    setVisible(false);
    setSize(497 + 20, 320);
    addWindowListener(new WindowAdapter()
      {
      public void windowClosing(WindowEvent e)
        {
        // Only hides the dialog, so rc keeps its last value, CANCEL unless a button set it.
        DlgSaveObjects_windowClosing();
        }
      });
    }
  }
