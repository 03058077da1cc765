/*
 * Binds one grid row to a data object and copies that object's column properties into the row's
 * cells. setRowObject attaches the row as a property and keyed-status listener when the object's
 * class matches the grid's bound class type. It then builds a Validation in data-dictionary mode
 * and fills the cells. Later change or refresh events call refresh, which runs updateCellData
 * directly on the web or on the Swing event thread, and otherwise queues it there. Each column's
 * value is read either by reflection on get/is methods or through an ExtendedPropertyDescriptor,
 * validated, and shown with warning or error background colors.
 */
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

public class Row implements PropertyChangeListener, KeyedStatusListener
{
	/**
	 * A value of -1 means no row-specific height, so getHeight falls back to the grid's row
	 * height.
	 */
	private int height = -1;
	/**
	 * Indexed by column number; slots stay null until getNewCell fills them, and setTotalColumns
	 * decides the size.
	 */
	private Vector cells = new Vector();
	private DsGrid parent = null;
	private Object rowObject = null;
	/**
	 * Set while updateCellData runs, so property-change or refresh events raised during that pass
	 * do not start a nested refresh.
	 */
	private boolean inUpdate = false;
	private boolean isSelected = false;
	private Validation validation;
	
	/**
	 * Holds each cell's background color from before its first validation coloring;
	 * setVisualFeedBack restores it on a valid result and resetCache restores all of them.
	 */
	private HashMap<Cell,Color> origBackColorCache = new HashMap<Cell,Color>();

	public Row(DsGrid parent)
	{
		this.parent = parent;
	}

	/**
	 * Empties every slot but keeps the column count: for example, 5 cells become 5 null slots,
	 * which getNewCell later refills.
	 */
	protected void clearCells()
	{
		int count = cells.size();
		cells.removeAllElements();
		cells.setSize(count);
	}
	
	public void propertyChange(PropertyChangeEvent e)
	{
		if (!inUpdate)
			refresh();
	}

	public void objectSaved(KeyedStatusEvent object) {}
	public void objectRefreshed(KeyedStatusEvent object) {
		if (!inUpdate)
			refresh();
	}
	public void objectDeleted(KeyedStatusEvent object) {}

	public int getHeight()
	{
		return (height != -1) ? height : parent.getRowHeight();
	}

	public Object getRowObject()
	{
		return rowObject;
	}

	/**
	 * Returns null both for an out-of-range column and for a slot that has not been filled yet.
	 */
	public Cell getCell(int col)
	{
		Cell cell = null;
		synchronized(cells)
		{
			if ((col >= 0) && (col < cells.size()))
				cell = (Cell)cells.elementAt(col);
		}
		return cell;
	}

	/**
	 * Creates the cell lazily from the grid's Column; col must lie within the current size,
	 * because setElementAt throws for any index outside it.
	 */
	public Cell getNewCell(int col)
	{
		Cell	cell = null;

		synchronized(cells)
		{
			if ((col >= 0) && (col < cells.size()))
				cell = (Cell)cells.elementAt(col);
			if(cell==null)
			{
				Column c = parent.getColumn(col);
				cell = new Cell(c);
				cells.setElementAt(cell, col);
			}
		}

		return cell;
	}

	/**
	 * Out-of-range columns are ignored without an error.
	 */
	public void setCell(Cell cell, int col)
	{
		if ((col >= 0) && (col < cells.size()))
		{
			synchronized(cells)
			{
				cells.setElementAt(cell, col);
			}
		}
	}	

	public void setHeight(int height)
	{
		if (this.height != height)
			this.height = height;
	}

	public synchronized void setRowObject(Object obj)
	{
        // Four cases: an empty class type stores the object with no listeners and no cell update;
        // null detaches the old object; a matching class name rebinds; any other class leaves the
        // row unchanged.
        String className = parent.getBoundClassType();
        if (className.equals("")) 
            rowObject = obj;
        else if (obj == null)
        {
            // Detach from the previous object and reset it
            if (rowObject instanceof IBoundObject)
            {
                ((IBoundObject)rowObject).removePropertyChangeListener(this);
                ((IBoundObject)rowObject).removeKeyedStatusListener(this);
            }      
            rowObject = obj;
        }
        else if (className.equals(obj.getClass().getName()))
		{
			// Detaches the old object first so its later events no longer refresh this row.
			if (rowObject instanceof IBoundObject)
			{
				((IBoundObject)rowObject).removePropertyChangeListener(this);
				((IBoundObject)rowObject).removeKeyedStatusListener(this);
			}
			rowObject = obj;
			if (rowObject instanceof IBoundObject)
			{
				((IBoundObject)rowObject).addPropertyChangeListener(this);
				((IBoundObject)rowObject).addKeyedStatusListener(this);
			}
			// Each bound object gets its own Validation, and resetCache puts back the colors that
			// were painted for the previous object.
			if (parent.isUseDataDictionary()) {
				validation = new Validation(rowObject, getServer(), 
						parent.getExtendedBeanInfo(), 
						parent.getMandatoryErrorLevel());
				resetCache();
			}
			updateCellData();
		}
	}

