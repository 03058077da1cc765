package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractClassItem;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Provides the necessary tools to support a part class type of collection of
 * ClassItem.
 * 
 * 
 * @see ClassItem
 */
class ClassItemSupport extends InnerListSupport implements Serializable
{
	/**
	 * Default ClassItemSupport constructor.
	 * 
	 * @param owner
	 *            The AbstractClient to which this list support is attached.
	 * @param objects
	 *            The initial array of DAbstractClassItem objects.
	 */
	ClassItemSupport(AbstractClient owner, DAbstractClassItem[] objects)
	{
		super(owner, objects);
	}

	/**
	 * Handles custom deserialization.
	 * 
	 * @param aInputStream
	 *            The stream from which the data is read.
	 * @throws ClassNotFoundException
	 *             if an unknown class is serialized.
	 * @throws IOException
	 *             if there is a reading error.
	 */
	private void readObject(java.io.ObjectInputStream aInputStream)
			throws ClassNotFoundException, java.io.IOException
	{
		aInputStream.defaultReadObject();
	}

	/**
	 * Handles custom serialization needs.
	 * 
	 * @param aOutputStream
	 *            output stream to which serialized data is written
	 * @throws IOException
	 *             exception thrown is IO problem occurs.
	 */

	private void writeObject(java.io.ObjectOutputStream aOutputStream)
			throws java.io.IOException
	{
		// Calls getInnerData before writing so the base class can pack client objects into data
		// objects before the default fields are written.
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Returns the class type of the data objects of this support set. All data
	 * objects of this type would be DAbstractClassItem class.
	 * 
	 * @return The class corresponding to the DAbstractClassItem class.
	 */
	protected Class getInnerType()
	{
		return DAbstractClassItem.class;
	}

	/**
	 * Packages the ClassItem object as a data object ( DAbstractClassItem ). If
	 * the given ClassItem object is not a valid ClassItem object, then an
	 * an exception is thrown.
	 * 
	 * @param target
	 *            The ClassItem object to be packaged.
	 * @return A wrapped data object of type DAbstractClassItem.
	 */
	protected Object toInnerData(Object target)
	{
		return ((ClassItem) target).getInnerData();
	}

	/**
	 * Wraps a DAbstractClassItem data object in a ClassItem client
	 * object and returns that object.
	 * 
	 * @param data
	 *            The DAbstractClassItem data object to be wrapped.
	 * @return A ClassItem client object.
	 */
	protected Object fromInnerData(Object data)
	{
		// Every wrapper made here gets its linked object at once, which may be a server fetch by
		// key.
		ClassItem cItem = new ClassItem((DAbstractClassItem) data);
		populateItemObject(cItem);
		return cItem;
	}

	/**
	 * The ClassItemSupport list will remove all objects that are marked as
	 * REMOVED. Otherwise, the objects that do remain need to be reset to a
	 * regular status because the new and changed indications have been handled
	 * on the server end and need to be reset to normal state.
	 * 
	 * @param event
	 *            The event to be processed.
	 */
	public void objectSaved(KeyedStatusEvent event)
	{
		// The base class handles the save first; afterwards items flagged 3 are dropped and all
		// others are reset to flag 1.
		super.objectSaved(event);
		List objects = super.getAllObjects();
		if ((objects == null) || (objects.size() <= 0))
		{
			return;
		}
		int count = objects.size();
		// The loop runs backward so removing an item does not shift the indexes of items not yet
		// visited.
		for (int i = count - 1; i >= 0; i--)
		{
			ClassItem cItem = (ClassItem) objects.get(i);
			if (isDeleted(cItem))
			{
				objects.remove(cItem);
			}
			else
			{
				cItem.getInnerData()
						.setModificationFlag((short) 1);
			}
		}
		return;
	}

	/**
	 * Extract the ids of the ClassItem sets.
	 * 
	 * @return Vector of Long object values.
	 */
	protected Vector extractObjectKeys()
	{
		long[] keys = null;
		Vector keyList = new Vector();
		List objects = super.getAllObjects();
		if (objects != null)
		{
			int count = objects.size();
			for (int i = 0; i < count; i++)
			{
				ClassItem cItem = (ClassItem) objects.get(i);
				if (!isDeleted(cItem))
				{
					keyList.add(new Long(cItem.getInnerData().getObjectKey()));
				}
			}
		}
		return keyList;
	}

	/**
	 * Extract the names of the ClassItem sets.
	 * 
	 * @return Vector of String object values.
	 */
	protected Vector extractObjectNames()
	{
		Vector names = new Vector();
		List objects = super.getAllObjects();
		if (objects != null)
		{
			int count = objects.size();
			for (int i = 0; i < count; i++)
			{
				ClassItem cItem = (ClassItem) objects.get(i);
				if (!isDeleted(cItem) && cItem.getItemObject() != null)
				{
					// Items with no linked object are skipped.
					names.add(((Keyed) cItem.getItemObject()).getName());
				}
			}
		}
		return names;
	}

	/**
	 * Extract the linked objects of the ClassItem sets.
	 * 
	 * @return Vector of linked objects.
	 */
	protected Vector extractObjects()
	{
		Vector rObjects = new Vector();
		List objects = super.getAllObjects();
		if (objects != null)
		{
			int count = objects.size();
			for (int i = 0; i < count; i++)
			{
				ClassItem cItem = (ClassItem) objects.get(i);
				if (!isDeleted(cItem))
				{
					rObjects.add((Keyed) cItem.getItemObject());
				}
			}
		}
		return rObjects;
	}
	
	/**
	 * Add an object of the type of the list option by key
	 *
	 * @param objectKey
	 */
	protected ClassItem addObject( long objectKey )
	{
		return addObject( (Keyed) fetchObject( objectKey ) );
	}

	/**
	 * Add an object of the type of the list option by Keyed
	 *
	 * @param keyed 
	 */
	protected ClassItem addObject( Keyed keyed )
	{
		return addObject( keyed, new DAbstractClassItem() );
	}

	/**
	 * Add an object of the type of the list option by Keyed
	 *
	 * @param keyed 
	 */
	protected ClassItem addObject( Keyed keyed, DAbstractClassItem item )
	{
		// A key already present and not deleted makes the add fail with null rather than make a
		// duplicate.
		ClassItem cItem = findObjectByObjectKey( keyed.getKey(), false );
		if ( cItem != null )
		{
			return null;
		}

		// New items start with flag 0, while saved ones are reset to 1 and removed ones are set to
		// 3.
		item.setModificationFlag( (short) 0 );
		// The owner must be Keyed, because its key becomes the parent key of the new item.
		item.setParentKey( ( ( Keyed ) owner ).getKey() );
		item.setObjectKey( keyed.getKey() );
		cItem = ( ClassItem ) fromInnerData( item );
		cItem.setItemObject( keyed );

		super.addObject( cItem );
		owner.markChanged();
		owner.fireClientObjectEvent( 11000, cItem );
		setChanged( true );
		return cItem;
	}

	/**
	 * Find a ClassItem by the linked objects name.
	 * 
	 * @param objectName
	 * @param includeDeleted
	 *            Whether or not to consider deleted objects as found.
	 * @return The ClassItem encapsulating the given objectName.
	 */
	protected ClassItem findObjectByObjectName(String objectName, boolean includeDeleted)
	{
		// This reads the inherited objects field directly, not getAllObjects as the extract
		// methods do.
		if ((objects == null) || (objectName == null))
		{
			return null;
		}

		for (int i = 0; i < objects.size(); i++)
		{
			ClassItem temp = (ClassItem) objects.get(i);
			Object item = temp.getItemObject();
			if (item != null && objectName.equals(((Keyed) item).getName()))
			{
				if (includeDeleted == true)
				{
					return (temp);
				}
				else if (!isDeleted(temp))
				{
					return (temp);
				}
			}
		}
		return null;
	}

	/**
	 * Find a ClassItem by the linked part objects number and revision.
	 * 
	 * @param partNumber
	 * @param partRevision
	 * @param includeDeleted
	 *            Whether or not to consider deleted objects as found.
	 * @return The ClassItem encapsulating the given objectName.
	 */
	protected ClassItem findPart(String partNumber, String partRevision,
			boolean includeDeleted)
	{
		if ((objects == null) || (partNumber == null))
		{
			return null;
		}

		for (int i = 0; i < objects.size(); i++)
		{
			ClassItem temp = (ClassItem) objects.get(i);
			Object item = temp.getItemObject();
			if ( item instanceof Part )
			{
				// A null partRevision throws here once a part number matches.
				if (item != null && partNumber.equals(((Part) item).getPartNumber()) && partRevision.equals( ((Part) item).getPartRevision() ) )
				{
					if (includeDeleted == true)
					{
						return (temp);
					}
					else if (!isDeleted(temp))
					{
						return (temp);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Find a ClassItem by the key of the linked object
	 * 
	 * @param objectKey
	 * @param includeDeleted 
     * @return The ClassItem encapsulating the given objectName.
	 */
	protected ClassItem findObjectByObjectKey(long objectKey, boolean includeDeleted)
	{
		if (objects == null)
		{
			return null;
		}
		for (int i = 0; i < objects.size(); i++)
		{
			ClassItem temp = (ClassItem) objects.get(i);
			if (temp.getInnerData().getObjectKey() == objectKey)
			{
				if (includeDeleted == true)
				{
					return (temp);
				}
				else if (!isDeleted(temp))
				{
					return (temp);
				}
			}
		}
		return null;
	}

	/**
	 * Query to see whether the given object is going to be deleted on save.
	 * 
	 * @param cItem
	 *            The object to check.
	 * @return true If the object's modification flag has been set to DELETED.
	 */
	protected boolean isDeleted(ClassItem cItem)
	{
		// A null item counts as deleted, so the extract methods skip it and _removeItem is never
		// reached with it.
		boolean isDeleted = false;
		if (cItem != null)
		{
			if (cItem.getInnerData().getModificationFlag() == 3)
			{
				isDeleted = true;
			}
		}
		else
		{
			isDeleted = true;
		}
		return isDeleted;
	}

	/**
	 * Fetch an extra object to assist in presenting a ClassItem. This method of fetch is used to retrieve information from the server that does not have a bean counterpart, but have a Keyed only counterpart. 
	 *
	 * @param objectClass
	 * @param objectKey
	 * @return The Keyed object. ( no client models available )
	 */
	protected Object fetchObject( Class objectClass, long objectKey )
	{
		Object obj = null;

		try
		{
			// Any fetch failure is logged and gives null, so callers must handle a missing object.
			obj = owner._getObject( objectClass, objectKey );
		}
		catch ( Exception e )
		{
			EventLog.dispatchException( e, this, "fetchObject()" );
		}

		return obj;
	}

	/**
	 * Fetch an extra object to assist in presenting a ClassItem. 
	 *
	 * @param objectKey
	 * @return The bean object. ( client model available )
	 */
	protected Object fetchObject( long objectKey )
	{
		Object obj = null;

		// Keys of zero or below are never fetched and give null.
		if ( objectKey > 0 )
		{
			// Part is the fallback class; only carrier, equipment and work center class owners map
			// to other types.
			Class objectClass = Part.class;
			if ( owner instanceof CarrierClass )
			{
				objectClass = Carrier.class;
			}
			else if ( owner instanceof EquipmentClass )
			{
				objectClass = Equipment.class;
			}
			else if ( owner instanceof WorkCenterClass )
			{
				objectClass = WorkCenter.class;
			}

			obj = fetchObject( objectClass, objectKey );
		}

		return obj;
	}
	
	/**
	 * Populate a ClassItem's client object if it has none yet.
	 * 
	 * @param cItem
	 *            The ClassItem object to popuate.
	 */
	protected void populateItemObject(ClassItem cItem)
	{
		if (cItem.getItemObject() == null)
		{
			Object obj = fetchObject( cItem.getInnerData().getObjectKey() );
			if (obj != null)
			{
				cItem.setItemObject(obj);
			}
		}

		return;

	}

	/**
	 * Populate all ClassItems with client objects.
	 */
	protected void populateAllItemObjects()
	{
		List objects = super.getAllObjects();
		if (objects != null)
		{
			int count = objects.size();
			for (int i = 0; i < count; i++)
			{
				populateItemObject((ClassItem) objects.get(i));
			}
		}
		return;
	}

	/**
	 * Remove an item from the list.
	 * 
	 * @param item
	 */
	protected boolean _removeItem(ClassItem item)
	{
		if (item != null)
		{
			// Removal only flags the item with 3; it stays in the list until objectSaved drops it
			// after a save.
			item.getInnerData().setModificationFlag( (short) 3 );
			owner.markChanged();
			owner.fireClientObjectEvent( 11001, item );
			setChanged(true);
			return true;
		}
		return false;
	}

	/**
	 * Remove an object from the list by object key.
	 *
	 * @param objectKey 
	 * @return True if removal was successful.
	 */
	protected boolean removeObject( long objectKey )
	{
		return _removeItem( findObjectByObjectKey( objectKey, false ) );
	}

	/**
	 * Remove an object from the list by name.
	 *
	 * @param objectName
	 * @return True if removal was successful.
	 */
	protected boolean removeObject( String objectName )
	{
		return _removeItem( findObjectByObjectName( objectName, false ) );
	}

	/**
	 * Remove an object from the list by part number/revision
	 *
	 * @param partNumber
	 * @param partRevision
	 * @return True if removal was successful.
	 */
	protected boolean removePart( String partNumber, String partRevision )
	{
		return _removeItem( findPart( partNumber, partRevision, false ) );
	}

	/**
	 * Remove an object by Keyed
	 * @param keyed 
	 */
	protected void removeObject( Keyed keyed )
	{
		removeObject( keyed.getKey() );
	}

	/**
	 * Remove all objects from list
	 *
	 */
	protected void removeAllObjects()
	{
		if ( objects != null )
		{
			// The owner is marked changed even when the list is empty; each item then marks it
			// again through _removeItem.
			owner.markChanged();
			setChanged( true );
			for ( int i = 0; i < objects.size(); i++ )
			{
				// Items already flagged are flagged again, so each one fires its own remove event.
				_removeItem( (ClassItem) objects.get( i ) );
			}
		}
	}
	
}
