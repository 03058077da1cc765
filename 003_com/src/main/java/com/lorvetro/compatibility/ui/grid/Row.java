package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.IBoundObject;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.datadictionary.ExtendedPropertyDescriptor;
import com.lorvetro.datadictionary.UdaPropertyDescriptor;
import com.lorvetro.smartedit.SmartEdit;
import com.lorvetro.validation.Validation;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.commons.beanutils.ConvertUtils;

/**Keeps track of values for each Cell at each row. At a minimum, 
 * this class should be instantiated only when grid is used to 
 * display bound objects. Each row may contain x number of 
 * <CODE>AbstractClient</CODE> (Business Object) which 
 * can only have one property binding per row.
 * @see Cell
 * @see Selection
 */
public class Row implements PropertyChangeListener, KeyedStatusListener {

  /**
   * -1 means no row-specific height, so getHeight falls back to the grid's row height.
   */
  private int height = -1;
  private Vector cells = new Vector();

  private DsGrid parent = null;

  private Object rowObject = null;
  private boolean inUpdate = false;

  private boolean isSelected = false;

  private Validation validation;

  /**
   * Holds each cell's background color from before validation coloring, so an OK result or a new
   * row object can put it back.
   */
  private HashMap<Cell, Color> origBackColorCache = new HashMap();

  /** Constructor for a row in Grid. Should only be called from this package.
    * @param parent Grid instance
    */
  public Row(DsGrid parent) {
    this.parent = parent;
  }

  /**
   * Keeps the vector's size but empties every slot, so later getNewCell calls rebuild cells from
   * the current columns.
   */
  protected void clearCells(){
    int count = cells.size();
    cells.removeAllElements();
    cells.setSize(count);
  }

  /**
   * Skipped while updateCellData runs, so reading properties during an update cannot trigger a
   * recursive refresh.
   */
  public void propertyChange(PropertyChangeEvent e) {
    if(!inUpdate) refresh();
  }

  public void objectDeleted(KeyedStatusEvent event) {
    // do nothing
  }

  public void objectRefreshed(KeyedStatusEvent event) {
    if(!inUpdate) refresh();
  }

  public void objectSaved(KeyedStatusEvent event) {
    // do nothing
  }

  /** Get the row height. If not set, the grid's row height will be used.
    * @return the height of the row
    */
  public int getHeight() {
    return height != -1 ? height : parent.getRowHeight();
  }

  /** Returns the Business Object associated with this row. Will return null if not assigned.
    * @return the Business Object associated with this row
    */
  public Object getRowObject() {
    return rowObject;
  }

  /** Get the Cell at a specified column.
    * @return the Cell at a specified column
    * @param col column number (first column is zero)
    */
  public Cell getCell(int col) {
    // Returns null for an out-of-range column or an unfilled slot; it never creates a cell.
    Cell cell = null;
    synchronized(cells) {
      if(col >= 0 && col < cells.size()) {
        cell = (Cell)cells.elementAt(col);
      }
    }
    return cell;
  }

  /**
   * Get Cell at the specified column. If cell is null, a new cell is created
   * for the column and stored in this row.
   * @param col column number (first column is zero)
   * @return a Cell at a specified column
   */
  public Cell getNewCell(int col) {
    Cell cell = null;
    synchronized(cells) {
      if(col >= 0 && col < cells.size()) {
        cell = (Cell)cells.elementAt(col);
      }
      // A column outside the vector's size reaches setElementAt and throws, so setTotalColumns
      // must have sized the row first.
      if(cell == null) {
        Column column = parent.getColumn(col);
        cell = new Cell(column);
        cells.setElementAt(cell, col);
      }
    }
    return cell;
  }


  /** Add the Cell to the specified column.
    * @param cell Cell
    * @param col column number (first column is zero)
    */
  public void setCell(Cell cell, int col) {
    // Put the cell in the vector even if it is not visible in the Grid
    if(col >= 0 && col < cells.size()) {
      synchronized(cells) {
        cells.setElementAt(cell, col);
      }
    }
  }

  /** Set the row height. If not set, the grid's row height will be used.
    * @param height height
    */
  public void setHeight(int height) {
    if(this.height != height) {
      this.height = height;
    } 
  }

