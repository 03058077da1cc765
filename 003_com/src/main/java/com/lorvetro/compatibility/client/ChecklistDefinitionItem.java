/*
 * Holds one row of a checklist definition, wrapping a DChecklistDefinitionItem with its name,
 * description, data item name and itemOrder. Most accessors synchronize on getRootLock, which is
 * the parent's root lock object when a parent exists, so a row and its definition share one
 * monitor. Setters fire property changes, and the parent's ChecklistItemSupport uses the itemOrder
 * change to reorder its list.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinitionItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ChecklistDefinitionItem extends AbstractChecklistItem
{
	public static final int MAX_DATANAME = 5;
	
    private DChecklistDefinitionItem dChecklistDefinitionItem;
    
    /**
     * Only this constructor calls markNew. Rows rebuilt from existing data through the other
     * constructor are not flagged as new.
     */
    protected ChecklistDefinitionItem(Categorical parent)
    {
        this(new DChecklistDefinitionItem(), parent);
        markNew();
    }
    
    private void readObject( ObjectInputStream aInputStream )
    	throws ClassNotFoundException, IOException
    {
    	aInputStream.defaultReadObject();
    	initialize(dChecklistDefinitionItem);
    }
    
    /**
     * getInnerData runs before defaultWriteObject so the superclass state is synced into the data
     * object that gets written.
     */
    private void writeObject( ObjectOutputStream aOutputStream )
    	throws IOException
    {
    	getInnerData();
    	aOutputStream.defaultWriteObject();
    }
    
    /**
     * When there is no parent, the item locks on itself.
     */
    public Keyed getRootLock()
    {
        if(getParent() != null)
        {
            return getParent().getRootLockObject();
        }
        else
        {
            return this;
        }
    }

    protected ChecklistDefinitionItem(DChecklistDefinitionItem dChecklistDefinitionItem, Categorical parent)
    {
        super(dChecklistDefinitionItem, parent);
        this.dChecklistDefinitionItem = dChecklistDefinitionItem;
        initialize(dChecklistDefinitionItem);
    }

    public String getClassType()
    {
        return "ChecklistItem";
    }

    protected Object getInnerData()
    {
        synchronized(getRootLock())
        {
            super.getInnerData();
            return dChecklistDefinitionItem;
        }
    }

    protected void setInnerData(DChecklistDefinitionItem innerData)
    {
        synchronized(getRootLock())
        {
            super.setInnerData(innerData);
            if (dChecklistDefinitionItem != null)
            {
            }
            dChecklistDefinitionItem = innerData;
            if (dChecklistDefinitionItem != null)
            {
                initialize(dChecklistDefinitionItem);
            }
        }
    }
    
    private void initialize(DChecklistDefinitionItem innerData)
    {
    }
    
    public String getName()
    {
        return dChecklistDefinitionItem.getName();
    }
    
    /**
     * Reads the same field as getName. The BeanInfo hides "name", which leaves "itemName" as the
     * visible property.
     */
    public String getItemName()
    {
        synchronized(getRootLock())
        {
            return dChecklistDefinitionItem.getName();
        }
    }

    public String getDescription()
    {
        synchronized(getRootLock())
        {
            return dChecklistDefinitionItem.getDescription();
        }
    }
    
    /**
     * A definition row has no check state, so this is always 0.
     */
    public int getCheckState()
    {
        return 0;
    }

    public String getDataItemName()
    {
        synchronized(getRootLock())
        {
            return dChecklistDefinitionItem.getDataItemName();
        }
    }
    
    public int getItemOrder()
    {
        synchronized(getRootLock())
        {
            return dChecklistDefinitionItem.getItemOrder();
        }
    }

    public void setItemName(String value)
    {
        String oldValue = getItemName();
        dChecklistDefinitionItem.setName(value);
        firePropertyChange("itemName", oldValue, getItemName());
    }

    public void setDescription(String value)
    {
        synchronized(getRootLock())
        {
            String oldValue = getDescription();
            dChecklistDefinitionItem.setDescription(value);
            firePropertyChange("description", oldValue, getDescription());
        }
    }
    
    public void setDataItemName(String value)
    {
        synchronized(getRootLock())
        {
            String oldValue = getDataItemName();
            dChecklistDefinitionItem.setDataItemName(value);
            firePropertyChange("dataItemName", oldValue, getDataItemName());
        }
    }

    /**
     * The "itemOrder" event fires while the root lock is held. The parent's propertyChange
     * therefore moves the item under that same lock, unless renumbering is in progress.
     */
    public void setItemOrder(int itemOrder)
    {
        synchronized(getRootLock())
        {
            int oldValue = getItemOrder();
            dChecklistDefinitionItem.setItemOrder(itemOrder);
            firePropertyChange("itemOrder", oldValue, getItemOrder());
        }
    }
}
