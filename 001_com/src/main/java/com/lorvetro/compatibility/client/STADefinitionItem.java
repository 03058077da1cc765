package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * One column of an STA definition. Most of its access is synchronized on the root lock shared with
 * the parent.
 */
public class STADefinitionItem extends Keyed implements ILinkObject, Serializable 
{
	private DSTADefinitionItem dSTADefinitionItem;
	private STADefinition parent;
protected STADefinitionItem( STADefinition parent, DSTADefinitionItem dSTADefinitionItem) 
{
	// A null parent leaves the server null, and the item then locks on itself.
	super(dSTADefinitionItem, (parent!=null?parent.getServer():null));

	this.parent = parent;
	this.dSTADefinitionItem = dSTADefinitionItem;
}
protected STADefinitionItem(STADefinition parent) 
{
	this(parent, new DSTADefinitionItem());
	markNew();
}
/**
 * @param inputStream java.io.ObjectInputStream
 */
private void readObject(ObjectInputStream inputStream) throws ClassNotFoundException, IOException
{
	inputStream.defaultReadObject();
}
/**
 * @param outputStream java.io.ObjectOutputStream
 */
private void writeObject(ObjectOutputStream outputStream) throws IOException
{
	getInnerData();
	outputStream.defaultWriteObject();
}
/**
 * Returns the object to synchronize on: the parent's root lock, or this item if it has no parent.
 */
protected Keyed getRootLockObject() 
{
	// Walks up to the parent's root lock so every item of one definition synchronizes on the same
	// object.
	if (getParent() == null)
	{
		return this;
	}
	return getParent().getRootLockObject();
}
protected Object getInnerData() {

	synchronized(getRootLockObject())
	{
		super.getInnerData();
		return dSTADefinitionItem;
	}
}
protected void setInnerData(DSTADefinitionItem dSTADefinitionItem) {

	synchronized(getRootLockObject())
	{
		super.setInnerData(dSTADefinitionItem);
		this.dSTADefinitionItem = dSTADefinitionItem;
	}
}
protected void markChanged() 
{
	super.markChanged();
	if(parent != null)
	{
		parent.markChanged();
	}
}
public String getClassType() 
{
	return com.lorvetro.core.utility.Utility.stripClassName(getClass().getName());
}
/**
 * @return short
 */
public short getObjectType() {
	return dSTADefinitionItem.getObjectType();
}
public STADefinition getParent() {
	return this.parent;
}
/**
 * @return int
 */
public int getTextLength() {
	
	synchronized(getRootLockObject())
	{
		return dSTADefinitionItem.getTextLength();
	}
}
/**
 * @return short
 */
public short getDataType() 
{
	return dSTADefinitionItem.getDataType();
}
/**
 * @return boolean
 */
public boolean isListSupport()
{
	return dSTADefinitionItem.isListSupport();
}
/**
 * @param value boolean
 */
public void setListSupport(boolean value) 
{
	synchronized(getRootLockObject())
	{
		boolean oldValue = isListSupport();
		dSTADefinitionItem.setListSupport(value);
		firePropertyChange("listSupport", oldValue, isListSupport());
	}
}
/**
 * @param name java.lang.String
 */
public void setName(String name) 
{
	// An invalid name is only logged; the method returns without throwing or renaming. A null name
	// throws a NullPointerException here.
	if ((name.indexOf(' ') != -1)
		|| (name.startsWith("#"))
		|| (name.length() == 0)
		|| (Character.isDigit(name.charAt(0))))
	{		
		IllegalArgumentException ex = new IllegalArgumentException("Invalid column name '" + name + "'.");
		com.lorvetro.core.eventlog.EventLog.dispatchException(ex, this, "setName");
		return;
	}
	
	// isDuplicateName returns true when the name is free, so false means it is already taken.
	if (!isDuplicateName(name))
	{
		throw new IllegalArgumentException("Column name '" + name + "' already exist.");
	}
	
	super.setName(name);
	// The rename happens first, so every index that holds this column re-adds it under the new
	// name.
	if (parent != null)
	{
		updateSTADefinitionIndexColumn(name);
	}
}
/**
 * Returns true if the name may be used, i.e. it is this item's current name
 * or no other column of the parent has it.
 */
private boolean isDuplicateName(String name)
{
	STADefinition sta = getParent();

	if (sta != null)
	{
		// If this is the original name, it's ok.
		if (name.equalsIgnoreCase(getName()))
		{
			return true;
		}

		// Make sure it's unique.
		List columns = sta.getSTADefinitionItemNames();

		for(int i = 0; i < columns.size(); i++)
		{
			if(((String)columns.get(i)).equalsIgnoreCase(name))
			{
				return false;
			}
		}

	}

	// Without a parent, any name is accepted.
	return true;
}
/**
 * Re-adds this column under its new name in every index that uses it.
 * @param columnName java.lang.String
 */
private void updateSTADefinitionIndexColumn(String columnName) 
{
	// The parent must be set, otherwise this throws a NullPointerException.
	List indexes = parent.getSTADefinitionIndexs();
	for(int i=0; i<indexes.size(); i++)
	{
		STADefinitionIndex index = (STADefinitionIndex)indexes.get(i); 
		int idx = index.getIndexForSTADefinitionItem(this);
		if(idx != -1)
		{
			// The column is removed and re-added at the same position, idx, so the order of the
			// index is kept.
			index.removeSTADefinitionItemIndexInfo(idx);
			index.addColumnInfo(idx, columnName);
		}
	}
}
/**
 * @param objectType short
 */
public void setObjectType(short objectType) 
{
	synchronized(getRootLockObject())
	{
		short oldValue = getObjectType();
		dSTADefinitionItem.setObjectType(objectType);
		firePropertyChange("objectType", oldValue, getObjectType());
	}
}
protected void setParent(STADefinition parent) 
{
	synchronized(getRootLockObject())
	{
		this.parent = parent;
	}
}
/**
 * @param textLength int
 */
public void setTextLength(int textLength) 
{
	synchronized(getRootLockObject())
	{
		int oldValue = getTextLength();
		dSTADefinitionItem.setTextLength(textLength);
		firePropertyChange("textLength", oldValue, getTextLength());
	}
}
/**
 * @param dataType short
 */
public void setDataType(short dataType) 
{
	synchronized(getRootLockObject())
	{
		short oldValue = getDataType();
		dSTADefinitionItem.setDataType(dataType);
		firePropertyChange("dataType", oldValue, getDataType());
	}
}
/**
 * @return java.lang.String
 */
public String toString() 
{
	return getName();
}
/**
 * Code to return the object definition
 */
public UTDefinition getObjectDefinition()
{
    UTDefinition atdef = null;
    
	// Only positive keys are looked up; 0 or a negative key returns null.
	if (getObjectDefinitionKey() > 0L)
	{
	    try
	    {
	        // Any lookup failure gives null rather than an exception.
	        atdef = (UTDefinition) getServerImpl().getATDefinitionManager().getObject(getObjectDefinitionKey());
	    }
	    catch (Exception e)
	    {
	        // Bad key - ignore it
	    }
	}

	return atdef;
}
/**
 * Get the corresponding definition name of this item
 */
public String getDefinitionName()
{
    synchronized (getRootLockObject())
    {
        UTDefinition atdef;
		// Returns an empty string when there is no key, the lookup fails or the definition has no
		// name.
		String defName = "";

		if (getObjectDefinitionKey() > 0L)
		{
		    try
		    {
		        atdef = (UTDefinition) getServerImpl().getATDefinitionManager().getObject(getObjectDefinitionKey());
		        if ((atdef != null) && (atdef.getName() != null))
		        {
		            defName = atdef.getName();
		        }
		    }
		    catch (Exception e)
		    {
		        // Bad key - ignore it
		    }
		}
		
        return defName;
    }
}
/**
 * Get the corresponding series/definition key/pk of this item
 */
public long getObjectDefinitionKey()
{
    synchronized (getRootLockObject())
    {
        return dSTADefinitionItem.getObjectDefinitionKey();
    }
}
/**
 * Set corresponding definition/key/pk
 */
protected void setObjectDefinitionKey(long definitionKey)
{
    synchronized (getRootLockObject())
    {
        dSTADefinitionItem.setObjectDefinitionKey(definitionKey);
    }
}
/**
 * @param result - the list of objects.
 */
public void getLinkedObject(List result) 
{
	appendLinks(result, getObjectDefinition());
}
}
