package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Dependent list of application items, addressed by object type and key.
 */
class ApplicationItemListSupport  extends KeyedDependentListSupport
	implements Serializable
{
	ApplicationItemListSupport(AbstractClient owner, DApplicationItem[] objects)
	{
		super(owner, objects);
	}

	/**
	 * @sharpen.ignore
	 */
	private void readObject(ObjectInputStream aInputStream) 
		throws ClassNotFoundException, IOException
	{
		// Nothing beyond default fields is restored here, so the list relies on the base class for
		// any rebuilt state after deserialization.
		aInputStream.defaultReadObject();
	}

	/**
	 * @sharpen.ignore
	 */
	private void writeObject(ObjectOutputStream aOutputStream) 
		throws IOException
	{
		// ensure innerData is consistent
		getInnerData();
		// getInnerData is called first so the inner array matches the live object list before the
		// default fields are written.
		aOutputStream.defaultWriteObject();
	}


    protected Class getInnerType()
    {
		// Tells the base class which array element type to build when it converts the list back to
		// inner data.
		return DApplicationItem.class;
	}

	private ApplicationItem createApplicationItem(short objectType)
	{
		DApplicationItem dItem = new DApplicationItem();
		// Flag 0 starts the item as unmodified; removeItem later sets 3, which isDeleted treats as
		// deleted.
		dItem.setModificationFlag((short) 0);
		dItem.setObjectType(objectType);
		ApplicationItem applicationItem = (ApplicationItem)fromInnerData(dItem);
        // The item is created and added in one step, so each call appends a new entry even when
        // one of the same type already exists.
        super.addObject(applicationItem);
		return applicationItem;
	}

	private ApplicationItem createApplicationItem(Keyed keyed)
	{
		DApplicationItem dItem = new DApplicationItem();
		dItem.setModificationFlag((short) 0);
        // A null keyed still yields an item with only the modification flag set, and it is still
        // added to the list.
        if (keyed != null) {
            dItem.setName(keyed.getName());
            dItem.setObjectKey(keyed.getKey());
            dItem.setObjectType(DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()));
        }
		ApplicationItem applicationItem = (ApplicationItem)fromInnerData(dItem);
		super.addObject(applicationItem);
		return applicationItem;
	}


	/**
	 * If a system object already exists in the table, it "hooks" to
	 * that object rather than adding a Dependent object.
	 */
    protected ApplicationItem addObject(Keyed keyed)
	{
	   // Deleted entries are skipped in the search, so a deleted item with the same type and key
	   // is never reused; a fresh one is added next to it.
	   ApplicationItem instanceItem = findApplicationItemByKey(DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()), 
	   		keyed.getKey(), false);
	   	if (instanceItem == null) {
			DApplicationItem dItem = new DApplicationItem();
			dItem.setModificationFlag((short) 0);
		    dItem.setObjectKey(keyed.getKey());
		    dItem.setObjectType(DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()));
			instanceItem = (ApplicationItem)fromInnerData(dItem);
		    super.addObject(instanceItem);
	   	}
		return instanceItem;
	}


	/**
	 * If a system object already exists in the table, it "hooks" to
	 * that object rather than adding a Dependent object.
	 */
    protected ApplicationItem addClass(short objectType)
	{
	   // Only class-level items (object key zero or less) of the object type are matched, so the
	   // first non-deleted one is returned.
	   ApplicationItem classItem = findApplicationItemByClass(objectType, false);
	   	if (classItem == null) {
			DApplicationItem dItem = new DApplicationItem();
			dItem.setModificationFlag((short) 0);
		    dItem.setObjectType(objectType);
			classItem = (ApplicationItem)fromInnerData(dItem);
		    super.addObject(classItem);
	   	}
		return classItem;
	}


	/**
	 * Flags the item as deleted instead of removing it from the list.
	 */
	protected boolean removeItem(ApplicationItem applicationItem)
	{
		if (applicationItem != null)
		{
			DApplicationItem dApplicationItem = (DApplicationItem)applicationItem.getInnerData();
			// The item stays in the list with flag 3, so every lookup and listing has to filter
			// through isDeleted.
			dApplicationItem.setModificationFlag((short) 3);
			owner.markChanged();
			// Event 11001 is fired with the removed item after the owner is marked changed, so
			// listeners see the owner already dirty.
			owner.fireClientObjectEvent(11001, 
							applicationItem);
			setChanged(true);
			return true;
		}
		return false;
	}

	/**
	 * NOTE: Must be overridden to deal with additional issues
	 * for most dependent lists!!!
	 */
    protected Object toInnerData(Object target)
    {
		return (DApplicationItem)((ApplicationItem)target).getInnerData();
	}

	/**
	 * NOTE: Must be overridden to deal with additional issues
	 * for most dependent lists!!!
	 */
	protected Object fromInnerData(Object data)
	{
		return new ApplicationItem(owner, (DApplicationItem)data);
	}


	/**
	 * Finds the first item of the given object type, optionally
	 * including items flagged as deleted.
	 */
	public ApplicationItem findApplicationItemByClass(short objectType, 
		boolean includeDeleted)
	{
		ApplicationItem applicationItem = null;
		if (objects != null)
		{
			for (int i = 0; i < objects.size(); i++)
			{
				// Returns on the first match in list order; when includeDeleted is false, a
				// deleted match is passed over and the search goes on.
				ApplicationItem item = (ApplicationItem)objects.get(i);
				DApplicationItem dApplicationItem = 
					(DApplicationItem)item.getInnerData();
				if (dApplicationItem.getObjectType() == objectType
					&& dApplicationItem.getObjectKey() <= 0)
				{
					if (includeDeleted)
						return item;
					else if (!isDeleted(item))
						return item;
				}
			}
		}
		return null;
	}

	/**
	 * Finds the first item of the given object type and key, optionally
	 * including items flagged as deleted.
	 */
	private ApplicationItem findApplicationItemByKey(
		short objectType, long key, boolean includeDeleted)
	{
		if (objects != null)
		{
			for (int i = 0; i < objects.size(); i++)
			{
				ApplicationItem applicationItem = 
					(ApplicationItem)objects.get(i);
				DApplicationItem dApplicationItem = 
					(DApplicationItem)applicationItem.getInnerData();
				if (dApplicationItem.getObjectType() == objectType && 
					dApplicationItem.getObjectKey() == key)
				{
					if (includeDeleted)
						return applicationItem;
					if (!isDeleted(applicationItem))
						return applicationItem;
				}
			}
		}
		return null;
	}


	/**
	 * Single point defining what counts as 'deleted'.
	 */
	private boolean isDeleted(ApplicationItem applicationItem)
	{
		// A null item counts as deleted, so null entries are left out of getApplicationItems.
		if (applicationItem == null)
			return true;
		DApplicationItem dApplicationItem = 
			(DApplicationItem)applicationItem.getInnerData();
		if (dApplicationItem.getModificationFlag() == 3)
			return true;
		else 
			return false;
	}

	/**
	 *  This method pre-filters deleted objects.
	 */
    protected Vector getApplicationItems()
	{
		Vector rObjects = new Vector();
		// The result is a new Vector, so callers that change it do not alter the backing list.
		List objects = super.getAllObjects();
		if (objects != null)
		{
			int count = objects.size();
			for (int i = 0; i < count; i++)
			{
				ApplicationItem applicationItem = (ApplicationItem)objects.get(i);
				if (!isDeleted(applicationItem))
					rObjects.add(applicationItem);
			}
		}
		return rObjects;
	}

}