  /** Assign a Business Object to this row. If the class of the object is
    * different from the bound class type of the grid, setRowObject() will not
    * take effect. However, if the bound type is empty, the passed object will
    * be used.
    * @param obj Business Object that extends <CODE>AbstractClient</CODE>
    */
  public synchronized void setRowObject(Object obj) {
    // An empty bound class type accepts any object, but no listeners are attached and no cell data
    // is loaded for it.
    String className = parent.getBoundClassType();
    if(className.equals("")) {
      rowObject = obj;
    } else if(obj == null) {
      if(rowObject instanceof IBoundObject) {
        ((IBoundObject)rowObject).removePropertyChangeListener(this);
        ((IBoundObject)rowObject).removeKeyedStatusListener(this);
      }
      rowObject = obj;
    } else if(className.equals(obj.getClass().getName())) {
      // remove listener for old rowObject
      if(rowObject instanceof IBoundObject) {
        ((IBoundObject)rowObject).removePropertyChangeListener(this);
        ((IBoundObject)rowObject).removeKeyedStatusListener(this);
      }
      // set up new rowObject and listener
      rowObject = obj;
      if(rowObject instanceof IBoundObject) {
        ((IBoundObject)rowObject).addPropertyChangeListener(this);
        ((IBoundObject)rowObject).addKeyedStatusListener(this);
      }
      
      // The validation must be built before updateCellData, which calls validate on it when the
      // data dictionary is on; the cached colors from the old object are restored first.
      if(parent.isUseDataDictionary()) {
        validation = new Validation(rowObject, getServer(), parent.getExtendedBeanInfo(), parent.getMandatoryErrorLevel());
        resetCache();
      }
      updateCellData();
    }
  }

  /**
   * Set total number of columns in this row.
   * @param numCols number of columns
   */
  public void setTotalColumns(int numCols) {
    synchronized(cells) {
      cells.setSize(numCols);
    }
  }