	/**
	 * setSize pads the vector with null slots or truncates it.
	 */
	public void setTotalColumns(int count)
	{
		synchronized (cells)
		{
			cells.setSize(count);
		}
	}

	/**
	 * Runs updateCellData directly on the web or on the Swing event thread; from any other thread
	 * the update is queued with invokeLater.
	 */
	public void refresh()
	{
		if (parent != null && parent.isWeb())
		{// direct update if on the web
			updateCellData();
		}
		else if (SwingUtilities.isEventDispatchThread()) // We're in thread so do a direct update.
		{
			updateCellData();
		}
		else // ensure told to run in one thread... reduce threading issues.
			SwingUtilities.invokeLater(new Runnable()
			{ public void run() { updateCellData(); } }
			);
	}
	
	private void updateCellData()
	{
		if (rowObject == null) // Nothing to update.
			return;
		inUpdate = true;
		// Repainting stays off for the whole pass; a break out of the loop still reaches
		// setRepaint(true) below.
		parent.setRepaint(false);
		int numCols = parent.getNumberOfColumns();
		// rowObject is checked again for each column, so the pass stops if the object is cleared
		// partway through.
		for (int c = 0; rowObject != null && c < numCols; c++)
		{
			Column column = parent.getColumn(c);
			String propName = column.getBoundObjectPropName();
			String arg = column.getBoundObjectArg();
			// Columns with no bound property name are skipped, and their cells keep whatever they
			// held.
			if (propName != null && propName.trim().length() > 0)
			{
				Object value = null;
				Cell cell = getNewCell(c);
				
				if (!parent.isUseDataDictionary())
				{
					if (rowObject == null)
						break;
					value = getPropertyValue(propName, arg); // Injected propertyName and arg in order to call entity object method directly.
				}
				else
				{
					ExtendedPropertyDescriptor propertyDescriptor = parent.getExtendedPropertyDescriptor(propName, arg);
					if (propertyDescriptor != null)
					{
						value = this.readFromObject(propertyDescriptor);
						// A descriptor that is not editable or has no write method makes the cell
						// read-only; nothing here turns editing back on.
						if (!propertyDescriptor.isEditable() || propertyDescriptor.getWriteMethod() == null)
							cell.setAllowEdit(false);
						if (rowObject == null)
							break;
						// new objects display the data dictionary default values
						if (rowObject instanceof AbstractClient && ((AbstractClient)rowObject).isNew())
						{
							Object defaultValue = this.getDefaultValue(propertyDescriptor, value);
							if (defaultValue != null)
								value = defaultValue;
						}
					}
					else
						value = getPropertyValue(propName, arg); 

					// The result is 0 for valid, 1 for warning or 2 for error, and
					// setVisualFeedBack turns it into a background color.
					int result = validation.validate(propName,value);
					setVisualFeedBack(cell, result);
				}			
				CControl control = cell.getCellControl();			
				// A SmartEdit control also receives the value through setValueOnly, besides the
				// cell itself.
				if(control instanceof SmartEdit)
					((SmartEdit)control).setValueOnly(value);
				cell.setValue(value);
			}
		}
		parent.setRepaint(true);
		inUpdate = false;
	}

	protected Object getPropertyValue(String propertyName, String arg)
	{
		try
		{
			if (rowObject == null)
				return null;
			// A null arg looks for a getter with no parameters; a non-null arg looks for a getter
			// with one parameter.
			Method[] readMethods = this.methodExists(rowObject.getClass(), propertyName, arg == null ? 0 : 1);
			// When no one-parameter getter exists and arg is empty, this falls back to the
			// no-parameter getter and drops arg. For example, prop "price" with arg "" tries
			// getPrice(x) first and then getPrice().
			if ((readMethods == null || readMethods.length == 0) && arg != null && arg.length() == 0)
			{
				if (rowObject == null)
					return null;
				Method[] m = this.methodExists(rowObject.getClass(), propertyName, 0);
				if (m != null && m.length > 0)
				{
					readMethods = m;
					arg = null;
				}
			}
			return getValue(readMethods, arg);
		}
		catch (Exception e)
		{
			EventLog.logException(e , this , "getPropertyValue(" + propertyName + ")");
			return null;
		}
	}

