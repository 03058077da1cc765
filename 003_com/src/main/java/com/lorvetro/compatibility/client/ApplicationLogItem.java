/*
 * Wraps one DApplicationLogItem record as a client object whose child log items live in a
 * transient list support built from the record's nested array. Callers reach children by name or
 * by a "/" separated path, and can collect the keys of enabled descendants or every descendant.
 * Edits reach the owner chain through markChanged. areAllParentsEnabled and areAllParentsSelected
 * climb the parent chain through the server's application log item manager while the parent type
 * is "222". Any use of the child list needs initialize to have run first, which the constructors
 * do and readObject redoes after deserialization.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 *  A log item of an application; log items can be nested and
 *  addressed by a "/" delimited path.
 */
public class  ApplicationLogItem
    extends Dependent
    implements IBoundObject, 
    IApplicationLogItemSupport, ILinkObject
{

    /**
     * The same record handed to the superclass; accessors here read and write it directly, and
     * getInnerData refreshes its child array before returning it.
     */
    private DApplicationLogItem dApplicationLogItem;
    /**
     * Plain stored value; nothing in this class computes or reads it.
     */
    private String fullPath;

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    protected ApplicationLogItem(AbstractClient owner, DApplicationLogItem dApplicationLogItem)
    {
        // A null owner yields a null server; the delegated constructor already calls initialize,
        // so the second call below finds the list support set and does nothing.
        this(dApplicationLogItem, (owner != null ? owner.getServer() : null));
		setOwner((Keyed) owner);
        initialize();
    }

    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException
    {
        // The record must be restored before initialize, because the transient list support is
        // rebuilt from its child array.
        aInputStream.defaultReadObject();
        initialize();
        // Add item to cache
        ServerImpl.getDefaultServer().getApplicationLogItemManager().addObjectToCache(this);
    }

    /**
     * @sharpen.ignore
     */
    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException
    {
        // Ensure innerData is consistent
        getInnerData();
        // The list support is transient, so children reach the stream only through the array that
        // getInnerData has just copied into the record.
        aOutputStream.defaultWriteObject();
    }

    /**
     * This is a "back pointer" to the parent.
     */
    private Keyed owner;

    public Keyed getOwner() {
        return owner;
    }
    
    protected void setOwner(Keyed owner)
    {
        this.owner = owner;
    }

    /**
     * Creates a new item, marked as new.
     */
    protected ApplicationLogItem(Server server)
    {
        this(new DApplicationLogItem(), server);
        // Only this constructor marks the item as new; the others wrap records that already exist.
        markNew();
    }
    
    public ApplicationLogItem(DApplicationLogItem dApplicationLogItem, Server server)
    {
        super(dApplicationLogItem, server);
        this.dApplicationLogItem = dApplicationLogItem;
        initialize();
    }

    protected ApplicationLogItem(DApplicationLogItem dApplicationLogItem, Categorical parent)
    {
        super(dApplicationLogItem, parent);
        this.dApplicationLogItem = dApplicationLogItem;
        initialize();
    }
   
    /**
     * Returns the class name
     */
    public String getClassType()
    {
        return "ApplicationLogItem";
    }
    
	/**
	 * The superclass runs first, then the record's child array is replaced with the list support's
	 * current data, so added or removed children are included.
	 */
	public Object getInnerData()
	{
        // Call super
        super.getInnerData();
            
        // Setup data
        dApplicationLogItem.setDApplicationLogItems((DApplicationLogItem[])
                    applicationLogItemListSupport.getInnerData());
        return dApplicationLogItem;
    }

    /**
     * Unsaved items with a key of zero or less are equal only to themselves; saved items compare
     * by key, so two wrappers of key 42 are equal.
     */
    public boolean equals(Object obj)
    {
        boolean result = false;

        if (obj instanceof ApplicationLogItem)
        {
            // If key is <= 0, rely on instance
            if (dApplicationLogItem.getKey() <= 0)
                result = (this == (ApplicationLogItem)obj);
            else result = (dApplicationLogItem.getKey() == ((ApplicationLogItem)obj).getKey());
        }
        
        return result;
    }

    private void initialize()
    {
        initApplicationLogItemSupport();
    }

    private transient ApplicationLogItemListSupport applicationLogItemListSupport;
 
   private void initApplicationLogItemSupport()
    {
        // The null check makes repeated calls harmless, which the owner constructor relies on.
        if (applicationLogItemListSupport == null)
            applicationLogItemListSupport = new ApplicationLogItemListSupport(this, 
                dApplicationLogItem.getDApplicationLogItems());
    }



    public boolean isLogEnabled() {
        return dApplicationLogItem.isLogEnabled();
    }

    public void setLogEnabled(boolean inlogEnabled) {
        boolean oldValue = dApplicationLogItem.isLogEnabled();
        dApplicationLogItem.setLogEnabled(inlogEnabled);
        // Listeners receive the change under the property name "logLevel" with the old and new
        // flag.
        firePropertyChange("logLevel", oldValue, inlogEnabled);
    }

    
    /**
     *	Returns the key for the Application with which this ApplicationLogItem is associated
     */
    public long getApplicationKey()
    {
        return dApplicationLogItem.getApplicationKey();
    }
    
    /**
     *	Returns the key for the parent of the ApplicationLogItem
     */
    public long getParentKey()
    {
        return dApplicationLogItem.getParentKey();
    }
 
    /**
     *	Returns the parent type of the ApplicationLogItem
     */
    public String getParentType()
    {
        return dApplicationLogItem.getParentType();
    }

    /**
     *	Adds a new ApplicationLogItem to this container.
    *  editor.Order = 500
    */
    public synchronized ApplicationLogItem addApplicationLogItem(String propertyName)
    {
        // Do data edits and throw exceptions here
        applicationLogItemListSupport.checkUnique(propertyName);

        // The name is checked against existing children before the list support creates the child
        // with this item as its owner.
        ApplicationLogItem property = applicationLogItemListSupport.addApplicationLogItem(propertyName, 
            this);
        return property;
    }

    protected Object fromInnerData(Object data)
    {
        // Passing this as owner makes the child's markChanged and removals propagate to this item.
        ApplicationLogItem property = new ApplicationLogItem(this, 
            (DApplicationLogItem)data);
        return property;
    }

    /**
     *	Return all (non deleted) application log items associated with the
     *  the ApplicationLogItem.
    *  editor.Order = 500
    */
    public synchronized Vector getApplicationLogItems()
    {
       return applicationLogItemListSupport.getApplicationLogItems();
    }


    /**
     *	Remove a collection ApplicationLogItem.
    *  editor.Order = 500
    */
    public synchronized void removeApplicationLogItem(ApplicationLogItem property)
    {
        applicationLogItemListSupport.removeObject(property);

        // Removal also marks the owner changed, so the parent record is saved with the new child
        // set.
        if (owner != null) owner.markChanged();
    }

    protected void markChanged()
    {
        super.markChanged();
        // Each ApplicationLogItem owner repeats this step, so a change climbs the whole owner
        // chain.
        if (owner != null) owner.markChanged();
    }

    public static String DELIMITER = "/";
    /**
     * A name without "/" is matched among direct non-deleted children; otherwise it is resolved as
     * a path. Blank names throw IllegalArgumentException, and a missing child throws too, so a
     * non-null result is normal.
     */
    public ApplicationLogItem getApplicationLogItem(String name) {
		ApplicationLogItem applicationLogItem = null;
		if(name == null || name.trim().isEmpty()) {
			String msg = "ApplicationLogItem name cannot be null.";
			throw new IllegalArgumentException(msg);
		} else if(!name.contains(DELIMITER)) {
			applicationLogItem = checkForChild(getApplicationLogItems(), name);
		} else {
			applicationLogItem = checkForNestedChild(this, name);
		}
		return applicationLogItem;
	}

	private static ApplicationLogItem checkForNestedChild(IApplicationLogItemSupport appLogItem, String name) {
		ApplicationLogItem childApplicationLogItem = null;
		// String.split drops trailing empty strings, so "a/" resolves like "a", and a name such as
		// "/" yields no tokens and returns null.
		String[] allTokens = name.split(DELIMITER);
		int tokenCount = allTokens.length;
		IApplicationLogItemSupport currentApplicationLogItem = appLogItem;
		for(int count = 0; count < tokenCount; count++) {
			String childName = allTokens[count];
			// Each segment is searched among the children of the previous match, so "a/b" finds
			// child "a", then its child "b"; a missing segment throws.
			childApplicationLogItem = checkForChild(currentApplicationLogItem.getApplicationLogItems(), childName);
			currentApplicationLogItem = childApplicationLogItem;
		}
		return childApplicationLogItem;
	}

	private static ApplicationLogItem checkForChild(Vector<ApplicationLogItem> applicationLogItemObjectsVector,
			String childName) {
		ApplicationLogItem childApplicationLogItem = null;
		if(applicationLogItemObjectsVector != null && !applicationLogItemObjectsVector.isEmpty()) {
			ListIterator<ApplicationLogItem> iter = applicationLogItemObjectsVector.listIterator();
			ApplicationLogItem currentApplicationLogItem;
			while (iter.hasNext()) {
		 		currentApplicationLogItem = iter.next();
		 		// Null entries are skipped and the first child with an equal name wins.
		 		if(currentApplicationLogItem != null && currentApplicationLogItem.getName().equals(childName)) {
		 			childApplicationLogItem = currentApplicationLogItem;
		 			break;
		 		}
		 	}
		}
		if(childApplicationLogItem == null) {
			String msg = "A child ApplicationLogItem named " + childName + " does not exist.";
			throw new IllegalArgumentException(msg);
		}
		return childApplicationLogItem;
	}
    
 
	@SuppressWarnings("unchecked")
	public synchronized Vector getEnabledApplicationLogItems(ApplicationLogItem appLogItem,
			Vector enabledApplicationLogItems) {
		// Only the argument's subtree is walked, not this item's own; a null vector starts a new
		// one.
		if(enabledApplicationLogItems == null) {
			enabledApplicationLogItems = new Vector();
		}
		if(appLogItem.isLogEnabled()) {
			long key = appLogItem.getKey();
			// The long key is boxed to Long for both the check and the add, so a repeated key is
			// stored once.
			if(!enabledApplicationLogItems.contains(key)) {
				enabledApplicationLogItems.add(appLogItem.getKey());
			}
			// A disabled item stops the descent: with root 5 enabled, child 6 disabled and
			// grandchild 7 enabled, the result is [5].
			Vector childApplicationLogItems = appLogItem.getApplicationLogItems();
			if(childApplicationLogItems != null && !childApplicationLogItems.isEmpty()) {
				for(int count = 0; count < childApplicationLogItems.size(); count++) {
					ApplicationLogItem childApplicationLogItem = (ApplicationLogItem) childApplicationLogItems.get(count);
					getEnabledApplicationLogItems(childApplicationLogItem, enabledApplicationLogItems);
				}
			}
		}
		return enabledApplicationLogItems;
	}
	
	@SuppressWarnings("unchecked")
	public synchronized Vector getAllApplicationLogItems() {
		Vector applicationLogItemsVector = new Vector();
		getChildApplicationLogItems(this, applicationLogItemsVector);
		return applicationLogItemsVector;
	}

	@SuppressWarnings("unchecked")
	private synchronized Vector getChildApplicationLogItems(ApplicationLogItem applicationLogItem, Vector allItems) {
		Vector childApplicationLogItems = applicationLogItem.getApplicationLogItems();
		if(childApplicationLogItems != null && !childApplicationLogItems.isEmpty()) {
			// Each level's children are added before any is descended into, so root children A and
			// B with grandchildren A1 and B1 give [A, B, A1, B1]; this item itself is not
			// included.
			allItems.addAll(childApplicationLogItems);
			Iterator childApplicationLogItemsIter = childApplicationLogItems.iterator();
			while(childApplicationLogItemsIter.hasNext()){
				Object obj = childApplicationLogItemsIter.next();
				if(obj != null && obj instanceof ApplicationLogItem) {
					ApplicationLogItem childApplicationLogItem = (ApplicationLogItem) obj;
					getChildApplicationLogItems(childApplicationLogItem, allItems);
				}
			}
		}
		return allItems;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return dApplicationLogItem.getName();
	}

	public long getObjectKey() {
		return dApplicationLogItem.getKey();
	}

	public Keyed getReferencedObject() {
		// The unsynchronized check skips locking once the object is loaded; the synchronized
		// method checks again before loading it.
		if(referencedObject == null) {
			return _getReferencedObject();
		} else {
			return referencedObject;
		}
	}
	
	private synchronized Keyed _getReferencedObject() {
		if(referencedObject == null) {
			try {
				// Looks up object type 222 by this item's own key.
				referencedObject = getServerImpl()
		        .getObjectManager((short) 222).
		        getObject(this.getObjectKey());
			} catch (MESException e) {
				// On failure the field stays null, so the method returns null and the next call
				// tries again.
				EventLog.logException(e, this, "getReferencedObject(TYPE_APPLICATION_LOG_ITEM,"+this.getObjectKey()+")");
			}
		}
		return referencedObject;
	}
	
	private Keyed referencedObject;

	public synchronized boolean areAllParentsEnabled() {
		boolean allParentsEnabled = false;
		allParentsEnabled = areAllParentsEnabled(this);
		return allParentsEnabled;
	}

	private synchronized boolean areAllParentsEnabled(ApplicationLogItem applicationLogItem) {
		boolean enabled = false;
		if(applicationLogItem != null) {
			// The item itself counts, so a disabled item returns false before any parent is read.
			enabled = applicationLogItem.isLogEnabled();
			if(!enabled) {
				return false;
			}
			String parentType = applicationLogItem.getParentType();
			long parentKey = applicationLogItem.getParentKey();
			// 222 is the object type of an application log item
			while(enabled && parentType != null &&	
					parentType.equals(String.valueOf(222))) {
				try {
					short pType = Short.parseShort(parentType);
					if(pType == 222) {
						// A local, so the walk leaves this item's owner as it was.
						Keyed owner = getServerImpl().getApplicationLogItemManager().getApplicationLogItem(parentKey);
						if(owner != null && owner instanceof ApplicationLogItem) {
							ApplicationLogItem ownerApplicationLogItem 
									= (ApplicationLogItem) owner;
							parentType = ownerApplicationLogItem.getParentType();
							parentKey = ownerApplicationLogItem.getParentKey();
							// The recursive call checks the parent and its own ancestors; a null
							// lookup or a result that is not an ApplicationLogItem ends the walk
							// with the current value.
							enabled = areAllParentsEnabled(ownerApplicationLogItem);
						} else {
							parentType = null;
						}
					} else {
						return enabled;
					}
				} catch (MESException e) {
					// A parent that cannot be looked up counts as not enabled, which ends the loop.
					e.printStackTrace();
					enabled = false;
				}
			}
		}
		return enabled;
	}

	public synchronized  boolean areAllParentsSelected() {
		boolean allParentsSelected = false;
		allParentsSelected = areAllParentsSelected(this);
		return allParentsSelected;
	}

	/**
	 * Held only on this object, not in the record, and starts true.
	 */
	private boolean selected = true;
	
	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	
	/**
	 * Mirrors areAllParentsEnabled with the selected flag: a failed parent lookup yields false,
	 * and a parent type other than "222" ends the walk.
	 */
	private synchronized  boolean areAllParentsSelected(ApplicationLogItem applicationLogItem) {
		boolean selected = false;
		if(applicationLogItem != null) {
			selected = applicationLogItem.isSelected();
			String parentType = applicationLogItem.getParentType();
			long parentKey = applicationLogItem.getParentKey();
			while(selected && parentType != null &&	
					parentType.equals(String.valueOf(222))) {
				try {
					short pType = Short.parseShort(parentType);
					if(pType == 222) {
						Keyed owner = getServerImpl().getApplicationLogItemManager().getApplicationLogItem(parentKey);
						if(owner != null && owner instanceof ApplicationLogItem) {
							ApplicationLogItem ownerApplicationLogItem 
									= (ApplicationLogItem) owner;
							parentType = ownerApplicationLogItem.getParentType();
							parentKey = ownerApplicationLogItem.getParentKey();
							selected = areAllParentsSelected(ownerApplicationLogItem);
						} else {
							parentType = null;
						}
					} else {
						return selected;
					}
				} catch (MESException e) {
					e.printStackTrace();
					selected = false;
				}
			}
		}
		return selected;
	}
	

    /**
	 *	ILinkObject API
	 */
    public void getLinkedObject(List result)
    {
        // Only direct non-deleted children are passed on, not deeper descendants.
        appendLinks(result, getApplicationLogItems());
    }

    public void setName(String name) {
        getOwner();

        super.setName(name);
    }

    public void checkUnique(String name) {
        // Guarded because the transient list support is null until initialize runs.
        if (applicationLogItemListSupport != null)
            applicationLogItemListSupport.checkUnique(name);
    }

}
