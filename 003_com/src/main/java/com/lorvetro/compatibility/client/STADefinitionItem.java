/*
 * Represents one column of an STADefinition, wrapping its data object. Most reads and writes
 * synchronize on the root lock object returned by getRootLockObject, which is this item when it
 * has no parent. Every change is passed up to the parent through markChanged. Renaming checks the
 * name's format and uniqueness among the parent's columns, then rebuilds every index entry that
 * refers to this column at the same position. A positive object definition key links the column to
 * an ATDefinition fetched through the server's definition manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;

import java.util.List;

public class STADefinitionItem extends com.lorvetro.compatibility.client.Keyed implements ILinkObject, java.io.Serializable {
	//private Member Variables
	private DSTADefinitionItem dSTADefinitionItem;
	private STADefinition parent;	  

	/**
	 * Constructor.
	 */
	protected STADefinitionItem(STADefinition parent, DSTADefinitionItem attrcol) {	
		// The server comes from the parent, or is null when there is no parent.
		super(attrcol, (parent != null ? parent.getServer() : null));
		this.parent = parent;
		dSTADefinitionItem = attrcol;
	}
	/**
	 * Constructor.
	 */
	protected STADefinitionItem(STADefinition parent) {
		this(parent, new DSTADefinitionItem());
		// Marks a new item only when its data object is created here.
		markNew();
	}
	private void readObject ( java.io.ObjectInputStream aInputStream )
			throws ClassNotFoundException, java.io.IOException
	{
		aInputStream.defaultReadObject();


	}
	private void writeObject(java.io.ObjectOutputStream aOutputStream )
			throws java.io.IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	/**
	 * Locks on the root parent's lock object, or on this item if it has no parent.
	 */
	protected Keyed getRootLockObject() {
		if(getParent() == null) {
			return this;
		}
		return getParent().getRootLockObject();
	}
	protected Object getInnerData() {
		// Reads and writes are done under the same lock, so they cannot interleave with other code
		// locking the same root.
		synchronized(getRootLockObject()) {
			super.getInnerData();
			return dSTADefinitionItem;
		}
	}
	protected void setInnerData(DSTADefinitionItem data) {
		synchronized(getRootLockObject()) {
			super.setInnerData(data);
			dSTADefinitionItem = data;
		}
	}
	protected void markChanged() {
		super.markChanged();
		if(parent != null) parent.markChanged();
	}
	public String getClassType() {
		// Derived from the runtime class name, so a subclass reports its own name.
		return com.lorvetro.core.utility.Utility.stripClassName(getClass().getName());
	}
	public short getObjectType() {
		return dSTADefinitionItem.getObjectType();

	}
	public STADefinition getParent() {
		return parent;
	}
	public int getTextLength() {
		synchronized(getRootLockObject()) {
			return dSTADefinitionItem.getTextLength();
		}
	}
	public short getDataType() {
		return dSTADefinitionItem.getDataType();
	}
	public boolean isListSupport() {
			return dSTADefinitionItem.isListSupport();
	}
	public void setListSupport(boolean newListSupport) {
		synchronized(getRootLockObject()) {
			boolean old = isListSupport();

			dSTADefinitionItem.setListSupport(newListSupport);
			// The event carries the value read back after the set, not the argument itself.
			firePropertyChange("listSupport", old, isListSupport());
		}
	}
	/**
	 * Setter for name attribute.
	 * @param colName The new name for the STADefinitionItem.
	 */
	public void setName(String colName) {
		// A bad format is logged through EventLog and the method returns without renaming, whereas
		// a name that is already used throws. Rejected examples are "a b", "#x", "" and "9a".
		if( colName.indexOf(' ') != -1
			 || colName.startsWith("#") || colName.length() == 0
			 || Character.isDigit(colName.charAt(0)) )
		{
			IllegalArgumentException ex = new IllegalArgumentException("Invalid column name '"+colName+"'.");
			EventLog.dispatchException(ex,this,"setName");
			return;
		}

		// isDuplicateName returns true when the name is free: either it equals this item's current
		// name ignoring case, or no parent column uses it.
		if(!isDuplicateName(colName)) 
		{
			IllegalArgumentException ex = new IllegalArgumentException("Column name '"+colName+"' already exist.");
			throw ex;
		}

		super.setName(colName);

		// Entries that refer to this column are rebuilt only when a parent exists, since indexes
		// hang off the parent.
		if (parent != null)
			updateSTADefinitionIndexColumn(colName);
   }

	/**
	 * Returns false if another column of the parent already uses the name.
	 **/
	private boolean isDuplicateName(String name)
	{
		STADefinition sta = getParent();
		if (sta != null)
		{
			// Renaming to the current name, even with different case, is allowed and does not
			// clash with itself.
			if (name.equalsIgnoreCase(getName())) return true;

			List columns = sta.getSTADefinitionItemNames();

			for (int i=0; i < columns.size(); i++)
			{
				// Names are compared ignoring case, so "qty" clashes with an existing "QTY".
				if (((String)columns.get(i)).equalsIgnoreCase(name))
					return false;
			}
		}

		return true;
	}

	/**
	 * Update the index for which the column is participating.
	 */
	private void updateSTADefinitionIndexColumn(String columnName)
	{
		 // Requires a parent; setName calls it only when there is one.
		 List indexs = parent.getSTADefinitionIndexs();

		 for (int i=0; i < indexs.size(); i++)
		 {
			STADefinitionIndex index = (STADefinitionIndex)indexs.get(i);
		// Finds this column in the index by name, ignoring case. -1 means the column is not in
		// this index.
		int idx = index.getIndexForSTADefinitionItem(this);

			// Check if the attribute column is participating in the index.
	  	  if (idx != -1)
	  	  {
					// Replace the attribute with the new name.
					index.removeSTADefinitionItemIndexInfo(idx);
					// The new entry looks up the item by its new name and goes back into the same
					// slot, so the index's column order is kept.
					index.addColumnInfo(idx, columnName);
			}
		 }
	}

	public void setObjectType(short newObjectType) {
		synchronized(getRootLockObject()) {
			short old = getObjectType();
			dSTADefinitionItem.setObjectType(newObjectType);
			firePropertyChange("objectType", old, getObjectType());
		} 
	}
	protected void setParent(STADefinition newSTADef) {
		synchronized(getRootLockObject()) {
			parent = newSTADef;
		}
	}
	public void setTextLength(int newTextLength) {
		 synchronized(getRootLockObject()) {
			 int old = getTextLength();
			 dSTADefinitionItem.setTextLength(newTextLength);
			 firePropertyChange("textLength", old, getTextLength());
		 }
	}
	public void setDataType(short newDataType) {
		synchronized(getRootLockObject()) {
			short old = getDataType();
			dSTADefinitionItem.setDataType(newDataType);
			firePropertyChange("dataType", old, getDataType());
		}
	}
	public String toString() {
	    return getName();
	}

	public ATDefinition getObjectDefinition() {
		if(getObjectDefinitionKey() > 0) {
			try {
               // Any exception from the lookup gives null, as does a key of 0 or below.
               return (ATDefinition)this.getServerImpl().getATDefinitionManager().getObject(getObjectDefinitionKey());
			} catch(Exception e) {
				return null;
			}
		}
		return null;
	}
   /**
	* Getter for atDefinitionName.
	* @return The name of the ATDefinition associated with this column.
	*/
   public String getDefinitionName() {
	  synchronized(getRootLockObject()) {
		 // Gives "" when the key is 0 or below, when the definition or its name is null, or when
		 // the lookup throws.
		 if(getObjectDefinitionKey() > 0) {
			try {
			   ATDefinition atdef = (ATDefinition)this.getServerImpl().getATDefinitionManager().getObject(getObjectDefinitionKey());
			   if(atdef == null || atdef.getName() == null) {
				  return "";
			   }
			   return atdef.getName();
			}
			 catch(Exception e) {
				return "";
			}
		 }
		 return "";
	  }
   }

	/**
	* Getter for the object definition key.
	* @return The object definition key.  Could be 0.
	*/
	public long getObjectDefinitionKey() {
		synchronized(getRootLockObject()) {
			return dSTADefinitionItem.getObjectDefinitionKey();
		}
	}
	protected void setObjectDefinitionKey(long aatDefinitionKey) {
		synchronized(getRootLockObject()) {
			dSTADefinitionItem.setObjectDefinitionKey(aatDefinitionKey);
		}
	}
  /**
    * Makes a list of links to ATDefinition
  */
	public void getLinkedObject(List lst) {
		// The definition may be null when no valid key is set or the lookup fails.
		appendLinks(lst, getObjectDefinition());
	}

}
