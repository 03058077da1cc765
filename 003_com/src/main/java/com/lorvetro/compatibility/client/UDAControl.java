/*
 * Shows the user-defined attribute values of one object as a two-column name/value table and lets
 * the user edit a value or reset it to its default. setObject gets the object's attribute instance
 * and keys and installs a TableModelAdapter, which reads and writes each row through that instance
 * by key. The table subclass picks a cell editor for each row from the attribute's type, sub-type
 * and list support, reusing one lazily created editor of each kind. A Reset button, enabled by
 * selecting a row, writes the definition's default value back for that row. Object drop-downs and
 * the unit-conversion editor reach the server through the object given to setObject, so it must be
 * set before those cells are edited.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JDateChooser;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class UDAControl extends JPanel {

   /**
    * The object being edited; its server supplies the object managers for drop-down lists and the
    * server for the unit-conversion control. It stays null until setObject is called.
    */
   Keyed object = null;
   JButton btnReset = new JButton();
   /**
    * Index of the most recently selected row; -1 means none, and doReset does nothing while it is
    * negative.
    */
   int selectedRow = -1;

   public UDAControl() {
      initForm();
   }

   /**
    * The attribute instance and keys are read before the cast to Keyed. If the object has no
    * attribute instance, the table keeps whatever model it already had.
    */
   public void setObject(Object object) {
      UDAInstance uda = ClientUtility.getUDA(object);
      String[] keys = ClientUtility.getUDAKeys(object);
      this.object = (Keyed)object;
      if (uda != null) {
         table.setModel(new TableModelAdapter(keys, uda));
      }
   }

   /**
    * Starts from the object manager's cached objects and queries the server, capped at 100 rows,
    * only when the cache is empty or the type is UnitOfMeasure. Any failure is logged and an empty
    * list is returned, so the drop-down then offers only the blank entry.
    */
   private List fetch(Class type) {
      try {
         ObjectManager factory = null;
         factory = object.getServerImpl().getObjectManager(type);

         List result = factory.getCachedObjects();

         if (result.isEmpty() || type == UnitOfMeasure.class) {
            Filter filter = FilterSupport.createFilter(type, object.getServerImpl());
            filter.setMaxRows(100);

            result = factory.getObjects(filter);
         }

         return result;

      } catch (Exception x) {
         EventLog.logException(x, this, "fetch(" + type.getName() + ")");
         return new Vector();
      }
   }

   /**
    * Copies into a new list only the elements isValid accepts; a null list yields an empty list
    * rather than null.
    */
   private List filter(List list) {
      List result = new Vector();
      if (list != null) {
         ListIterator iterator = list.listIterator();
         while (iterator.hasNext()) {
            Object o = iterator.next();
            if (isValid(o)) {
               result.add(o);
            }
         }
      }
      return result;
   }

   /**
    * Rejects client objects still flagged as new; everything else, including null elements, is
    * accepted.
    */
   private boolean isValid(Object object) {
      if (object instanceof AbstractClient) {
         if (((AbstractClient)object).isNew()) {
            return false;
         }
      }
      return true;
   }

   /**
    * Builds the drop-down choices: the valid objects sorted by Utility.sort, preceded by a null
    * entry that lets the user pick no value. For example, three fetched objects of which one is
    * new give three entries: null and the two saved ones.
    */
   protected Object[] getAvailable(Class type) {
      Object[] result = Utility.toArray(filter(fetch(type)));
      return Utility.add(new Object[] {null}, Utility.sort(result));
   }

   JTable table = new UDAValueTable();

   private void initForm() {
       table.setRowHeight(22);

      // JTable client property that ends the active edit when focus leaves the table, so a typed
      // value reaches setValueAt instead of staying in the editor when the user clicks elsewhere.
      table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.getSelectionModel().addListSelectionListener(
         new ListSelectionListener()
         {
            public void valueChanged(ListSelectionEvent e)
            {
               //Ignore extra messages.
               if (e.getValueIsAdjusting()) {
                  return;
               }
               ListSelectionModel lsm = (ListSelectionModel) e.getSource();
               if ( !lsm.isSelectionEmpty()) {
                  btnReset.setEnabled(true);
                  selectedRow = lsm.getMinSelectionIndex();
               }
            }
         });


      setLayout(new BorderLayout());
      add(new JScrollPane(table), BorderLayout.CENTER);

      btnReset.setText("Reset");
      btnReset.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               doReset();
            }
         });
      btnReset.setEnabled(false);
      JPanel pRight = new JPanel();
      pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
      pRight.add(btnReset);

      // Border layout with an 11-pixel horizontal gap between the table and the button column on
      // the right.
      setLayout(new BorderLayout(11, 0));
      add(new JScrollPane(table), BorderLayout.CENTER);
      add(pRight, BorderLayout.EAST);

      setBorder(UIConstants.dialogBorder);
   }

   /**
    * Resets the selected row: the attribute name is taken from column 0, the definition item for
    * that name gives the default value, and setUDA stores it. A failure while reading or writing
    * the default is logged and the panel still clears its selection.
    */
   private void doReset() {
      if (selectedRow < 0)
         return;

      String udaName = (String)table.getModel().getValueAt(selectedRow, 0);
       table.getModel().getValueAt(selectedRow, 1);
      UDAInstance udaInstance = ( (TableModelAdapter)table.getModel()).uda;
      if (udaInstance == null) {
         return;
      }

      UDADefinition udaDefinition = udaInstance.getUDADefinition();
      UDADefinitionItem item = udaDefinition.getItem(udaName);

      try{
         Object defaultValue = item.getDefaultValue();

         udaInstance.setUDA(defaultValue, udaName);
      } catch (Exception x) {
         EventLog.logException(x, this, "doReset()" );
      }
      // Clearing the selection and disabling the button means the user must select a row again
      // before another reset.
      table.clearSelection();
      btnReset.setEnabled(false);
   }





   /**
    * Chooses an editor per row from the model's type information. Each editor kind is created once
    * and reused for every row, and its per-row state (element type, current value, definition
    * name, combo items) is set again each time getCellEditor is called.
    */
   class UDAValueTable extends JTable {

      CalendarCellEditor edCalendar;
      MeasuredValueCellEditor edMeasuredValue;
      UoMConversionCellEditor edUoMConversion;
      DefaultCellEditor edObject;
      JComboBox cbObjects;
      ArrayValueCellEditor edArrayValue;
      ATRowCellEditor edATRow;

      /**
       * The shared array editor is retargeted with the row's element type and current stored value
       * before it is returned.
       */
      private ArrayValueCellEditor getArrayValueCellEditor(Class type, Object InstanceValue) {
         if (edArrayValue == null) {
            edArrayValue = new ArrayValueCellEditor();
         }
         edArrayValue.setType(type);
         edArrayValue.setInstanceValue(InstanceValue);
         return edArrayValue;
      }

      private TableCellEditor getCalendarEditor() {
         if (edCalendar == null) {
            edCalendar = new CalendarCellEditor();
         }
         return edCalendar;
      }

      private TableCellEditor getMeasuredValueEditor() {
         if (edMeasuredValue == null) {
            edMeasuredValue = new MeasuredValueCellEditor();
         }
         return edMeasuredValue;
      }

      private TableCellEditor getUoMConversionCellEditor() {
         if (edUoMConversion == null) {
            edUoMConversion = new UoMConversionCellEditor();
         }
         return edUoMConversion;
      }

      /**
       * The combo box and its editor are created once, but the combo model is rebuilt on every
       * call from getAvailable, so the list reflects a fresh fetch and starts with the blank
       * entry.
       */
      private TableCellEditor getObjectEditor(Class type) {
         if (edObject == null) {
            cbObjects = new JComboBox();
            edObject = new DefaultCellEditor(cbObjects);
         }
         cbObjects.setModel(new DefaultComboBoxModel(getAvailable(type)));
         return edObject;
      }

      /**
       * A null definition name leaves the shared editor with the name from its previous use.
       */
      private TableCellEditor getObjectEditor(String atdef) {
         if (edATRow == null) {
            edATRow = new ATRowCellEditor();
         }
         if (atdef != null) {
            edATRow.setDefinition(atdef);
         }
         return edATRow;
      }

      /**
       * Sets the table-wide tooltip to the text of the cell being rendered; this assumes the model
       * is a TableModelAdapter.
       */
      public TableCellRenderer getCellRenderer(int row, int column) {
         TableCellRenderer result = super.getCellRenderer(row, column);
         setToolTipText( ( (TableModelAdapter)getModel()).getToolTipText(row, column));
         return result;
      }

      /**
       * Order of choice: a row with list support always gets the array editor (using the sub-type
       * when the type is Object); otherwise Calendar, MeasuredValue, UoMConversion and Object rows
       * get their own editors; any other type, or a non-adapter model, falls back to JTable's
       * default editor. Example: a non-list Object row whose sub-type is ATRow gets the ATRow
       * editor bound to the row's definition name.
       */
      public TableCellEditor getCellEditor(int row, int column) {
         if (getModel() instanceof TableModelAdapter) {
            TableModelAdapter model = (TableModelAdapter)getModel();
            Object value;
            Class type = model.getType(row);

            if (model.isListSupport(row)) {
               try {
                  value = model.getInstanceValue(row);
               } catch (MESException e) {
                  value = null;
               }

               if (type == MeasuredValue.class) {
                  return getArrayValueCellEditor(MeasuredValue.class, value);
               } else if (type == UoMConversion.class) {
                  return getArrayValueCellEditor(UoMConversion.class, value);
               } else if (type == Object.class) {
                  Class subType = model.getSubType(row);
                  return getArrayValueCellEditor(subType, value);
               } else {
                  return getArrayValueCellEditor(type, value);
               }
            } else if (type == Calendar.class) { // preprogrammed editors
               return getCalendarEditor();
            } else if (type == MeasuredValue.class) {
               return getMeasuredValueEditor();
            } else if (type == UoMConversion.class) {
               return getUoMConversionCellEditor();
            } else if (type == Object.class) {
               Class subType = model.getSubType(row);
               if (subType == ATRow.class || subType == ParentATRow.class) {
                  Keyed atdef = model.getDefinition(row);
                  // ATRow editor for the row's definition
                  return getObjectEditor(atdef != null ? atdef.getName() : null);
               }
               // get drop down list of subType objects
               return getObjectEditor(subType);
            }
         }
         return super.getCellEditor(row, column);
      }
   }

   /**
    * Edits dates with a date chooser. getValueAt turns stored Calendars into Dates, so the Date
    * branch is the usual one; a value of any other type leaves the chooser showing its previous
    * value. The edited value is whatever the chooser returns.
    */
   class CalendarCellEditor extends javax.swing.AbstractCellEditor implements javax.swing.table.TableCellEditor {
      private JDateChooser dateChooser = new JDateChooser();

      CalendarCellEditor() {
         dateChooser.setShowNone(true);
         dateChooser.setStyle(1);
      }

      @Override
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

         if (value == null) {
            dateChooser.setValue(null);
         } else if (value instanceof Time) {
            dateChooser.setValue(( (Time)value).getCalendar());
         } else if (value instanceof java.util.Date) {
            dateChooser.setDate( (java.util.Date) value);
         }

         return dateChooser;
      }

      @Override
      public Object getCellEditorValue() {
         return dateChooser.getValue();
      }

   }

   /**
    * Wraps a MeasuredValueControl; null clears it, and a value that is neither null nor a
    * MeasuredValue leaves the previous one displayed.
    */
   class MeasuredValueCellEditor extends javax.swing.AbstractCellEditor implements javax.swing.table.TableCellEditor {
      private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

      @Override
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

         if (value == null) {
            pMeasuredValue.setValue(null);
         } else if (value instanceof MeasuredValue) {
            pMeasuredValue.setValue( (MeasuredValue) value);
         }

         return pMeasuredValue;
      }

      @Override
      public Object getCellEditorValue() {
         return pMeasuredValue.getValue();
      }

   }

   /**
    * The conversion control is built once, from the server of the object current at the first
    * edit, because the editor is cached and never rebuilt by a later setObject.
    */
   class UoMConversionCellEditor extends javax.swing.AbstractCellEditor implements
      javax.swing.table.TableCellEditor {
         private UoMConversionControl pUoMConversion;

         UoMConversionCellEditor() {
            pUoMConversion = new UoMConversionControl(object.getServerImpl());
         }

         @Override
         public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            if (value == null) {
               pUoMConversion.setValue(null);
            } else if (value instanceof UoMConversion) {
               pUoMConversion.setValue( (UoMConversion)value);
            }
            return pUoMConversion;
         }

         @Override
         public Object getCellEditorValue() {
            return pUoMConversion.getValue();
         }

   }


   /**
    * Shows the current value as text next to a "..." button; the button opens a dialog, and a
    * confirmed result becomes the editor value and is committed through stopCellEditing, which
    * leads JTable to call setValueAt.
    */
   class ArrayValueCellEditor extends javax.swing.AbstractCellEditor implements
      javax.swing.table.TableCellEditor, ActionListener {
         Object value = null;
         private Class type = null;
         Object instanceValue = null;
         private JPanel panel;
         private JLabel label;
         private JButton button;

         ArrayValueCellEditor() {
            initForm();
         }

         @Override
         public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

            // The text shown is the value as the table model returns it, so a stored list arrives
            // as its comma-separated string.
            setValue(value instanceof Object ? value : null);

            return panel;
         }

         private void setType(Class type) {
            this.type = type;
         }

         private void setValue(Object value) {
            this.value = value;
            label.setText(value != null ? value.toString() : "");
         }

         public void setInstanceValue(Object instanceValue) {
            this.instanceValue = instanceValue;
         }

         @Override
         public Object getCellEditorValue() {
            return value;
         }

         /**
          * Element types String, Float, Long, Calendar, MeasuredValue and UoMConversion are
          * entered with the array input dialog; any other type, such as a keyed object class, is
          * picked from a multi-select object selector. Cancelling either dialog leaves editing
          * active, and the dialog is disposed in both cases.
          */
         public void actionPerformed(ActionEvent evt) {
            Object obj = evt.getSource();
            if (obj instanceof JButton) {
               if (type == String.class || type == Float.class || type == Long.class ||
                   type == Calendar.class || type == MeasuredValue.class || type == UoMConversion.class) {
                  DlgArrayInput adlg = null;
                  if (type == UoMConversion.class) {
                     // The conversion dialog gets the default server, not the server of the edited
                     // object.
                     adlg = new DlgArrayInput( (JButton) obj, type, instanceValue, ServerImpl.getDefaultServer());
                  } else {
                     adlg = new DlgArrayInput( (JButton) obj, type, instanceValue);
                  }
                  if(adlg.showDialog()) {
                     java.util.List list = adlg.getResultList();
                     setValue(list);
                     stopCellEditing();
                  }
                  adlg.dispose();
               } else {
                  // list selection
                  DlgKeyedSelector dlg = new DlgKeyedSelector( (JButton) obj, type, instanceValue);
                  dlg.setMultiSelect(true);
                  if (dlg.showDialog()) {
                     setValue(Utility.toList(dlg.getResults()));
                     stopCellEditing();
                  }
                  dlg.dispose();
               }
            }
         }

         private void initForm() {
            label = new JLabel();
            button = new JButton("...");
            button.setMargin(new Insets(0, 0, 0, 0));
            button.addActionListener(this);
            panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add(label, BorderLayout.CENTER);
            panel.add(button, BorderLayout.EAST);
         }
   }

   /**
    * Edits a single ATRow reference for a named definition; the selector dialog is found by class
    * name at run time and called as a static method.
    */
   class ATRowCellEditor extends javax.swing.AbstractCellEditor implements
      javax.swing.table.TableCellEditor, ActionListener {
         Keyed object = null;
         String atdef = null;
         private JPanel panel;
         private JLabel label;
         private JButton button;

         ATRowCellEditor() {
            initForm();
         }

         private void setDefinition(String value) {
            atdef = value;
         }

         private void setObject(Keyed object) {
            this.object = object;
            label.setText(object != null ? object.toString() : "");
         }

         @Override
         public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            setObject(value instanceof Keyed ? (Keyed)value : null);
            return panel;
         }

         @Override
         public Object getCellEditorValue() {
            return (Object)object;
         }

         public void actionPerformed(ActionEvent evt) {
            Object obj = evt.getSource();
            if (obj instanceof JButton) {
               try {
                  java.util.List<ATRow> values = new Vector<ATRow>();

                  // The current value, if it is an ATRow, is passed as the only preselected row;
                  // otherwise the list is empty.
                  if  (object instanceof ATRow) {
                     values.add( (ATRow) object);
                  }

                  // the selector panel is looked up by reflection
                  Class c = Class.forName("com.lorvetro.compatibility.buildtime.ATRowSelectorPanel");
                  java.lang.reflect.Method m = c.getMethod("showDialog", Component.class, String.class, ServerImpl.class, String.class, java.util.List.class);
                  // The null receiver works because showDialog is looked up as a static method
                  // taking the owner component, title, server, definition name and preselected
                  // list.
                  Keyed o = (Keyed)m.invoke(null, (JButton)obj, "Select ATRow", ServerImpl.getDefaultServer(), atdef, values);

                  // A null result keeps the previous object, but editing is still stopped, so the
                  // unchanged value is written back.
                  if (o != null) {
                     setObject(o);
                  }
                  stopCellEditing();
               } catch (Throwable x) {
                  EventLog.logException(x, this, "actionPerformed");
               }
            }
         }

         private void initForm() {
            label = new JLabel();
            button = new JButton("...");
            button.setMargin(new Insets(0, 0, 0, 0));
            button.addActionListener(this);
            panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add(label, BorderLayout.CENTER);
            panel.add(button, BorderLayout.EAST);
         }
   }

   /**
    * Row i corresponds to keys[i]; column 0 shows the key and column 1 the value stored in the
    * attribute instance under that key. All type and definition lookups go through the same key.
    */
   class TableModelAdapter extends AbstractTableModel {
      String[] keys;
      UDAInstance uda;

      TableModelAdapter(String[] keys, UDAInstance uda) {
         this.keys = keys;
         this.uda = uda;
      }

      /**
       * The value column's tooltip is the short class name of the row's type, using the sub-type
       * when the type is Object; the name column shows the attribute's description. The key itself
       * is the fallback when either is null.
       */
      String getToolTipText(int rowIndex, int columnIndex) {
         String result = null;
         if (columnIndex == 1) {
            Class c = getType(rowIndex);
            if (c == Object.class) {
               c = getSubType(rowIndex);
            }
            result = Utility.stripClassName(c.getName());
         } else {
            result = uda.getDescription(keys[rowIndex]);
         }
         return result != null ? result : keys[rowIndex];
      }

      Keyed getDefinition(int rowIndex) {
         return uda.getDefinition(keys[rowIndex]);
      }

      Class getSubType(int rowIndex) {
         return uda.getSubType(keys[rowIndex]);
      }

      boolean isListSupport(int rowIndex) {
         return uda.isListSupport(keys[rowIndex]);
      }

      Object getInstanceValue(int rowIndex) throws
         MESException {
         return uda.getUDA(keys[rowIndex]);
      }

      Class getType(int rowIndex) {
         return uda.getType(keys[rowIndex]);
      }

      /**
       * The name column is never editable. A value is editable when its type is not Object, or
       * when its Object sub-type is not one RTUdaSupport reports as an RT class. A lookup failure
       * is logged and makes the cell read-only.
       */
      public boolean isCellEditable(int rowIndex, int columnIndex) {
         if (columnIndex == 0)
            return false;

         try {

            Class cc = uda.getType(keys[rowIndex]);
            if (cc != Object.class) {
               return true;
            } else {
               Class c = uda.getSubType(keys[rowIndex]);
               if (!RTUdaSupport.isRTClass(c)) {
                  return true;
               }
            }
            return false;
         } catch (Exception x) {
            EventLog.logException(x, this,
                                  "getValueAt(" + rowIndex + ", " + columnIndex +
                                  ")");
            return false;
         }

      }

      public int getColumnCount() {
         return 2;
      }

      public String getColumnName(int columnIndex) {
         return columnIndex == 0 ? "Name" : "Value";
      }

      public int getRowCount() {
         return keys.length;
      }

      /**
       * Lists are turned into a comma-separated string and Calendars into Dates so the default
       * renderers can show them; a read failure is logged and shows as an empty cell.
       */
      public Object getValueAt(int rowIndex, int columnIndex) {
         if (columnIndex == 0) {
            return keys[rowIndex];
         } else {
            try {
               Object result = uda.getUDA(keys[rowIndex]);

               if (result instanceof java.util.List) {
                  return toString( (java.util.List)result);

               } else if (result instanceof Calendar) {
                  return ( (Calendar)result).getTime();
                }
               return result;
            } catch (Exception x) {
               EventLog.logException(x, this,
                                     "getValueAt(" + rowIndex + ", " +
                                     columnIndex + ")");
               return null;
            }
         }
      }

      /**
       * Strips the brackets from the list's toString form: a list of "a" and "b" becomes "a, b",
       * and an empty list becomes "".
       */
      public String toString(java.util.List result) {
         if (result != null) {
            return (result.toString().substring(1, result.toString().length() - 1));
         }
         return null;
      }

      /**
       * Stores the editor's value unchanged under the row's key; a failure is only logged, and the
       * cell then shows whatever getUDA returns.
       */
      public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
         try {
            uda.setUDA(aValue, keys[rowIndex]);
         } catch (Exception x) {
            EventLog.logException(x, this, "setValueAt(..., " + rowIndex + ", " + columnIndex + ")");
         }
      }

      public UDAInstance getUDAInstance(){
             return uda;
      }
   }

}
