/*
 * Shows a two-column table of versioned class types and their integer revision enforcement
 * setting, and writes every row back when Save is pressed. The frame is the action listener for
 * both the Save button and the shared On/Off combo editor, so combo actions mark the title with an
 * asterisk and a save clears it. Saving first looks up the designer access privilege and, when
 * that privilege has a performed-by signature, shows the e-signature dialog before any row is
 * written. The allowEditing flag gates both the Save button and which cells can be edited.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ESignatureDefinition;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgESignature;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

/**
 * This panel shows the list of versioned class types and allows turning integer revision enforcement on or off for each of them.
 * 
 */
public class VPIntRevisionConfig extends JInternalFrame implements ActionListener
{
   /**
    * Column 0 holds the displayed class name and column 1 the On/Off value; actionPerformed and
    * populate address the columns by these positions.
    */
   private static final String[] TB_COLUMN_NAMES = new String[] { "Class Type", "Integer Revision Enforcement" };

   /**
    * Read live by IntegerRevisionTable.isCellEditable, so a change through setAllowEditing applies
    * to the next edit attempt without rebuilding the table.
    */
   private boolean allowEditing;
   private JButton saveBt;
   private IntegerRevisionTable table;

   /**
    * The trailing space separates the title from the asterisk appended when a value has been
    * changed but not saved.
    */
   private static final String TITLE = "Integer Revision Enforcement Configuration ";

   /**
    * Builds the frame and fills the table with the current enforcement settings.
    */
   public VPIntRevisionConfig(boolean allowEditing, boolean[] configValues)
   {
      super(TITLE, true, true, true, true);
      this.allowEditing = allowEditing;
      // buildView must run first because it creates the table that populate fills.
      buildView();
      table.populate();
   }

   private void buildView()
   {
      JPanel holder = new JPanel(new BorderLayout())
      {
         public Insets getInsets()
         {
            return new Insets(10, 10, 10, 10);
         }
      };
      table = new IntegerRevisionTable(this);
      holder.add(new JScrollPane(table), BorderLayout.CENTER);

      saveBt = new ToolBarButton("Save", "images/save.gif");
      saveBt.setToolTipText("Save Changes");
      saveBt.addActionListener(this);
      saveBt.setEnabled(allowEditing);

      JToolBar toolBar = new JToolBar();
      toolBar.setFloatable(false);
      toolBar.add(saveBt);

      setSize(600, 370);
      getContentPane().add(holder);
      addInternalFrameListener(new InternalFrameAdapter()
      {
         public void internalFrameClosed(InternalFrameEvent e)
         {
            System.out.println("VPIntRevisionConfig closed");
         }
      });
      getContentPane().add(toolBar, BorderLayout.NORTH);
      getContentPane().add(holder, BorderLayout.CENTER);
   }

   /* Saves the table when the save button is pressed; marks the title as modified when a cell combo changes. */
   public void actionPerformed(ActionEvent evt)
   {
      Object src = evt.getSource();
      if(src.equals(saveBt))
      {
         // Stays null when the lookup finds no privilege; the rows are then saved with a null
         // privilege and no signature is asked for.
         AccessPrivilege accessPrivilege = null;
         try
         {
            accessPrivilege = ServerImpl.getDefaultServer().getAccessPrivilegeManager()
                  .getAccessPrivilegeFromDB("VersioningPlatformDesigner");

            // The signature dialog appears only when the privilege has a performed-by signature;
            // otherwise saving goes straight to the rows.
            if(accessPrivilege != null && accessPrivilege.getPerformedBySignature() != null)
            {
               DlgESignature dlgESig = new DlgESignature(this, accessPrivilege, ServerImpl.getDefaultServer(), ESignatureDefinition.ESIGDIALOG_CUD);
               try
               {
                  dlgESig.showDialog();
               }
               catch(Throwable x)
               {
                  // Any throwable from the dialog is logged and the save is abandoned before any
                  // row is written.
                  EventLog.dispatchException(x, this, "inputESignature()");
                  return;
               }
               finally
               {
                  // Runs whether the dialog completes or throws, so it is released in both cases.
                  dlgESig.dispose();
               }
            }
         }
         catch(MESException e)
         {
            // A lookup failure also stops the save, leaving every stored setting untouched.
            EventLog.dispatchException(e, this, "getAccessPrivilegeFromDB()");
            return;
         }
         DefaultTableModel tbModel = (DefaultTableModel) table.getModel();
         String classDisplayedName;
         int rowCount = tbModel.getRowCount();
         for(int row = 0; row < rowCount; row++)
         {
            classDisplayedName = tbModel.getValueAt(row, 0).toString();
            String value = tbModel.getValueAt(row, 1).toString();
            // Only the text On, in any letter case, enables enforcement; every other value, such
            // as Off, is saved as false.
            Boolean valueBoolean = value.equalsIgnoreCase("On") ? Boolean.TRUE : Boolean.FALSE;
            Class theClass = VersioningPlatformTab.displayedNameToClass(classDisplayedName);
            // A failed row gets its own message dialog and the loop moves on, so one failure does
            // not stop the remaining rows.
            boolean propSetOK = VersioningPlatformTab.setGlobalProperty(theClass, valueBoolean, accessPrivilege);
            if(!propSetOK)
            {
               JOptionPane.showMessageDialog(this, theClass.getName()+" Integer Enforcement Property was not saved.");
            }

         }
         // Clears the unsaved marker even when some rows reported a failure.
         setTitle(TITLE);
      }
      else if(src instanceof JComboBox)
      {
         // The On/Off cell editor combo is the JComboBox created with this listener, so its action
         // events mark the frame as modified.
         setTitle(TITLE + "*");
      }
   }

