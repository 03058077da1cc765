/*
 * Supplies the shared data and editor logic behind the item tables. init picks the configuration,
 * input or output descriptors of an activity, and subclasses map a cell to a descriptor and a
 * target through getItemDescriptor and getActivity. Item values are read and written through
 * getItem and setItem, which act only on configuration descriptors. A property editor comes either
 * from the descriptor's own editor class or from the JavaBeans editor registry, found by walking
 * the property type's superclasses, and registry hits are cached per class.
 */
package com.lorvetro.activity.editor;

import com.lorvetro.activity.IActivityConfiguration;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public abstract class ItemTableModel extends AbstractTableModel
{
	protected ItemDescriptor[]			descriptors;
	/**
	 * Recorded by init so that getItem and setItem know which kind of item the rows hold.
	 */
	protected int						descriptorsType;
	/**
	 * Only editors actually found are stored, so a class with no registered editor is looked up
	 * again on every call. One editor instance is shared by all rows of the same class.
	 */
	private   Hashtable<Class, PropertyEditor>	map	=	new Hashtable<Class, PropertyEditor>();
    
	private String formatItem(Object obj)
	{
		if ( obj == null )
			return "<null>";
		else
			return obj.toString();
	}
	
	private String getArgumentInfo(Object arg)
        {return (arg != null) ? arg.getClass().toString() : "null";}

	/**
	 * Input and output descriptor types match no case and yield null.
	 */
	protected Object getItem(IActivityConfiguration target, ItemDescriptor item)
	{
		Object result = null;

		switch(descriptorsType)
		{
			case IActivityConfiguration.CONFIGRATION_ITEM_DESCRIPTOR:		// configuration items
				result = target.getConfigurationItem(item.getName());
				break;
		}

		return result;
	}

	protected abstract ItemDescriptor getItemDescriptor(int rowIndex,
														int columnIndex);

	protected abstract IActivityConfiguration getActivity(int rowIndex,
														  int columnIndex);
	private PropertyEditor getPropertyEditor(Class type)
	{
		PropertyEditor result = map.get(type);

		if(result == null)
		{
			result = PropertyEditorManager.findEditor(type);

			if(result != null)
				map.put(type, result);
		}

		return result;
	}

	protected PropertyEditor getPropertyEditor(int rowIndex, int columnIndex)
	{
		PropertyEditor result =
			getPropertyEditor(getItemDescriptor(rowIndex, columnIndex));
		return result;
	}

	protected PropertyEditor getPropertyEditor(ItemDescriptor item)
	{
		// An explicit editor class is instantiated anew on each call and never cached; if
		// instantiation fails, the error is logged and null is returned.
		Class cls = item.getPropertyEditorClass();
		PropertyEditor result = null;

		if(cls != null)
			try {result = (PropertyEditor)cls.newInstance();}
			catch(Exception e){EventLog.writeError("ItemTableModel: Instantiation exception creating PropertyEditor", this, "getPropertyEditor");}
		else
		{
			// walk up the type hierarchy until an editor is found
			for(Class type=item.getPropertyType();
				type != null && result == null;
				result = getPropertyEditor(type), type = type.getSuperclass())
			{}

			// The loop above tries the property type and then each superclass in turn. For an
			// Integer property with no registered editor, it checks Integer, then Number, then
			// Object. Interfaces and primitives have no superclass, so they get a single lookup
			// before this Object fallback.
			if(result == null)
				result = getPropertyEditor(Object.class);
		}

		return result;
	}

	/**
	 * A cell value needs both a target and a descriptor from the subclass; if either is null, the
	 * cell shows null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object		   result;
		IActivityConfiguration  target = getActivity(rowIndex, columnIndex);
		ItemDescriptor item   = getItemDescriptor(rowIndex, columnIndex);

		result = (target != null && item != null)
			? getItem(target, item) : null;

		return result;
	}

	/**
	 * An unrecognised descriptorsType is still recorded but leaves the descriptors as they were.
	 */
	protected void init(IActivityConfiguration target, int descriptorsType)
	{
        this.descriptorsType = descriptorsType;
		switch (descriptorsType)
		{
			case IActivityConfiguration.CONFIGRATION_ITEM_DESCRIPTOR:
			descriptors = target.configurationDescriptors();
			break;
			case IActivityConfiguration.INPUT_ITEM_DESCRIPTOR:
			descriptors = target.inputDescriptors();
			break;
			case IActivityConfiguration.OUTPUT_ITEM_DESCRIPTOR:
			descriptors = target.outputDescriptors();
			break;
		}
	}

	/**
	 * Any cell with both a target and a descriptor counts as editable here; subclasses narrow this
	 * by column.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		IActivityConfiguration target = getActivity(rowIndex, columnIndex);

		if(target == null)
			return false;

		ItemDescriptor item = getItemDescriptor(rowIndex, columnIndex);

		if(item == null)
			return false;

		return true;
	}

	private boolean isTrue(ItemDescriptor td, String name)
	{
		Object v = td.getValue(name);
		return ((v instanceof Boolean) ? ((Boolean)v).booleanValue() : false);
	}

	/**
	 * Only configuration descriptors are written, and nothing is set for other types; true is
	 * returned on every path.
	 */
	protected boolean setItem(IActivityConfiguration target, ItemDescriptor item, Object value)
	{
	    {
			switch(descriptorsType)
			{
				case IActivityConfiguration.CONFIGRATION_ITEM_DESCRIPTOR:		// configuration items
					target.setConfigurationItem(item.getName(), value);
					break;
			}

		}

		return true;
	}

	public void setValueAt( Object aValue, int rowIndex, int columnIndex )
	{
		if(!isCellEditable( rowIndex, columnIndex) )
			return;

		IActivityConfiguration  target = getActivity(rowIndex, columnIndex);
		ItemDescriptor item   = getItemDescriptor(rowIndex, columnIndex);

		setItem(target, item, aValue);
	}

	/**
	 * A null parent makes JOptionPane fall back to its default frame.
	 */
	protected void showError (Component parent, String err)
	{
		JOptionPane.showMessageDialog(parent, err, "Item Error", JOptionPane.ERROR_MESSAGE);
	}

	protected void showError (String err)
        {showError(null, err);}
}
