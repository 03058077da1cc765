package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinitionItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Use to hold an item in a list.
 * 
 * 
 */
public class ChecklistDefinitionItem extends AbstractChecklistItem { 
        
    public static final int MAX_DATANAME = 5;
    private DChecklistDefinitionItem dChecklistDefinitionItem;

    /**
     * Creates a brand new ChecklistItem (isNew()==true) 
     * and specifies its parent Object. 
     * 
     * @param parent		the parent of the new list item.
     */
    protected ChecklistDefinitionItem(Categorical parent) {
    	// A fresh data object is created for every new item, so new items never share inner data.
    	this(new DChecklistDefinitionItem(), parent);
        markNew();
    }
    
    /**
     * This method is called during default deserialization. 
     * 
     * @param aInputStream the evaluated serialization stream.
     * @throws ClassNotFoundException  if the class of a serialized object cannot be found.
     * @throws IOException  if reading from the stream fails.
     */
    private void readObject(ObjectInputStream aInputStream) 
            throws ClassNotFoundException, IOException {
        
    	aInputStream.defaultReadObject();
    	// The helper has to run again after deserialization, because the constructor does not run
    	// for a deserialized object.
    	initialize(dChecklistDefinitionItem);
    }
    
    /** This method is called during default serialization. */
    private void writeObject(ObjectOutputStream aOutputStream) 
        throws IOException {
    	
        // The getter is called before writing for its side effects: it takes the root lock and
        // lets the superclass refresh its own state before the fields are written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

	/**
	 * All items under one parent lock on the parent's root lock object, so edits to any item
	 * serialize against the whole tree. An item with no parent locks on itself.
	 */
	public Keyed getRootLock() {
		if (getParent() != null) {
			return getParent().getRootLockObject();
		}
		return this;
	}
    
    protected ChecklistDefinitionItem(
    		DChecklistDefinitionItem dChecklistDefinitionItem, Categorical parent) {
        
    	super(dChecklistDefinitionItem, parent);
        this.dChecklistDefinitionItem = dChecklistDefinitionItem;
        initialize(dChecklistDefinitionItem);
    }

    /**
	 * Returns the className as a string.
	 * 
	 * @return the className.
	 */
	public String getClassType() {
		return "ChecklistItem";
	}
    
    protected Object getInnerData() {
    	// The superclass getter is called under the same lock so that its work finishes before the
    	// field is returned.
    	synchronized(getRootLock()) {
    		super.getInnerData();
    		return dChecklistDefinitionItem;
    	}

    }

    protected void setInnerData(DChecklistDefinitionItem data) {
        synchronized(getRootLock()) {
        	super.setInnerData(data);
        	this.dChecklistDefinitionItem = data;
        	// A null data object is still stored, but the helper is skipped. Later getters will
        	// then throw on the null field.
        	if (dChecklistDefinitionItem != null) {
        		initialize(dChecklistDefinitionItem);
        	}
        }
    }
    
    private void initialize(DChecklistDefinitionItem dChecklistDefinitionItem) {
        
    }

    /**
	 * Gets the item's name. Redundant, this returns the same thing as getItemName().
	 * @return the name of this item.
	 */
	public String getName(){
		// This reads the field without the root lock, unlike getItemName.
		return dChecklistDefinitionItem.getName();
	}
	
    /**
     * Get the name of the item.
     * 
     * @return The name of the item.
     */
    public String getItemName() {
        synchronized(getRootLock()) {
            return dChecklistDefinitionItem.getName();
        }
    }

    /** 
     * Get the description of the item.
     *
     * @return The description of the item.
     */
     public String getDescription() {
        synchronized(getRootLock()) {
        	return dChecklistDefinitionItem.getDescription();
        }
     }
     
     /** Override unneeded getter. */
     public int getCheckState() {
    	 // A definition has no check state, so this always returns 0.
    	 return 0;
     }
     
    /**
     * Get the dataName of the item.
     * 
     * @return The dataName of the item.
     */
    public String getDataItemName() {
        synchronized(getRootLock()) {
            return dChecklistDefinitionItem.getDataItemName();
        }
    }

    /**
     * Get the itemOrder of the item.
     * 
     * @return The itemOrder of the item.
     */
    public int getItemOrder() {
        synchronized(getRootLock()) {
            return dChecklistDefinitionItem.getItemOrder();
        }
    }

    /** 
	 * Set the name of the item.
     *
     * @param value The new item name.
     */
    public void setItemName(String value) {
        // The old and new values are read through the getter, so the change event carries before
        // and after values taken from the data object itself.
        String oldValue = getItemName();
        	dChecklistDefinitionItem.setName(value);
        firePropertyChange("itemName", oldValue, getItemName());
    }

    /** 
     * Set the description of the item.
     *
     * @param value The new item description.
     */
     public void setDescription(String value) {
        synchronized(getRootLock()) {
        	String oldValue = this.getDescription();
        	dChecklistDefinitionItem.setDescription(value);
        	firePropertyChange("description", oldValue, this.getDescription());
        }
     }
 
    /**
     * Set the dataName of the item.
     *
     * @param value The new item dataName.
     */
    public void setDataItemName(String value) {
        synchronized(getRootLock()) {
            String oldValue = getDataItemName();
            dChecklistDefinitionItem.setDataItemName(value);
            firePropertyChange("dataItemName", oldValue, getDataItemName());
        }
    }

    /**
     * Set the itemOrder of the item.
     *
     * @param itemOrder The new item itemOrder.
     */
    public void setItemOrder(int itemOrder) {
        synchronized(getRootLock()) {
            int oldValue = getItemOrder();
            dChecklistDefinitionItem.setItemOrder(itemOrder);
            firePropertyChange("itemOrder", oldValue, getItemOrder());
        }
    }
}