	/**
	 * Tries the candidate methods in order and returns the first non-null result; when none
	 * returns a value, the result is null.
	 */
	private Object getValue(Method[] readMethods, String arg) throws IllegalAccessException, InvocationTargetException
	{
		Object result = null;
		if (rowObject != null && readMethods != null)
		{
			Object[] args = new Object[arg == null ? 0 : 1];
			for (int i = 0; i < readMethods.length; i++)
			{
				Class[] types = readMethods[i].getParameterTypes();
				if (arg != null && types.length == 1)
				{
					try
					{
						// An overload whose parameter type cannot parse arg, such as int with
						// "abc", is skipped.
						args[0] = convertParameterType(types[0], arg);
					}
					catch (NumberFormatException x)
					{
						continue;
					}
				}
				result = readMethods[i].invoke(rowObject, args);
				if (result != null) return result;
			}
		}
		return result;
	}

	/**
	 * The first letter is upper-cased, so "active" is searched as getActive and then isActive,
	 * among public methods with exactly numParams parameters. The is-form is tried only when no
	 * get-form is found, and the result is null rather than an empty array when nothing matches.
	 */
	private  Method[] methodExists(Class cls, String propName, int numParams)
	{
		propName = propName.substring(0,1).toUpperCase()+propName.substring(1);
		Vector vr = new Vector();
		try
		{
			String methodName = "get"+propName;
			Method[] methods = cls.getMethods();
			for (int i = 0; i < methods.length; i++)
			{
				if (methods[i].getParameterTypes().length == numParams && methods[i].getName().equals(methodName))
					vr.addElement(methods[i]);
			}
			if (vr.isEmpty())
			{
				methodName = "is"+propName; // ok isXXX() can be only declared for booleans
				for (int i = 0; i < methods.length; i++)
				{
					if (methods[i].getParameterTypes().length == numParams && methods[i].getName().equals(methodName))
						vr.addElement(methods[i]);
				}
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e , this , "methodExists(" + cls.getName() + ", " + propName + ", " + numParams + ")");
			vr.removeAllElements();
		}

		Method[] results = null;
		if (vr.size() > 0)
		{
			results = new Method[vr.size()];
			vr.copyInto(results);
		}

		return results;
	}
		
	/**
	 * Parses arg into String, Integer, Long, Float, Double or Boolean, wrapped or primitive; any
	 * other type gives null, and bad numbers throw NumberFormatException for getValue to catch.
	 */
	private Object convertParameterType(Class cls, String value)
	{
		Object result = null;
		if (cls == String.class)
			result = value;
		else if (cls == Integer.class || cls == Integer.TYPE)
			result = new Integer(value);
		else if (cls == Long.class || cls == Long.TYPE)
			result = new Long(value);
		else if (cls == Float.class || cls == Float.TYPE)
			result = new Float(value);
		else if (cls == Double.class || cls == Double.TYPE)
			result = new Double(value);
		else if (cls == Boolean.class || cls == Boolean.TYPE)
			result = new Boolean(value);
		return result;
	}

	protected void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	protected boolean isSelected()
	{
		return isSelected;
	}
	
	protected Validation getValidation()
	{
		return validation;
	}
	
	/**
	 * Uses the server of a Keyed row object and otherwise the grid's server.
	 */
	private ServerImpl getServer()
	{
		ServerImpl server = null;
		if (rowObject != null && rowObject instanceof Keyed)
			server = ((Keyed)rowObject).getServerImpl();
		else
			server = parent.getServerImpl();
		return server;
	}
	