  public void refresh() {
    if((parent != null) && parent.isWeb()){
      updateCellData();
    }else{
      // Swing components must only be touched on the event dispatch thread, so off-thread
      // refreshes are queued; web grids update directly.
      if(SwingUtilities.isEventDispatchThread()) {
        updateCellData();
      } else {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            updateCellData();
          }
        });
      }
    }
  }

  private void updateCellData() {
    if(rowObject == null) return;
    // The flag suppresses property-change and refresh callbacks fired while values are read;
    // repainting is held off until every column is filled.
    inUpdate = true;
    parent.setRepaint(false);
    int numCols = parent.getNumberOfColumns();
    // rowObject is re-checked because a getter or listener may clear the row in the middle of the
    // loop.
    for(int c = 0; rowObject != null && c < numCols; c++) {
      Column column = parent.getColumn(c);
      String propName = column.getBoundObjectPropName();
      String arg = column.getBoundObjectArg();
      if(propName != null && propName.trim().length() > 0) {
        Cell cell = getNewCell(c);
        Object value = null;

        if(!parent.isUseDataDictionary()) {
          if(rowObject == null) break;
          value = getPropertyValue(propName, arg);
        } else {
          ExtendedPropertyDescriptor propertyDescriptor = parent.getExtendedPropertyDescriptor(propName, arg);
          if(propertyDescriptor != null) {
            value = readFromObject(propertyDescriptor);
            // Read-only properties or ones without a setter lock the cell against editing.
            if(!propertyDescriptor.isEditable() ||
                propertyDescriptor.getWriteMethod() == null) {
              cell.setAllowEdit(false);
            }
            if(rowObject == null) break;
            // For unsaved objects, null or zero values are replaced by the data dictionary
            // default.
            if(rowObject instanceof AbstractClient && ((AbstractClient)rowObject).isNew()) {
              Object defaultValue = getDefaultValue(propertyDescriptor, value);
              if(defaultValue != null) {
                value = defaultValue;
              }
            }
          } else {
            value = getPropertyValue(propName, arg);
          }
          // check validation
          int result = validation.validate(propName, value);
          setVisualFeedBack(cell, result);
        }
        CControl control = cell.getCellControl();
        // SmartEdit controls receive the value without triggering their own change handling.
        if(control instanceof SmartEdit) {
          ((SmartEdit)control).setValueOnly(value);
        }
        cell.setValue(value);
      }
    }
    parent.setRepaint(true);
    inUpdate = false;
  }

  /**
   * Returns null and logs on any reflection failure.
   */
  protected Object getPropertyValue(String propertyName, String arg) {
    try {
      if(rowObject == null) return null;
      Method[] readMethods = methodExists(rowObject.getClass(), propertyName, arg == null ? 0 : 1);
      // to handle no-arg get method when it is not specified
      // i.e. - arg value is specified but arg value is ignored
      // because property get method is not specified to use the argument
      if(((readMethods == null) || (readMethods.length == 0)) &&
         ((arg != null) && ((arg.length() == 0) )) ) {
        if(rowObject == null) return null;
        Method[] m = methodExists(rowObject.getClass(), propertyName, 0);
        if((m != null) && (m.length > 0)) {
          readMethods = m;
          arg = null;
        }
      }
      return getValue(readMethods, arg);
    } catch(Exception e) {
      EventLog.logException(e, this, "getPropertyValue(" + propertyName + ")");
    }
    return null;
  }

  /**
   * Tries each overload in turn and returns the first non-null result; an argument that cannot be
   * parsed for an overload's parameter type skips that overload.
   */
  private Object getValue(Method[] readMethods, String arg)
      throws IllegalAccessException, InvocationTargetException {
    Object result = null;
    if(rowObject != null && readMethods != null) {
      Object[] args = new Object[arg == null ? 0 : 1];
      for(int i = 0; i < readMethods.length; i++) {
        Class[] types = readMethods[i].getParameterTypes();
        if(arg != null && types.length == 1) {
          try {
            args[0] = convertParameterType(types[0], arg);
          } catch(NumberFormatException x) {
            continue;
          }
        }
        result = readMethods[i].invoke(rowObject, args);
        if(result != null) {
          break;
        }
      }
    }
    return result;
  }

  /**
   * Looks for get<Prop> first and falls back to is<Prop> only if none match; returns null rather
   * than an empty array. Example: "qty" with 1 param finds getQty(x).
   */
  private Method[] methodExists(Class cls, String propName, int numParams) {
    propName = propName.substring(0, 1).toUpperCase() + propName.substring(1);
    Vector vr = new Vector();
    try {

      String methodName = "get" + propName;
      // check if get<propName> exists
      Method[] methods = cls.getMethods();
      for(int i = 0; i < methods.length; i++) {
        if(methods[i].getParameterTypes().length == numParams &&
           methods[i].getName().equals(methodName)) {
          vr.addElement(methods[i]);
        }
      }

      if(vr.isEmpty()) {
        // check if is<propName> exists
        methodName = "is" + propName;
        for(int i = 0; i < methods.length; i++) {
          if(methods[i].getParameterTypes().length ==
             numParams && methods[i].getName().equals(methodName)) {
            vr.addElement(methods[i]);
          }
        }
      }
    } catch(Exception e) {
      EventLog.logException(e, this, "methodExists("
                            + cls.getName()
                            + ", " + propName
                            + ", " + numParams
                            + ")");
      vr.removeAllElements();
    }

    Method[] results = null;
    if(vr.size() > 0) {
      results = new Method[vr.size()];
      vr.copyInto(results);
    }
    return results;
  }

  /**
   * Returns null for parameter types other than String and the boxed or primitive numeric and
   * boolean types listed.
   */
  private Object convertParameterType(Class cls, String value) {
    Object result = null;
    if(cls == String.class) {
      result = (Object)value;
    } else if(cls == Integer.class || cls == Integer.TYPE) {
      result = (Object)new Integer(value);
    } else if(cls == Long.class || cls == Long.TYPE) {
      result = (Object)new Long(value);
    } else if(cls == Float.class || cls == Float.TYPE) {
      result = (Object)new Float(value);
    } else if(cls == Double.class || cls == Double.TYPE) {
      result = (Object)new Double(value);
    } else if(cls == Boolean.class || cls == Boolean.TYPE) {
      result = (Object)new Boolean(value);
    }
    return result;
  }

  protected void setSelected(boolean isSelected) {
    this.isSelected = isSelected;
  }

  protected boolean isSelected() {
    return isSelected;
  }

  protected Validation getValidation() {
    return validation;
  }

  private ServerImpl getServer() {
    ServerImpl server = null;
    // The object's own server is preferred over the grid's.
    if(rowObject != null && rowObject instanceof Keyed) {
      server = ((Keyed)rowObject).getServerImpl();
    } else {
      server = parent.getServerImpl();
    }
    return server;
  }

  private Object getDefaultValue(ExtendedPropertyDescriptor propertyDescriptor, Object value) {
    Object newValue = null;
    // Zero counts as unset, so an explicit zero on a new object is also replaced by the default.
    boolean useDfltVal = value == null ||
                        ((value instanceof Integer) && Integer.valueOf(value.toString()).intValue() == 0) ||
                        ((value instanceof Long) && Long.valueOf(value.toString()).longValue() == 0) ||
                        ((value instanceof Float) && Float.valueOf(value.toString()).floatValue() == 0f) ||
                        ((value instanceof Double) && Double.valueOf(value.toString()).doubleValue() == 0);
    if(useDfltVal && propertyDescriptor != null) {
      String defaultValue = propertyDescriptor.getDefaultValue();
      // MeasuredValue defaults are parsed with the server's format, and a parse failure leaves the
      // result null.
      if(value != null && value.getClass().equals(MeasuredValue.class) && defaultValue != null ) {
        try {
          MeasuredValue measuredValue = (MeasuredValue)new MeasuredValueFormat(getServer()).parse(defaultValue);
          newValue = measuredValue;
        } catch(Exception e) {
          EventLog.logException(e, this, "MeasuredValue format is incorrect");
        }
      } else if(value != null) {
        newValue = ConvertUtils.convert(defaultValue, value.getClass());
      }
    }
    return newValue;
  }
  
  /**
   * Restores original colors before clearing, so a new row object starts uncolored.
   */
  private void resetCache(){
    Set<Cell> set = origBackColorCache.keySet();
    for(Cell cell : set){
      cell.setBackColor(origBackColorCache.get(cell));
    }
    
    origBackColorCache.clear();
  }

  /**
   * Colors the cell according to the validation result, remembering its
   * original background color.
   * @param cell the cell to color
   * @param valid validation result (0 ok, 1 warning, 2 error)
   */
  protected void setVisualFeedBack(Cell cell, int valid) {
    // Only the first color seen is cached, so warning or error colors are never stored as the
    // original.
    if(!origBackColorCache.containsKey(cell) && cell != null){
      origBackColorCache.put(cell, cell.getBackColor());
    }
    switch(valid) {
    case 0:
      // validation is ok
      cell.setBackColor(origBackColorCache.get(cell));
      break;
    case 1:
      // validation has warning
      cell.setBackColor(parent.getCellBackColorWarning());
      break;
    case 2:
      // validation has error
      cell.setBackColor(parent.getCellBackColorError());
      break;
    }
  }

  /*Reads given property value through the descriptor's read method.
   */
  protected Object readFromObject(ExtendedPropertyDescriptor descriptor){
    Object value = null;
    try {
      if((descriptor != null) && (rowObject != null)) {
        Object udaBean = rowObject;

        // UDA properties are read from a bean built for the row object, not from the object
        // itself.
        if(descriptor instanceof UdaPropertyDescriptor) {
          udaBean = parent.getExtendedBeanInfo().buildUdaBean(rowObject);
        }

        Method method = descriptor.getReadMethod();
        if(method != null){
          value = method.invoke(udaBean, null);
        }
      }
    }catch (Exception e) {
      EventLog.logException(e, this, "readFromObject(): ERROR read " 
          + descriptor.getName() + " property from " + rowObject);
    }
    return value;
  }
  
  protected void writeToObject(ExtendedPropertyDescriptor descriptor, Object value){
    try {
      if((descriptor != null) && (rowObject != null)) {
        Object udaBean = rowObject;

        if(descriptor instanceof UdaPropertyDescriptor) {
          udaBean = parent.getExtendedBeanInfo().buildUdaBean(rowObject);
        }

        Method method = descriptor.getWriteMethod();
        if(method != null){
          // String-like input is converted only for Long and Float parameters; other types are
          // passed unchanged.
          if(value != null){
            Class[] params = method.getParameterTypes();
            if(params != null){
              Class cls = params[0];
              if(cls.getName().equals("java.lang.Long")){
                value = (Object)new Long(value.toString());
              }else if(cls.getName().equals("java.lang.Float")){
                value = (Object)new Float(value.toString());
              }
            }
          }
          
          method.invoke(udaBean, value);
        }
      }
    }catch (Exception e) {
      EventLog.logException(e, this, "writeToObject(): ERROR write " + value + " to " 
          + rowObject + "'s " + descriptor.getName()  + " property.");
    }
  }
  
}

// end of Row class