   public void setAllowEditing(boolean allow)
   {
      allowEditing = allow;
      saveBt.setEnabled(allow);
   }

   /**
    * The model starts with one empty row per entry of VERSIONED_CLASS_NAMES, and populate fills
    * rows by index from VERSIONED_CLASSES, so the two arrays are expected to match in length and
    * order.
    */
   class IntegerRevisionTable extends JTable
   {
      private JComboBox onOffCombo;
      private DefaultCellEditor comboCellEditor;

      IntegerRevisionTable(ActionListener listener)
      {
         super(new DefaultTableModel(TB_COLUMN_NAMES, VersioningPlatformTab.VERSIONED_CLASS_NAMES.length));
         createDefaultColumnsFromModel();
         getTableHeader().setReorderingAllowed(false);
         setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         setRowSelectionAllowed(true);
         // Stops any active edit when focus leaves the table, so a value picked in the combo
         // reaches the model before Save reads it.
         putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

         onOffCombo = new JComboBox();
         onOffCombo.setModel(new DefaultComboBoxModel(new String[] { "On", "Off" }));
         onOffCombo.addActionListener(listener);
         comboCellEditor = new DefaultCellEditor(onOffCombo);
         // Registered for Object.class, which getColumnClass returns for column 1, so the single
         // shared On/Off combo edits every row of that column.
         setDefaultEditor(Object.class, comboCellEditor);
      }

      public boolean isCellEditable(int row, int column)
      {
         if(column == 1 && allowEditing)
         {
            return true;
         }
         return false;
      }

      public Class getColumnClass(int column)
      {
         if(column == 0)
         {
            return String.class;
         }
         return Object.class;
      }

      private void populate()
      {
         final DefaultTableModel tbModel = (DefaultTableModel) getModel();
         for(int rr = 0; rr < VersioningPlatformTab.VERSIONED_CLASSES.length; rr++)
         {
            tbModel.setValueAt(VersioningPlatformTab.VERSIONED_CLASS_NAMES[rr], rr, 0);
            // The enforcement value is stored as returned; actionPerformed later reads it back
            // through toString and compares it with On.
            tbModel.setValueAt(VersioningPlatformTab.getIntegerEnforcementForClass(VersioningPlatformTab.VERSIONED_CLASSES[rr]), rr,
                  1);
         }
      }
   }

   /**
    * When selection is requested from the look and feel's AWT event helper, the frame is only selected if it is not selected
    * already; otherwise the request is passed on unchanged.
    */
   @Override
   public void setSelected(boolean selected) throws PropertyVetoException
   {
      // A request from the look and feel helper is dropped when the frame is already selected;
      // every other request, including deselection, goes to the superclass.
      if(selected && isPatchNeeded())
      {
         if(!super.isSelected())
         {
            super.setSelected(selected);
         }
      }
      else
      {
         super.setSelected(selected);
      }
   }

   /* True when the current call comes from the look and feel's AWT event helper. */
   private boolean isPatchNeeded()
   {
      try
      {
         StackTraceElement[] stack = Thread.currentThread().getStackTrace();
         for(int i = 0; i < stack.length; i++)
         {
            if("javax.swing.plaf.basic.BasicLookAndFeel$AWTEventHelper".equals(stack[i].getClassName())
                  && "eventDispatched".equals(stack[i].getMethodName()))
            {
               return true;
            }
         }
      }
      catch(Throwable e)
      {

      }
      // Any failure while reading the stack is swallowed, so the method falls back to false and
      // setSelected passes the request on unchanged.
      return false;
   }
}