	/**
	 * A default is used only for a non-null value that the checks below mark for replacement. For
	 * example, Integer 0 with the default "5" becomes Integer 5 through ConvertUtils, while
	 * Integer 7 returns null.
	 */
	private Object getDefaultValue(ExtendedPropertyDescriptor propertyDescriptor, Object value)
	{		
		Object newValue = null;
		boolean useDfltVal = false;
		if(value instanceof Integer)
			useDfltVal = value == null || 
			Integer.valueOf(value.toString()).intValue() == 0;			
		else if (value instanceof Long)
			useDfltVal = value == null ||
			Long.valueOf(value.toString()).longValue() == 0;
		else if (value instanceof Float)
			useDfltVal = value == null || 
			Float.valueOf(value.toString()).floatValue() == 0;
		else if (value instanceof Double)
			useDfltVal = value == null ||
			Double.valueOf(value.toString()).doubleValue() == 0;
		else
			useDfltVal = value == null;
		
		if(useDfltVal && propertyDescriptor != null)
		{
			String defaultValue = propertyDescriptor.getDefaultValue();
			if(value != null && value.getClass().equals(MeasuredValue.class)
					&& defaultValue != null)
			{
					try
					{  
						MeasuredValue measuredValue = (MeasuredValue)new MeasuredValueFormat(getServer()).parse(defaultValue);
						newValue = measuredValue;
					}
					catch (Exception e)
					{
						EventLog.logException(e, this, "MeasuredValue format is incorrect");
					}	
			}
			else if(value != null)
				newValue = ConvertUtils.convert(defaultValue, value.getClass());
		}
		
		return newValue;
	}
	
	/**
	 * Restores every cached original color, then empties the cache so the next object's first
	 * colors are captured fresh.
	 */
	private void resetCache()
	{
		Set<Cell> set = origBackColorCache.keySet();
		for (Cell cell : set)
			cell.setBackColor(origBackColorCache.get(cell));
		origBackColorCache.clear();
	}
	
	protected void setVisualFeedBack(Cell cell, int valid)
	{
		// Only the first color seen for a cell is cached, so repeated warnings never overwrite the
		// original color.
		if(!origBackColorCache.containsKey(cell) && cell != null)
			origBackColorCache.put(cell, cell.getBackColor());		
		
		// validation result: 0 valid, 1 warning, 2 error
		switch (valid)
		{
			// Any result other than 0, 1 or 2 leaves the cell's color unchanged.
			case 0:
				cell.setBackColor(origBackColorCache.get(cell));
				break;
			case 1:
				cell.setBackColor(parent.getCellBackColorWarning());
				break;
			case 2:
				cell.setBackColor(parent.getCellBackColorError());
				break;
				
		}
	}
	
	/**
	 * UDA properties are read through a bean built around this row's object; failures are logged
	 * and give null.
	 */
	protected Object readFromObject(ExtendedPropertyDescriptor descriptor)
	{
		Object value = null;

		try
		{
			if (descriptor != null && rowObject != null)
			{
				Object udaBean = rowObject;
				// if its a UDA attribute, build a UDA bean around the object first
				// get UDA from rowObject, NOT MASTER OBJECT CONTROL!
				if (descriptor instanceof UdaPropertyDescriptor)
				{
					udaBean = parent.getExtendedBeanInfo().buildUdaBean(rowObject);
				}
				// now read
				Method method = descriptor.getReadMethod();
				if (method != null)
					value = method.invoke(udaBean, null);
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "readFromObject(): ERROR read " + descriptor.getName()
					+ " property from " + rowObject);
		}
		return value;
	}
	
	/**
	 * Write the given value to the bound object given the descriptor.
	 * @param descriptor - ExtendedPropertyDescriptor
	 * @param value - value to write
	 */
	protected void writeToObject(ExtendedPropertyDescriptor descriptor, Object value)
	{
		try
		{
			if (descriptor != null && rowObject != null)
			{
				Object udaBean = rowObject;
				// if its a UDA attribute, build a UDA bean around the object first
				// check UDA in rowObject, NOT MASTER OBJECT CONTROL!
				if (descriptor instanceof UdaPropertyDescriptor)
				{
					udaBean = parent.getExtendedBeanInfo().buildUdaBean(rowObject);
				}
				// now write
				Method method = descriptor.getWriteMethod();
				if (method != null) 
					{
			    	  // Before the write method is invoked, a non-null value is re-parsed from its
			    	  // text when the setter takes Long or Float, so Integer 5 becomes Long 5L;
			    	  // other parameter types receive the value unchanged, and failures are
			    	  // logged, not thrown.
			    	  if (value != null) {
			    		   Class cls[] = method.getParameterTypes();
			    		   if (cls != null) {
				    		   if (cls[0].getName().equals("java.lang.Long")) {
				    			   value = new Long(value.toString());
		    			  
	    				   } else if (cls[0].getName().equals("java.lang.Float")) {
	    					   value = new Float(value.toString());
	    				   }
			    		   }
			    	   } 
					  method.invoke(udaBean, value);
					}
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "writeToObject(): ERROR write " + value + " to " + rowObject
					+ "'s " + descriptor.getName() + " property.");
		}
	}
}
