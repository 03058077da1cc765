/*
 * Wraps an array of DApplicationLogItem records as ApplicationLogItem objects for an owning
 * AbstractClient and keeps them in the inherited list. fromInnerData builds each wrapper, and
 * toInnerData unwraps it again. Adding an item resets its modification flag to 0 and links it to a
 * Keyed owner. Removing an item does not drop it from the list; it sets the flag to 3, which
 * isDeleted, the key lookup and getApplicationLogItems treat as deleted. The two name checks throw
 * IllegalArgumentException when a name repeats.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;

import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ApplicationLogItemListSupport extends KeyedDependentListSupport 
	implements Serializable
{
	//-------------------------------------------------------------------
	ApplicationLogItemListSupport( AbstractClient owner, DApplicationLogItem[] objects )
	{
		super(owner, objects);
	}
	
	//-------------------------------------------------------------------
	private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException
	{
		aInputStream.defaultReadObject();
	}
     
	//-------------------------------------------------------------------
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
	{
		// getInnerData is invoked only for its effect before the default field write; its return
		// value is discarded.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
				
	//-------------------------------------------------------------------
	protected Class getInnerType()
	{
		return DApplicationLogItem.class;
	}
	
	//-------------------------------------------------------------------
	protected Object toInnerData( Object target )
	{
		// The cast means every held object must be an ApplicationLogItem.
		return ((ApplicationLogItem)target).getInnerData();
	}
	
	//-------------------------------------------------------------------
	protected Object fromInnerData( Object data )
	{
		ApplicationLogItem applicationLogItem = null;
		// Null or any other type yields null rather than an exception, so callers must check the
		// result.
		if ((data != null) && (data instanceof DApplicationLogItem)) {
			DApplicationLogItem dApplicationLogItem = (DApplicationLogItem)data;
			applicationLogItem = new ApplicationLogItem(this.owner, dApplicationLogItem);
		}
		return applicationLogItem;
	}
		
	//-------------------------------------------------------------------
	private ApplicationLogItem createApplicationLogItem( String name )
	{
		DApplicationLogItem dApplicationLogItem = new DApplicationLogItem();
		dApplicationLogItem.setModificationFlag((short) 0);
		dApplicationLogItem.setName(name);
		// The new record has no key set, and the wrapper is added without any duplicate-name
		// check.
		ApplicationLogItem applicationLogItem = (ApplicationLogItem)fromInnerData(dApplicationLogItem);
		super.addObject(applicationLogItem);
		return applicationLogItem;
	}
	
	//-------------------------------------------------------------------
	public ApplicationLogItem addApplicationLogItem( String name, Keyed owner )
	{
		DApplicationLogItem dApplicationLogItem = new DApplicationLogItem();
		// With a null name the record keeps whatever name DApplicationLogItem starts with, and
		// that name then goes through the duplicate check in the overload.
		if (name != null)
			dApplicationLogItem.setName(name);
		ApplicationLogItem property = null;
		Object appLogItemObject = fromInnerData(dApplicationLogItem);
		if ((appLogItemObject != null) && (appLogItemObject instanceof ApplicationLogItem)) {
			property = (ApplicationLogItem)appLogItemObject;
			addApplicationLogItem(property, owner);
		}
		return property;			 
	}

	//-------------------------------------------------------------------
	public ApplicationLogItem addApplicationLogItem( ApplicationLogItem property, Keyed owner )
	{
		// The scan covers every entry in objects, including ones flagged 3, so a removed item's
		// name still blocks reuse; a null name on the new item throws NullPointerException here.
		if (objects != null) {
			ListIterator iter = objects.listIterator();
			String propertyName = property.getName();
			while (iter.hasNext()) {
				ApplicationLogItem current = (ApplicationLogItem)iter.next();
				if (propertyName.equals(current.getName())) {
					String msg = "Cannot create a duplicate ApplicationLogItem named " + propertyName + ".";
					throw new IllegalArgumentException(msg);
				}
			}
		}
		DApplicationLogItem dApplicationLogItem = (DApplicationLogItem)property.getInnerData();
		// The flag is reset before the item joins the list, so a reused item that was flagged 3
		// becomes visible again.
		dApplicationLogItem.setModificationFlag((short) 0);
		super.addObject(property);
		// Owner's key and type are copied only when an owner is given.
		if (owner != null) {
			dApplicationLogItem.setParentKey(owner.getKey());
			dApplicationLogItem.setParentType(owner.getClassType());
		}
		// Only an ApplicationLogItem owner passes down its application key; other Keyed owners
		// give just parent key and type.
		if (owner instanceof ApplicationLogItem)
			dApplicationLogItem.setApplicationKey(((ApplicationLogItem)owner).getApplicationKey());
		if (owner != null)
			owner.markChanged();
		// setOwner runs even when owner is null.
		property.setOwner(owner);
		return property;
	}
	
	//---------------------------------------------------------
	private boolean isDeleted(ApplicationLogItem applicationLogItem)
	{
		if (applicationLogItem == null)
			return true;
		DApplicationLogItem dApplicationLogItem 
			= (DApplicationLogItem)applicationLogItem.getInnerData();
		// Flag 3 is the value removeApplicationLogItem writes, so a removed item counts as deleted
		// here.
		if (dApplicationLogItem.getModificationFlag() == 3)
			return true;
		else
			return false;
	}
	
	//-------------------------------------------------------------------
	private ApplicationLogItem findApplicationLogItemByKey(long key, boolean includeDeleted)
	{
		if (objects != null) {
			for (int i = 0; i < objects.size(); i++) {
				ApplicationLogItem applicationLogItem = (ApplicationLogItem)objects.get(i);
				DApplicationLogItem dApplicationLogItem = (DApplicationLogItem)applicationLogItem.getInnerData();
				// The first entry with a matching key wins, unless it is skipped: with
				// includeDeleted false, entries with keys 7 (flag 3) and 7 (flag 0) return the
				// second one.
				if (dApplicationLogItem.getKey() == key) {
					if (includeDeleted)
						return applicationLogItem;
					else if (!isDeleted(applicationLogItem)) {
						return applicationLogItem;
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	//---------------------------------------------------------
	protected ApplicationLogItem addObject(Keyed keyed)
	{
		// Returns the live item with this key if there is one; otherwise it creates a bare record
		// carrying only the key and flag 0, so repeated calls for key 42 yield one entry.
		ApplicationLogItem instanceItem = findApplicationLogItemByKey(keyed.getKey(), false);
		if (instanceItem == null) {
			DApplicationLogItem dItem = new DApplicationLogItem();
			dItem.setModificationFlag((short) 0);
			// The new entry holds the object's key as its own, which the lookup above matches.
			dItem.setKey(keyed.getKey());
			instanceItem = (ApplicationLogItem)fromInnerData(dItem);
			super.addObject(instanceItem);
		}
		return instanceItem;
	}
	
	//---------------------------------------------------------
	protected Vector getApplicationLogItems()
	{
		Vector rObjects = new Vector();
		List objects = super.getAllObjects();
		if (objects != null) {
			int count = objects.size();
			for (int i = 0; i < count; i++) {
				ApplicationLogItem applicationLogItem = (ApplicationLogItem)objects.get(i);
				// Entries flagged 3 are left out, so the returned Vector only holds live items and
				// is empty when there are none.
				if (!isDeleted(applicationLogItem)) 
					rObjects.add(applicationLogItem);
			}
			return rObjects;
		}
		else
			return rObjects;
	}
	
	//-------------------------------------------------------------------
	protected boolean removeApplicationLogItem( ApplicationLogItem applicationLogItem )
	{
		if (applicationLogItem != null) {
			DApplicationLogItem dApplicationLogItem = (DApplicationLogItem)applicationLogItem.getInnerData();
			// The item stays in the list and in the serialized data; only its flag changes, and
			// the owner and this list are both marked changed.
			dApplicationLogItem.setModificationFlag((short) 3);
			owner.markChanged();
			owner.fireClientObjectEvent(11001, applicationLogItem);
			setChanged(true);
			return true;
		}
		else
			return false;
	}
	
	//-------------------------------------------------------------------
	public void checkUnique( String name )
	{
		List objects = super.getAllObjects();
		if (objects != null) {
			ListIterator iter = objects.listIterator();
			while (iter.hasNext()) {
				ApplicationLogItem current = (ApplicationLogItem)iter.next();
				// Unlike checkAllNamesAreUnique, this compares a candidate name against the
				// existing entries; a null name throws NullPointerException.
				if (name.equals(current.getName())) {
					String msg = "Cannot create a duplicate ApplicationLogItem named " + name + ".";
					throw new IllegalArgumentException(msg);
				}
			}
		}
	}
	
	//-------------------------------------------------------------------------
	public void checkAllNamesAreUnique()
	{
		List objects = super.getAllObjects();
		if (objects != null) {
			ListIterator iter = objects.listIterator();
			Vector names = new Vector();
			while (iter.hasNext()) {
				ApplicationLogItem current = (ApplicationLogItem)iter.next();
				String currentName = current.getName();
				// Vector.contains uses equals, so two null names also count as duplicates; the
				// first repeat found in list order is reported.
				if (names.contains(currentName)) {
					String msg = "Cannot create duplicate ApplicationLogItem named " + currentName + ".";
					throw new IllegalArgumentException(msg);
				}
				names.add(currentName);
			}
		}
	}

}
