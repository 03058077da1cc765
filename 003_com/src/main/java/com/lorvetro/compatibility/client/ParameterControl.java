/*
 * Swing panel that shows the parameters of one Keyed object as table rows and lets the user add or
 * remove them. setObject stores the object and installs a fresh TableModelAdapter, whose columns
 * are the Parameter bean properties, then three UDA columns, then the Specification properties.
 * Add opens a ParameterType chooser, creates a uniquely named parameter with a type code for the
 * chosen class, and reports the appended row. Remove deletes the selected row's parameter. The
 * static map from display name to class is built once from the valid parameter object types and
 * feeds both the chooser's combo box and the class lookup.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.property.PropertyTableModel;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.property.util.DescriptorComparator;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// --- CLASS IMPLEMENTATION -----------------------------------------------------------------------

class ParameterControl extends JPanel {

   // static data members -----------------------------------------------------------------------

   static final short[] validParameterObjectTypes = DataObjectUtility.getValidParameterObjectTypes();
   /**
    * Display name to class for each valid parameter object type; if two types share a display
    * name, the later one replaces the earlier entry.
    */
   static Hashtable map = new Hashtable();

   static {
      // A type whose class lookup throws is logged under its enum name and left out of the map, so
      // the chooser never offers it.
      for (int i = 0; i < validParameterObjectTypes.length; i++) {
         try {
            Class c = ClassUtility.toClass(validParameterObjectTypes[i]);
            map.put(ClassUtility.getDisplayName(c), c);
         } catch (Exception x) {
            EventLog.dispatchException(x, ParameterControl.class, "static(" + Utility.getEnum(IObjectTypes.class, validParameterObjectTypes[i]) + ")");
         }
      }
   }

   // private data members ---------------------------------------------------------------------

   // --- Instance & state info ---

   Keyed object = null; 

   // public constructors ----------------------------------------------------------------------

   /**
    * Construct an unnamed <code>ParameterControl</code> instance.
    */

   public ParameterControl() {

      // Runs after initForm so both buttons already carry their labels when their widths are
      // matched.
      initForm();

      UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnAdd, btnRemove });

   }

   // public instance methods ------------------------------------------------------------------

   public void setObject(Object object) {

      // The cast makes a non-Keyed argument fail before the model is replaced; null is accepted
      // and gives an empty table, because getItems returns no rows for a null object.
      this.object = (Keyed) object;

      // A new adapter per object so rows and column widths are recomputed; the columns come from
      // bean info, not from the object itself.
      table.setModel(new TableModelAdapter());

      UIUtilities.resizeColumnsToFit(table, 4);

   }

   // accessors used by the separately compiled listener classes

   static void access$0(ParameterControl control) throws Exception {
      // Lets ParameterControlClosure3 run the Add action from outside this class.
      control.btnAdd_actionPerformed();
   }

   static void access$1(ParameterControl control) throws Exception {
      // Lets ParameterControlClosure4 run the Remove action from outside this class.
      control.btnRemove_actionPerformed();
   }

   // private instance methods -----------------------------------------------------------------

   /**
    * Generates a unique name using the specified prefix string.
    *
    * @return The generated name.
    */

   private String generateName(String prefix) throws Exception {

      // Tries the bare prefix first, then prefix1, prefix2 and so on until object.getParameters
      // returns an empty array for the candidate; with "p" and "p1" taken, the result is "p2".
      String result = prefix;

      for (int i = 0; object.getParameters(result).length > 0; result = prefix + ++i);

      return result;

   }

   /**
    * Reverse of ClassUtility.toClass over the valid types: returns the first code whose class is
    * the given one, or -1 when none matches.
    */
   private short toObjectType(Class type) {

      for (int i = 0; i < validParameterObjectTypes.length; i++) {
         if (ClassUtility.toClass(validParameterObjectTypes[i]) == type) {
            return validParameterObjectTypes[i];
         }
      }

      return -1;

   }

   private void btnAdd_actionPerformed() throws Exception {

      ParameterType  parameterType  = new ParameterType();
      int            rc;

      // DEFAULT_OPTION gives a single OK button; closing the dialog returns a code other than
      // OK_OPTION, so type stays null and nothing is added.
      rc = JOptionPane.showOptionDialog(this, new Object[] { parameterType }, "New Parameter", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

      Class type = (rc == JOptionPane.OK_OPTION) ? parameterType.getSelected() : null;

      if (type != null) {

         int row;
         Parameter p;

         // Read before the parameter is added, so it is the index the new row will take in the
         // insert event.
         row = table.getModel().getRowCount();

         p = object.addParameter(generateName(ClassUtility.getPrefix(type)));

         // These codes are the ones toTypeString turns back into names, e.g. String.class gets 4,
         // shown as "String".
         if (type == String.class) {
   
            p.setType((short) 4);
   
         } else if (type == Long.class) {

            p.setType((short) 2);

         } else if (type == BigDecimal.class) {

            p.setType((short) 5);

         } else if (type == Time.class) {

            p.setType((short) 6);

         } else if (type == Boolean.class) {

            p.setType((short) 9);

         } else if (type == MeasuredValue.class) {

            p.setType((short) 10);

         } else if (type == UoMConversion.class) {

            p.setType((short) 13);

         } else {

            // Any class not listed above came from the Object choice: code 8 marks an object
            // parameter and the object type records which class.
            p.setType((short) 8);
            p.setObjectType(toObjectType(type));
 
         }

         ((TableModelAdapter) table.getModel()).fireTableRowsInserted(row, row);

      }

   }

   private void btnRemove_actionPerformed() throws Exception {

      // Nothing to remove from when no object is set.
      if (object == null) {
         return;
      }

      int row = table.getSelectedRow();

      if (row != -1) {

         Parameter p;

         // Column -1 makes the adapter return the row's Parameter itself instead of a cell value.
         p = (Parameter) table.getModel().getValueAt(row, -1);

         object.removeParameter(p);

         ((TableModelAdapter) table.getModel()).fireTableRowsDeleted(row, row);

      }

   }

   JTable table = new ParameterTable();

   JButton btnAdd    = new JButton();
   JButton btnRemove = new JButton();

   private void initForm() {

      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Ends an open cell edit when focus leaves the table, so an edit is not left pending while
      // the user clicks Add or Remove.
      table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

      btnAdd.setText("Add...");
      btnAdd.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               btnAdd_actionPerformed();
            } catch (Exception x) {
            }
         }
      });

      btnRemove.setText("Remove");
      btnRemove.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               btnRemove_actionPerformed();
            } catch (Exception x) {
            }
         }
      });

      JPanel pRight = new JPanel();
      pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
      pRight.add(btnAdd);
      pRight.add(Box.createRigidArea(new Dimension(0, 8)));
      pRight.add(btnRemove);

      // Table fills the centre; the buttons stack on the right with an 8-pixel gap and 11 pixels
      // between them and the table.
      setLayout (new BorderLayout(11, 0));
      add(new JScrollPane(table), BorderLayout.CENTER);
      add(pRight, BorderLayout.EAST);

      setBorder(UIConstants.dialogBorder);

   }

   // private inner classes --------------------------------------------------------------------

   class TableModelAdapter extends PropertyTableModel {

      /**
       * Names of the UDA columns, "#uda0" to "#uda2"; their count fixes the width of the middle
       * column block.
       */
      String[] udas;
      /**
       * Specification properties shown after the UDA columns; their values are read from each
       * parameter's specification.
       */
      PropertyDescriptor[] specdescriptors;

      TableModelAdapter() {

         // init loads the Parameter descriptors into the inherited descriptors array, which filter
         // then narrows before it is sorted.
         init(Parameter.class);

         filter(true, true, true);

         if (descriptors != null) {
            // Weights put name, value, type, objectType and steps first in that order; all other
            // properties weigh 0 and follow case-insensitively by display name. For "steps" (-1)
            // against "color" (0), v1 - v2 is -1, so "steps" comes first.
            java.util.Arrays.sort(descriptors, new Comparator() {
               public int compare(Object o1, Object o2) {
                  FeatureDescriptor f1 = (FeatureDescriptor) o1;
                  FeatureDescriptor f2 = (FeatureDescriptor) o2;
                  int v1 = getWeight(f1.getDisplayName());
                  int v2 = getWeight(f2.getDisplayName());
                  if (v1 >= 0 && v2 >= 0) {
                     return String.CASE_INSENSITIVE_ORDER.compare(f1.getDisplayName(),f2.getDisplayName());
                  } else {
                     return v1 - v2;
                  }
               }
               private int getWeight(String key) {
                  if ("name".equals(key)) {
                     return -5;
                  } else if ("value".equals(key)) {
                     return -4;
                  } else if ("type".equals(key)) {
                     return -3;
                  } else if ("objectType".equals(key)) {
                     return -2;
                  } else if ("steps".equals(key)) {
                     return -1;
                  } else {
                     return 0;
                  }
               }
            });
         }

         // Builds "#uda0", "#uda1" and "#uda2" as the UDA column titles.
         udas = new String[3];

         for (int i = 0; i < udas.length; i++) {
            udas[i] = "#" + "uda" + i;
         }

         BeanInfo bInfo;

         bInfo = BeanInfoFactory.getBeanInfo(Specification.class);

         if (bInfo != null) {
            // The same filtering as for the bean columns, applied to the Specification properties
            // and then sorted by DescriptorComparator.
            specdescriptors = filter(bInfo.getPropertyDescriptors(), true, true, true, true, false);
            if (specdescriptors != null) {
               Arrays.sort(specdescriptors, new DescriptorComparator());
            }
         }

      }

      /**
       * Read again on every row count and cell access, so the table always reflects the object's
       * current parameters; a null object, unsupported parameters or a failed read give zero rows,
       * and the failure is logged.
       */
      private Object[] getItems() {
   
         if (object == null || !object.isParameterSupported()) {
            return new Object[0];
         }
         
         try {
            return object.getParameters();
         } catch (Exception x) {
            EventLog.dispatchException(x, this, "getItems()");
            return new Object[0];
         }
   
      }

      protected Object getObject(int rowIndex, int columnIndex) {
         // The column is ignored: every cell in a row belongs to the same Parameter, and a row
         // past the end gives null.
         return (rowIndex < getRowCount()) ? getItems()[rowIndex] : null;
      }

      /**
       * Columns form three blocks. With 6 descriptors, 3 UDAs and 4 spec descriptors, columns 0-5
       * are bean properties, 6-8 are UDAs with no descriptor, and column 10 maps to
       * specdescriptors[10 - 6 - 3 = 1].
       */
      protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) {

         if (0 <= columnIndex && columnIndex < descriptors.length) {

            return descriptors[columnIndex];

         } else if (columnIndex - descriptors.length < udas.length) {

            //
            // Not present in descriptors list.
            //

            return null;

         } else if (columnIndex - descriptors.length - udas.length < specdescriptors.length) {

            return specdescriptors[columnIndex - descriptors.length - udas.length];

         }

         return null;

      }

      public Object getValueAt(int rowIndex, int columnIndex) {

         Object o = getObject(rowIndex, columnIndex);

         // Negative columns return the Parameter itself; btnRemove_actionPerformed relies on this
         // with column -1.
         if (columnIndex < 0) {

            return o;

         } else if (0 <= columnIndex && columnIndex < descriptors.length) {

            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            Object value = super.getValueAt(rowIndex, columnIndex);
            // The numeric type and objectType codes are shown as readable names instead of raw
            // numbers.
            if (isTypeProperty(pd)) {
               if (value instanceof Number) {
                  value = toTypeString(((Number) value).shortValue());
               }
            } else if (isObjectTypeProperty(pd)) {
               if (value instanceof Number) {
                  value = toObjectTypeString(((Number) value).shortValue());
               }
            }
            return value;

         } else if (columnIndex - descriptors.length < udas.length) {

            // The UDA index is the offset into the UDA block, so column 7 with 6 descriptors reads
            // UDA 1.
            return ((Parameter) o).getUDA(columnIndex - descriptors.length);

         } else if (columnIndex - descriptors.length - udas.length < specdescriptors.length) {

            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            // A parameter without a specification shows null in every spec column.
            Specification s = ((Parameter) o).getSpecification();
            if (s != null) {
               return getProperty(s, pd);
            }

         }
   
         return null;

      }

      public int getColumnCount() {
         // Bean properties, then UDAs, then spec properties, matching the blocks in
         // getPropertyDescriptor.
         return descriptors.length + udas.length + specdescriptors.length;
      }

      public Class getColumnClass(int columnIndex) {

         // UDA columns report String so the table edits them as text; the other blocks report
         // their descriptor's property type.
         if (0 <= columnIndex && columnIndex < descriptors.length) {

            return descriptors[columnIndex].getPropertyType();

         } else if (columnIndex - descriptors.length < udas.length) {

            //
            // Always String
            //

            return String.class;

         } else if (columnIndex - descriptors.length - udas.length < specdescriptors.length) {

            return specdescriptors[columnIndex - descriptors.length - udas.length].getPropertyType();
         }

         return null;

      }

      public String getColumnName(int columnIndex) {

         if (0 <= columnIndex && columnIndex < descriptors.length) {

            return descriptors[columnIndex].getDisplayName();

         } else if (columnIndex - descriptors.length < udas.length) {

            return udas[columnIndex - descriptors.length];

         } else if (columnIndex - descriptors.length - udas.length < specdescriptors.length) {

            return specdescriptors[columnIndex - descriptors.length - udas.length].getDisplayName();
         }

         return null;

      }

      public int getRowCount() {
         return getItems().length;
      }

      /**
       * type and objectType are read-only because they are fixed when the parameter is added; UDAs
       * are always editable; spec columns are editable when a descriptor is found; other bean
       * columns defer to the inherited rule.
       */
      public boolean isCellEditable(int rowIndex, int columnIndex) {

         getObject(rowIndex, columnIndex);

         if (columnIndex < 0) {

            return false;

         } else if (0 <= columnIndex && columnIndex < descriptors.length) {

            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            if (pd == null) {
               return false;
            }
            if (isTypeProperty(pd)) {
               return false;
            } else if (isObjectTypeProperty(pd)) {
               return false;
            }

         } else if (columnIndex - descriptors.length < udas.length) {

            return true;

         } else if (columnIndex - descriptors.length - udas.length < specdescriptors.length) {

            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            return (pd != null);

         }
   
         return super.isCellEditable(rowIndex, columnIndex);

      }

      private boolean isTypeProperty(PropertyDescriptor desc) {
         return "type".equals(desc.getName());
      }

      private boolean isObjectTypeProperty(PropertyDescriptor desc) {
         return "objectType".equals(desc.getName());
      }

      public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
   
         // Bean columns use the inherited property writer; UDA values are cast to String and
         // stored by index within the UDA block.
         if (0 <= columnIndex && columnIndex < descriptors.length) {

            super.setValueAt(aValue, rowIndex, columnIndex);

         } else if (columnIndex - descriptors.length < udas.length) {

            ((Parameter) getObject(rowIndex, columnIndex)).setUDA((String) aValue, columnIndex - descriptors.length);

         } else if (columnIndex - descriptors.length - udas.length < specdescriptors.length) {

            // Spec columns are written only when editable, that is when a descriptor exists for
            // the column.
            if (isCellEditable(rowIndex, columnIndex)) {

               Parameter p = (Parameter) getObject(rowIndex, columnIndex);
   
               PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
      
               // A null entered where no specification exists is ignored, so clearing an empty
               // cell does not create a specification; otherwise createSpecification supplies the
               // target.
               if (aValue != null || p.getSpecification() != null) {
                  setProperty(p.createSpecification(), pd, aValue);
               }

            }

         }
      }

      /**
       * Names the codes set in btnAdd_actionPerformed; any other code is shown as its number, e.g.
       * 3 gives "3".
       */
      private String toTypeString(short type) {
         switch (type) {
            case 9:
               return "Boolean";
            case 5:
               return "BigDecimal";
            case 6:
               return "DateTime";
            case 2:
               return "Long";
            case 10:
               return "MeasuredValue";
            case 8:
               return "Object";
            case 4:
               return "String";
            case 13:
               return "UoMConversion";
            default:
               return Short.toString(type);
         }
      }

      /**
       * Unknown codes show their number when positive and an empty cell otherwise, so -1 or 0
       * shows nothing.
       */
      private String toObjectTypeString(short type) {
         Class c = ClassUtility.toClass(type);
         if (c != null) {
            return ClassUtility.getDisplayName(c);
         } else {
            return (type > 0) ? Short.toString(type) : null;
         }
      }
   }

   /**
    * Option-dialog body for choosing a new parameter's type: one radio button per value type, plus
    * Object paired with a combo box of object types.
    */
   class ParameterType extends JPanel {

      ParameterType() {
         initForm();
      }

      /**
       * Object resolves the combo box's display name through the static map; null results only
       * when no button is selected.
       */
      public Class getSelected() {
         if (rbString.isSelected()) {
            return String.class;
         } else if (rbLong.isSelected()) {
            return Long.class;
         } else if (rbDecimal.isSelected()) {
            return BigDecimal.class;
         } else if (rbDateTime.isSelected()) {
            return Time.class;
         } else if (rbBoolean.isSelected()) {
            return Boolean.class;
         } else if (rbMeasuredValue.isSelected()) {
            return MeasuredValue.class;
         } else if (rbUoMConversion.isSelected()) {
            return UoMConversion.class;
         } else if (rbObject.isSelected()) {
            return (Class) map.get(cbTypes.getSelectedItem());
         } else {
            return null;
         }
      }

      JRadioButton rbString = new JRadioButton("String");
      JRadioButton rbLong = new JRadioButton("Long");
      JRadioButton rbDecimal = new JRadioButton("Decimal");
      JRadioButton rbDateTime = new JRadioButton("DateTime");
      JRadioButton rbBoolean = new JRadioButton("Boolean");
      JRadioButton rbMeasuredValue = new JRadioButton("MeasuredValue");
      JRadioButton rbUoMConversion = new JRadioButton("UoMConversion");
      JRadioButton rbObject = new JRadioButton("Object");

      JComboBox cbTypes;

      private void initForm() {

         // Combo entries are the map's display names sorted alphabetically.
         Object[] objectTypes = map.keySet().toArray();

         java.util.Arrays.sort(objectTypes);

         cbTypes = new JComboBox(objectTypes);

         // Disabled until Object is chosen; the change listener below keeps it in step with that
         // button.
         cbTypes.setEnabled(false);

         // String is preselected, so OK without any change adds a String parameter.
         rbString.setSelected(true);

         rbString.setAlignmentX(JLabel.LEFT_ALIGNMENT);
         rbLong.setAlignmentX(JLabel.LEFT_ALIGNMENT);
         rbDecimal.setAlignmentX(JLabel.LEFT_ALIGNMENT);
         rbDateTime.setAlignmentX(JLabel.LEFT_ALIGNMENT);
         rbBoolean.setAlignmentX(JLabel.LEFT_ALIGNMENT);
         rbMeasuredValue.setAlignmentX(JLabel.LEFT_ALIGNMENT);
         rbUoMConversion.setAlignmentX(JLabel.LEFT_ALIGNMENT);

         rbObject.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               cbTypes.setEnabled(rbObject.isSelected());
            }
         });

         JPanel p = new JPanel();

         // Object and its combo box sit on one row; the panel, not the button, is left-aligned to
         // line up with the other buttons.
         p.setAlignmentX(JLabel.LEFT_ALIGNMENT);
         p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
         p.add(rbObject);
         p.add(Box.createRigidArea(new Dimension(16, 0)));
         p.add(cbTypes);

         ButtonGroup buttonGroup;

         buttonGroup = new ButtonGroup();

         // One group makes the choices mutually exclusive, which the if-chain in getSelected
         // relies on.
         buttonGroup.add(rbString);
         buttonGroup.add(rbLong);
         buttonGroup.add(rbDecimal);
         buttonGroup.add(rbDateTime);
         buttonGroup.add(rbBoolean);
         buttonGroup.add(rbMeasuredValue);
         buttonGroup.add(rbUoMConversion);
         buttonGroup.add(rbObject);

         setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
         add(new JLabel("Parameter Type:"));
         add(Box.createRigidArea(new Dimension(0, 2))); 
         add(rbString);
         add(rbLong);
         add(rbDecimal);
         add(rbDateTime);
         add(rbBoolean);
         add(rbMeasuredValue);
         add(rbUoMConversion);
         add(p);

      }

   }

}
