package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DChecklistInstanceItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Use to hold an item in a list.
 * 
 * 
 */
public class ChecklistItem extends Dependent implements IBoundObject {  
        
    public static final int MAX_DATANAME = 5;
    private DChecklistInstanceItem dChecklistInstanceItem;
    
    /**
     * Creates a ChecklistItem for the given data item
     * and specifies its parent Object. 
     * 
     * @param dChecklistInstanceItem	the specific data item this represents.
     * @param parent					the parent of the new list item.
     */
    protected ChecklistItem(
    		DChecklistInstanceItem dChecklistInstanceItem, Categorical parent) {
        
    	super(dChecklistInstanceItem, parent);
        this.dChecklistInstanceItem = dChecklistInstanceItem;
        initialize(dChecklistInstanceItem);
    }
    
    /**
     * This method is called during default deserialization. 
     */
    private void readObject(ObjectInputStream aInputStream) 
            throws ClassNotFoundException, IOException {
        
    	aInputStream.defaultReadObject();
    	// The constructor does not run on deserialization, so the helper is called again here.
    	initialize(dChecklistInstanceItem);
    }
    
    /** This method is called during default serialization. */
    private void writeObject(ObjectOutputStream aOutputStream) 
        throws IOException {
    	
        // Same order as in ChecklistDefinitionItem: the locked getter runs first, then default
        // serialization writes the fields.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    /**
	 * Returns the className as a string.
	 * 
	 * @return the className.
	 */
	public String getClassType() {
		return "ChecklistItem";
	}
	
    /**
     * Locking on the parent's root lock object makes all items under one root share a monitor. A
     * parentless item locks on itself.
     */
    private Keyed getRootLock() {
    	if (getParent() == null) {
    		return this;
    	}
    	return getParent().getRootLockObject();
    }

    protected Object getInnerData() {
    	synchronized(getRootLock()) {
    		super.getInnerData();
    		return dChecklistInstanceItem;
    	}

    }

    protected void setInnerData(DChecklistInstanceItem data) {
        synchronized(getRootLock()) {
        	super.setInnerData(data);
        	this.dChecklistInstanceItem = data;
        	// Listeners get a refresh event only when non-null data was installed. A null
        	// assignment is silent.
        	if (dChecklistInstanceItem != null) {
        		initialize(dChecklistInstanceItem);
        		// Notify listeners that the data has been refreshed.
        		fireRefreshed();
        	}
        }
    }
    
    private void initialize(DChecklistInstanceItem dChecklistInstanceItem) {
        
    }

    /**
     * Get the name of the item.
     * 
     * @return The name of the item.
     */
    public String getItemName() {
        synchronized(getRootLock()) {
            return dChecklistInstanceItem.getName();
        }
    }

    /** 
     * Get the description of the item.
     *
     * @return The description of the item.
     */
     public String getDescription() {
        synchronized(getRootLock()) {
        	return dChecklistInstanceItem.getDescription();
        }
     }
     
    /**
     * Get the checkstate of an item. See interface for available states.
     * 
     * @return The state of the item.
     */
    public int getCheckState() {
        synchronized(getRootLock()) {
            return dChecklistInstanceItem.getCheckState();
        }
    }

    /**
     * Get the comment of an item.
     * 
     * @return The comment of the item.
     */
    public String getComment() {
        synchronized(getRootLock()) {
            return dChecklistInstanceItem.getComment();
        }
    }
      
    /**
     * Get the dataName of the item.
     * 
     * @return The dataName of the item.
     */
    public String getDataItemName() {
        synchronized(getRootLock()) {
            return dChecklistInstanceItem.getDataItemName();
        }
    }

    /**
     * Get the data for this item.
     *
     * @return the item data as a vector
     */
    public Vector getData() {
    	synchronized(getRootLock()) {
    		// A null data array gives an empty Vector, so callers never see null. Each call
    		// returns a new Vector that callers may modify.
    		if (dChecklistInstanceItem.getData() != null) {
    			List<String> data = Arrays.asList(dChecklistInstanceItem.getData());
    			return new Vector(data);
    		}
    		return new Vector();
    	}
    }

    /**
     * Set the check state for an item. See interface for available states.
     *
     * @param value The new state.
     */
    public void setCheckState(int value) {
        synchronized(getRootLock()) {
        	int oldValue = getCheckState();
        	dChecklistInstanceItem.setCheckState(value);
        	firePropertyChange("checkState", oldValue, getCheckState());
        }
    }

    /**
     * Set the comment for an item.
     *
     * @param value The new comment.
     */
    public void setComment(String value) {
        synchronized(getRootLock()) {
            String oldValue = getComment();
            dChecklistInstanceItem.setComment(value);
            firePropertyChange("comment", oldValue, getComment());
        }
    }
    
    /**
     * Set the value for an instance item.
     *
     * @param values the new data values; ignored if null.
     */
    public void setData(Vector values) {
        synchronized(getRootLock()) {
            // The old value is a copy, so the change event compares two separate Vectors even when
            // nothing changed.
            Vector oldValue = getData();
            if (values != null){
            	// If the Vector is empty, toArray returns the zero-length array it was given, so
            	// the stored data is an empty array.
            	dChecklistInstanceItem.setData((String[])values.toArray(new String[0]));
            }
            firePropertyChange("data", oldValue, getData());
        }
    }
    
}
