/*
 * Shows a list of objects of one type in a Swing table. The columns are the type's bean
 * properties, filtered and sorted, followed by item columns for dynamic values. These come from a
 * DCInstance's data collection set, an ATRow's table definition, an STAInstance's item names, or
 * the type's UDA definition. Item names and types are read once when the model is built, from the
 * first object or from the type. Cell values are then read for each row by reflection or the
 * object's own getValue. The panel stays empty until init supplies a type and list.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATColumnDefinition;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.ClientUtility;
import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.DataCollectionItem;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STADefinitionItem;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.UDADefinitionItem;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.property.util.DescriptorComparator;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

class FilterResultView extends JPanel {

  /**
   * Calendar values are shown through this default-locale date-time format.
   */
  static DateFormat FORMATTER = DateFormat.getDateTimeInstance();

  FilterResultView() {
    initForm();
  }

  /**
   * Each call replaces the whole model, so earlier rows and columns are dropped.
   */
  void init(Class type, List objects) {
    table.setModel(new TableModelAdapter(type, objects));
    UIUtilities.resizeColumnsToFit(table, 4);
  }

  JTable table = new JTable();

  private void initForm() {
    // With auto-resize off, columns keep their fitted widths and the scroll pane scrolls
    // horizontally.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setRowHeight(22);
    setLayout(new BorderLayout());
    add(new JScrollPane(table), BorderLayout.CENTER);
  }
  
  class TableModelAdapter extends AbstractTableModel implements TableModel {
    
    PropertyDescriptor[] columns;
    /**
     * Starts empty so column counts and names work for types that have no item metadata.
     */
    String[] items = new String[0];
    /**
     * Maps an item name to its value class; items whose type does not resolve have no entry, so
     * their column type is null.
     */
    Hashtable map = new Hashtable();
    List objects;

    TableModelAdapter(Class type, List objects) {
      this.objects = objects;
      if (type != null) {
        PropertyDescriptor[] descriptors = BeanInfoFactory.getBeanInfo(type).getPropertyDescriptors();
        if (descriptors != null) {
          // Read-only properties are kept, while hidden and expert ones are removed.
          this.columns = filter(descriptors, false, true, true);
          Arrays.sort(columns, new DescriptorComparator());
        }
        else {
          this.columns = new PropertyDescriptor[0];
        }
        if (type == DCInstance.class) {
          // For this and the next two types, the list must be non-empty, because the first object
          // supplies the definition used for every row.
          DataCollectionSet dcsdef = ((DCInstance)objects.get(0)).getDCS();
          if (dcsdef != null) {
            Vector names = new Vector();
            for (ListIterator e = dcsdef.getDataCollectionItems().listIterator(); e.hasNext(); ) {
              DataCollectionItem item = (DataCollectionItem)e.next();
              Class t = Utility.getClass(item._getType());
              names.add(item.getName());
              if (t != null) {
                map.put(item.getName(), t);
              }
            }
            items = Utility.toArray(String.class, names);
          }
        }
        else if (type == ATRow.class) {
          ATDefinition atdef = ((ATRow)objects.get(0)).getATDefinition();
          if (atdef != null) {
            Vector names = new Vector();
            for (ListIterator e = atdef.getATColumnDefinitions().listIterator(); e.hasNext(); ) {
              ATColumnDefinition item = (ATColumnDefinition)e.next();
              Class t = Utility.getClass(item.getType());
              names.add(item.getName());
              if (t != null) {
                map.put(item.getName(), t);
              }
            }
            items = Utility.toArray(String.class, names);
          }
        } else if (type == STAInstance.class) {
          STAInstance staInstance = (STAInstance)objects.get(0);
          STADefinition staDefinition = staInstance.getSTADefinition();
          // Without item names, items keeps its empty default, so no item columns are shown.
          String[] itemNames = staInstance.getNames();
          if (itemNames != null && itemNames.length > 0) {
            for (int i = 0; i < itemNames.length; i++) {
              STADefinitionItem item = staDefinition.getSTADefinitionItem(itemNames[i]);
              Class t = Utility.getClass(item.getDataType());
              if (t != null) {
                map.put(itemNames[i], t);
              }
            }
            // Uses the instance's name array directly as the item columns.
            items = itemNames;
          }
        }
        else {
          // Any other type takes its item columns from its UDA definition, named by each item's
          // toString.
          UDADefinition udadef = ClientUtility.getUDADefinition(type);
          if (udadef != null) {
            Vector names = new Vector();
            for (ListIterator e = udadef.getItems().listIterator();e.hasNext(); ) {
              UDADefinitionItem item = (UDADefinitionItem)e.next();
              Class t = Utility.getClass(item.getType());
              names.add(item.toString());
              if (t != null) {
                map.put(item.toString(), t);
              }
            }
            items = Utility.toArray(String.class, names);
          }
        }
      }
    }
    
    private PropertyDescriptor[] filter(PropertyDescriptor[] descriptors, boolean notReadOnly, boolean notHidden, boolean notExpert) {
      ArrayList v = new ArrayList(descriptors.length);
        // Property names that never become columns, whatever their flags.
        String[] keys = new String[] { "class", "audit", "changed", "classType", "DBInfo", "deleted", "historical", "new", "server", "serverInfo", "parameters", "password" };
      Hashtable exclude = new Hashtable();
      for (int i = 0; i < keys.length; i++) {
        exclude.put(keys[i], keys[i]);
      }
      for (int i = 0; i < descriptors.length; i++) {
        // A property is kept only if it passes every enabled flag and is not excluded: for example
        // "password" is dropped even when visible.
        if ((!notReadOnly || descriptors[i].getWriteMethod() != null) &&
            (!notHidden || !descriptors[i].isHidden()) &&
            (!notExpert || !descriptors[i].isExpert()) &&
            !exclude.containsKey(descriptors[i].getName())) {
          v.add(descriptors[i]);
        }
      }
      return (PropertyDescriptor[])v.toArray(new PropertyDescriptor[v.size()]);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      Object source = objects.get(rowIndex);
      if (columnIndex < 0) {
        // A negative column index returns the row object itself instead of a cell value.
        return source;
      }
      else {
        Object result = getValue(source, columnIndex);
        if (result instanceof Calendar) {
          // Calendars become formatted strings; every other value is returned as read.
          result = FORMATTER.format(((Calendar)result).getTime());
        }
        return result;
      }
    }

    public int getColumnCount() {
      // Properties plus items: 5 properties and 3 items give 8 columns. Columns is null only when
      // no type was given, which gives 0.
      return (columns != null) ? columns.length + items.length : 0;
    }

    public String getColumnName(int columnIndex) {
      if (columns == null) {
        return null;
      }
      else {
        // Indexes past the properties map into items: with 5 properties, column 6 is items[1].
        String result = (columnIndex < columns.length) 
                      ? columns[columnIndex].getDisplayName() 
                      : items[columnIndex - columns.length];
        return result;
      }
    }

    public int getRowCount() {
      return (objects != null) ? objects.size() : 0;
    }

    protected Class getColumnType(int columnIndex) {
      if (columnIndex < columns.length) {
          return columns[columnIndex].getPropertyType();
          
      }
      else {
        return (Class)map.get(items[columnIndex - columns.length]);
      }
    }
    
    /**
     * Property columns use the bean getter; item columns use the row type's own getValue, or
     * getUDA for other types.
     */
    protected Object getValue(Object target, int columnIndex) {
      if (columnIndex < columns.length) {
        return getProperty(target, columns[columnIndex]);
      }
      else {
        String name = items[columnIndex - columns.length];
        try {
        if (target instanceof DCInstance) {
          return ((DCInstance)target).getValue(name);
        }
        else if (target instanceof ATRow) {
            return ((ATRow)target).getValue(name);
        }
        else if (target instanceof STAInstance) {
            return ((STAInstance)target).getValue(name);
        }
        else {
          return getUDA(target, name);
        }
        }
        catch (Exception x) {
          // A failed item read is logged and the cell is null.
          EventLog.dispatchException(x, this, new StringBuilder("getValue(").append(name).append(")").toString());
        }
      }
      return null;
    }

    private Object getProperty(Object target, PropertyDescriptor property) {
      Method getter = property.getReadMethod();
      if (getter != null) {
        try {
          // For AddOn rows, typeString is shown as "Add-On" without calling the getter.
          if (target instanceof AddOn && property.getName().equals("typeString")) {
              return "Add-On";
          }
          else {
            // Passes an all-null argument array sized to the getter's parameters.
            return getter.invoke(target, new Object[getter.getParameterTypes().length]);
          }
        }
        catch (Exception x) {
          EventLog.dispatchException(x, this, new StringBuilder("getProperty(")
              .append(target.toString())
              .append(", ")
              .append(property.getDisplayName())
              .append(")").toString());
          // On failure the exception text is shown in the cell in place of the value.
          return x.toString();
        }
      }
      return null;
    }

    private Object getUDA(Object target, String key) {
      try {
        // Looks up a public getUDA(String) on the row's class; if it is missing, this is logged
        // and null is returned.
        Method m = target.getClass().getMethod("getUDA", new Class[] { String.class });
        return m.invoke(target, new Object[] { key });
      }
      catch (Exception x) {
        EventLog.logException(x, this, new StringBuilder(target.toString()).append(".getUDA(").append(key).append(")").toString());
      }
      return null;
    }

  }

}
