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
 * Keeps the application's configuration entries; each entry records an object type and, for
 * instance entries, an object key. Removal only flags an entry, so a removed entry stays in the
 * list and the lookups here skip it unless asked not to.
 */
class ApplicationItemListSupport extends KeyedDependentListSupport implements Serializable
{
	ApplicationItemListSupport(AbstractClient owner, DApplicationItem[] objects)
	{
		super(owner, objects);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Called before default serialization so that the inner data objects are brought up to
		// date with the wrapper list before it is written.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	protected Class getInnerType()
	{
		return DApplicationItem.class;
	}
	/**
	* Creates an ApplicationItem for the specified objectType
	*/
	private ApplicationItem createApplicationItem(short objectType)
	{
		DApplicationItem dItem = new DApplicationItem();
		dItem.setModificationFlag((short) 0);
		dItem.setObjectType(objectType);
		// The new item is wrapped and appended to the list but owner.markChanged() is not called
		// here, unlike removeItem.
		ApplicationItem applicationItem = (ApplicationItem)fromInnerData(dItem);
		super.addObject(applicationItem);
		return applicationItem;
	}

	/**
	* Creates an ApplicationItem for the specified Keyed
	*/
	private ApplicationItem createApplicationItem(Keyed keyed)
	{
		DApplicationItem dItem = new DApplicationItem();
		dItem.setModificationFlag((short) 0);
		if (keyed != null)
		{
			dItem.setName(keyed.getName());
			dItem.setObjectKey(keyed.getKey());
			dItem.setObjectType(DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()));
		}
		ApplicationItem applicationItem = (ApplicationItem)fromInnerData(dItem);
		super.addObject(applicationItem);
		return applicationItem;
	}



	/**
	* If the object referenced by the Keyed is part of the applications configuration, return its ApplicationItem.
	* If the application does not have this object as part of its configuration then add the object to the
	* configuration.
	* @param keyed the Object to add
	*/
	protected ApplicationItem addObject(Keyed keyed)
	{
		// Only entries that are not flagged 3 count as a match here, so adding an object whose
		// entry was removed creates a second entry rather than reviving the flagged one.
		ApplicationItem instanceItem = findApplicationItemByKey(DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()), keyed.getKey(), false);

		if (instanceItem == null)
		{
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
	* If the object MetaClass is part of the applications configuration return it else add the MetaClass to the applications list and return it.
	* @return MetaClass Application
	* @param Meta Class data object type to add
	*/
	protected ApplicationItem addClass(short objectType)
	{
		// Matches on object type among class-level entries (object key zero or less), so the first
		// such entry of that type that is not flagged 3 is returned.
		ApplicationItem classItem = findApplicationItemByClass(objectType, false);				// find current Application Item by klass type

		if (classItem == null)
		{
			DApplicationItem dItem = new DApplicationItem();
			dItem.setModificationFlag((short) 0);
			dItem.setObjectType(objectType);
			classItem = (ApplicationItem)fromInnerData(dItem);
			super.addObject(classItem);
		}
		return classItem;
	}

	/**
	* Remove an ApplicationItem by setting its modification flag
	*/
	protected boolean removeItem(ApplicationItem applicationItem)
	{
		if (applicationItem != null)
		{
			DApplicationItem dApplicationItem = (DApplicationItem)applicationItem.getInnerData();
			// Flag 3 marks the entry as deleted; it remains in the list, and isDeleted and the
			// lookups rely on this value to exclude it.
			dApplicationItem.setModificationFlag((short) 3);
			owner.markChanged();
			// Event 11001 is raised only after the flag is set, so listeners already see the item
			// as deleted.
			owner.fireClientObjectEvent(11001, applicationItem);
			setChanged(true);
			return true;
		}
		else
		{
			return false;
		}
	}
	/** Convert an ApplicationItem to a DApplicationItem */
	protected Object toInnerData(Object target)
	{
		return (DApplicationItem)((ApplicationItem)target).getInnerData();
	}
	/** Convert a DApplicationItem to an ApplicationItem */
	protected Object fromInnerData(Object data)
	{
		ApplicationItem applicationItem = new ApplicationItem(owner, (DApplicationItem)data);
		return (Object)applicationItem;
	}
	/**
	* Lookup an ApplicationItem by objectType and includeDeleted.
	* Returns the Application Item if found, otherwise null.
	*/
	public ApplicationItem findApplicationItemByClass(short objectType, boolean includeDeleted)
	{
		ApplicationItem applicationItem = null;

		// With a null list nothing is found and null is returned.
		if (objects != null)
		{
			for (int i = 0; i < objects.size(); i++)
			{
				ApplicationItem item = (ApplicationItem)objects.get(i);
				DApplicationItem dApplicationItem = (DApplicationItem)item.getInnerData();

				if (dApplicationItem.getObjectType() == objectType && dApplicationItem.getObjectKey() <= 0)
				{
					if (includeDeleted)
					{
						applicationItem = item;
						break;
					}
					else if (!isDeleted(item))
					{
						applicationItem = item;
						break;
					}
				}
			}
		}

		return applicationItem;
	}


	/**
	* Return the ApplicationItem found by objectType and key.
	* Returns null if not found.
	*/
	private ApplicationItem findApplicationItemByKey(short objectType, long key, boolean includeDeleted)
	{

		if (objects != null)
		{
			for (int i = 0; i < objects.size(); i++)
			{
				ApplicationItem applicationItem = (ApplicationItem)objects.get(i);
				DApplicationItem dApplicationItem = (DApplicationItem)applicationItem.getInnerData();

				if (dApplicationItem.getObjectType() == objectType && dApplicationItem.getObjectKey() == key)
				{
					if (includeDeleted)
					{
						return applicationItem;
					}
					else if (!isDeleted(applicationItem))
					{
						return applicationItem;
					}
				}
			}
		}

		return null;
	}
	/*
	*	Consult the Application Item and return true if the application item has been deleted or its pending deletion
	*/
	private boolean isDeleted(ApplicationItem applicationItem)
	{
		// A null entry counts as deleted, so it is left out of getApplicationItems.
		if (applicationItem == null)
		{
			return true;
		}

		DApplicationItem dApplicationItem = (DApplicationItem)applicationItem.getInnerData();
		if (dApplicationItem.getModificationFlag() == 3)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	* Return a new vector of the ApplicationItems that are not deleted
	*/
	protected Vector getApplicationItems()
	{
		Vector rObjects = new Vector();
		// Works on a copy built from getAllObjects; the returned Vector is new, and changing it
		// does not change this list.
		List objects = super.getAllObjects();
		if (objects != null)
		{
			int count = objects.size();
			for (int i = 0; i < count; i++)
			{
				ApplicationItem applicationItem = (ApplicationItem)objects.get(i);
				if (!isDeleted(applicationItem))
				{
					rObjects.add(applicationItem);
				}
			}
		}
		return rObjects;
	}
}
