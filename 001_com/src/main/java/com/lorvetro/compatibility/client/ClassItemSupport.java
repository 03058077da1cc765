package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractClassItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Supporting inner list class for Class objects that contain both a part and
 * an Abstract Class Item
 * 
 * 
 */
class ClassItemSupport extends InnerListSupport implements Serializable {
	
    /**
     * This method is called during default deserialization. 
     */
    private void readObject(ObjectInputStream aInputStream) 
            throws ClassNotFoundException, IOException {
        
    	aInputStream.defaultReadObject();
    }
    
    /** This method is called during default serialization. */
    private void writeObject(ObjectOutputStream aOutputStream) 
        throws IOException {
    	
        // The locked getter runs before default serialization, as in the item classes.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
	
   /**
	 * Creates a ClassItemSupport list.
	 * 
	 * @param owner
	 *            the parent of this list.
	 * @param objects
     *            an array of inner data objects that this list will encapsulate into 
     *            whatever client level objects it takes to represent them.
	 */
	ClassItemSupport(AbstractClient owner, DAbstractClassItem[] objects) {
		super(owner, objects);
	}

	/** {@inheritDoc} */
	protected Class getInnerType() {
		return DAbstractClassItem.class;
	}

	/** {@inheritDoc} */
	protected Object toInnerData(Object target) {
		return ((ClassItem)target).getInnerData(); 
	}
	
	/** {@inheritDoc} */
	protected Object fromInnerData(Object data) {
		ClassItem cItem = new ClassItem((DAbstractClassItem)data);
		populateItemObject(cItem);
		return cItem;
	}

	/**
	 * Overridden so that we can go through the local list, drop the items
	 * marked as deleted and reset the modification flag of the remaining ones.
	 * 
	 * @param event
	 */
	public void objectSaved(KeyedStatusEvent event) {
		// The superclass handles the save first. Then this pass drops the deleted items and resets
		// the rest to flag 1.
		super.objectSaved(event);
		List objects = super.getAllObjects();
		if (objects != null && objects.size() > 0) {
			int count = objects.size();

			// The loop runs backwards so that removing an element does not shift the indexes still
			// to be visited.
			for (int i = count-1; i >= 0; i--) {
				ClassItem cItem = (ClassItem) objects.get(i);
				if (isDeleted(cItem)) {
					// remove(Object) drops the first equal element, which is this item as long as
					// equality is not overridden to match others.
					objects.remove(cItem);
				} else {
					cItem.getInnerData().setModificationFlag((short) 1);
				}
			}
		}
	}
	
	/**
	 * Builds and returns a Vector of Objects that represents the keys (long)
	 * of the ClassItems in the list. The keys of the ClassItems correspond to
	 * the object keys of the Abstract Class Item objects, not the keys of the
	 * objects that are related to the Abstract Class Item objects.
	 * 
	 * @return the vector containing the keys of the ClassItems.
	 */
	protected Vector extractObjectKeys() {
		long[] keys = null;
		Vector keyList = new Vector();

		List objects = super.getAllObjects();
		if (objects != null) {
			int count = objects.size();

			for (int i = 0; i < count; i++) {
				ClassItem cItem = (ClassItem) objects.get(i);
				if (!isDeleted(cItem)) {
					// Items flagged 3 (deleted) are left out, so only live entries go to the keys.
					keyList.add(new Long(cItem.getInnerData().getObjectKey()));
				}
			}
			return keyList;
		}

		return keyList;
	}

	/**
	 * Builds and returns a Vector of Objects that represents the names (String)
	 * of the Keyed objects in the list.
	 * 
	 * @return the vector containing the Keyed object names.
	 */
	protected Vector extractObjectNames() {
		Vector names = new Vector();

		List objects = super.getAllObjects();
		if (objects != null) {
			int count = objects.size();

			for (int i = 0; i < count; i++) {
				ClassItem cItem = (ClassItem) objects.get(i);
				if(!isDeleted(cItem) && cItem.getItemObject() != null){
					// Items whose related object was never fetched are skipped, because
					// getItemObject is then null.
					names.add(((Keyed) cItem.getItemObject()).getName());
				}
			}
			return names;
		}
		return names;
	}

	/**
	 * Builds and returns a Vector of Keyed objects.
	 * 
	 * @return the vector containing the Keyed objects.
	 */
	protected Vector extractObjects() {
		Vector rObjects = new Vector();

		List objects = super.getAllObjects();
		if (objects != null) {
			int count = objects.size();

			for (int i = 0; i < count; i++) {
				ClassItem cItem = (ClassItem) objects.get(i);
				if(!isDeleted(cItem)){
					rObjects.add((Keyed) cItem.getItemObject());
				}
			}
			return rObjects;
		}
		return rObjects;
	}
	
	/**
	 * Adds a class item to the list based on the object key of the related object.
	 * 
	 * @param objectKey the object key of the related item.
	 * @return the newly added ClassItem object.
	 */
	protected ClassItem addObject(long objectKey){
		// If fetching fails, fetchObject returns null and the next call throws a
		// NullPointerException on keyed.getKey().
		return addObject((Keyed)fetchObject(objectKey));
	}
	
	/**
	 * Adds a class item to the list based on  the related object.
	 * 
	 * @param keyed the keyed object that will be related to the class obj.
	 * @return the newly added class item object.
	 */
	protected ClassItem addObject(Keyed keyed) {
		return addObject(keyed, new DAbstractClassItem());
	}

	/**
	 * Adds a class item to the list based on  the related object.
	 * 
	 * @param keyed the keyed object that will be related to the class obj.
	 * @param item the inner data object for the new class item.
	 * @return the newly added class item object, or null if already present.
	 */
	protected ClassItem addObject(Keyed keyed, DAbstractClassItem item ) {
		// Duplicates are checked by related-object key among non-deleted items only. A key whose
		// earlier item is flagged deleted can therefore be added again as a second entry.
		ClassItem cItem = findObjectByObjectKey(keyed.getKey(), false);
		if(cItem != null) {
			// duplicate..return null.
			return null;
		}
		// New items start with flag 0. They get flag 1 after the next save in objectSaved, and
		// flag 3 means deleted.
		item.setModificationFlag((short) 0);
		item.setParentKey(((Keyed)owner).getKey());
		item.setObjectKey(keyed.getKey());
		// fromInnerData may fetch the related object from the server, but the next line sets it to
		// the given keyed object anyway.
		cItem = (ClassItem) fromInnerData(item);
		cItem.setItemObject(keyed);
		super.addObject(cItem);
		owner.markChanged();
		// Event 11000 is fired after an add and event 11001 after a removal, in _removeItem.
		owner.fireClientObjectEvent(11000, cItem);
		setChanged(true);
		return cItem;
	}
	
	/**
	 * Find a ClassItem by name.
	 * @param objectName the objectName to be searched for.
	 * @param includeDeleted true if deleted objects are to be considered.
	 * @return the found ClassItem, otherwise null.
	 */
	protected ClassItem findObjectByObjectName(String objectName, boolean includeDeleted){
		if(objects != null && objectName != null) {
			for(int i=0; i < objects.size(); i++){
				ClassItem temp = (ClassItem) objects.get(i);
				Object item = temp.getItemObject();
				if(item != null){
					if(objectName.equals(((Keyed) item).getName())){
						if(includeDeleted){
							return temp;
						} else {
							if(!isDeleted(temp)){
								return temp;
							}
						}
					}
				}
				
			}
		} else {
			return null;
		}
		return null;
	}
	
	/**
	 * Find a ClassItem by part number and revision.
	 * @param partNumber the part number to be searched for.
	 * @param partRevision the part revision to be searched for.
	 * @param includeDeleted true if deleted objects are to be considered.
	 * @return the found ClassItem, otherwise null.
	 */
	protected ClassItem findPart(String partNumber, String partRevision, boolean includeDeleted){
		if(objects != null && partNumber != null) {
			for(int i=0; i < objects.size(); i++){
				ClassItem temp = (ClassItem) objects.get(i);
				Object item = temp.getItemObject();
				// This throws if partRevision is null and a part number matches. The item != null
				// test is redundant after instanceof.
				if(item instanceof Part && item != null){
					if(partNumber.equals(((Part) item).getPartNumber()) && partRevision.equals(((Part) item).getPartRevision())){
						if(includeDeleted){
							return temp;
						} else {
							if(!isDeleted(temp)){
								return temp;
							}
						}
					}
				}
				
			}
		} else {
			return null;
		}
		return null;
	}
	
	/**
	 * Find a ClassItem by key of related object.
	 * @param objectKey the object key to be searched for.
	 * @param includeDeleted true if deleted objects are to be considered.
	 * @return the found ClassItem, otherwise null.
	 */
	protected ClassItem findObjectByObjectKey(long objectKey, boolean includeDeleted){
		if(objects != null) {
			for(int i=0; i < objects.size(); i++){
				ClassItem temp = (ClassItem) objects.get(i);
				// Matching is on the related object's key, not on the class item's own key.
				if(temp.getInnerData().getObjectKey() == objectKey){
					if(includeDeleted){
						return temp;
					} else {
						if(!isDeleted(temp)){
							return temp;
						}
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}
	
	/**
	 * Test to see if a class item is marked for deletion.
	 * 
	 * @param cItem the class item
	 * @return true if null or marked for deletion, otherwise false.
	 */
	protected boolean isDeleted(ClassItem cItem){
		// A null item counts as deleted, so the finders and extractors treat a missing item the
		// same as a removed one.
		boolean isDeleted = false;
		if(cItem != null) {
			if((cItem.getInnerData().getModificationFlag() == 3)){
				// marked for deletion.
				isDeleted = true;
			}
		} else{
			isDeleted = true;
		}
		return isDeleted;
	}

	/**
	 * Fetch a a Keyed object from the server.  This may be either a Part or
	 * an object that inherits from an AbstractClient for the purpose of building
	 * Class Item objects.
	 * 
	 * Warning: if the Keyed object cannot be fetched, this method will log
	 * the exception to the error log and return null.
	 * 
	 * @param objectClass
	 * @param objectKey
	 * @return the keyed object that was fetched from the server.
	 */
	protected Object fetchObject(Class objectClass, long objectKey){
		Object obj = null;
		try { 
			obj = owner._getObject(objectClass, objectKey);
		} catch (Exception e) {
			// Failures are logged and turned into null, so callers must handle a missing object.
			EventLog.dispatchException(e, this, "fetchObject()");
		}
		return obj;
	}
	
	/**
	 * Fetch a a Keyed object from the server.  This may be either a Part or
	 * an object that inherits from an AbstractClient for the purpose of building
	 * Class Item objects.  Takes the object key of a Keyed object and makes a determination
	 * as to which Class is the parent of the objectKey...Part, Equipment, Carrier, Work Center.
	 * 
	 * @param objectKey
	 * @return the keyed object that was fetched from the server.
	 */
	protected Object fetchObject(long objectKey){
		Object obj = null;
		// Keys of zero or less are never fetched and give null.
		if(objectKey > 0) {
			// The type to fetch depends on the owner's class. Any owner that is not a carrier,
			// equipment or work-center class is treated as a part.
			Class objectClass = Part.class;
			if(owner instanceof CarrierClass) {
				objectClass = Carrier.class;
			} else if(owner instanceof EquipmentClass){
				objectClass = Equipment.class;
			} else if(owner instanceof WorkCenterClass) {
				objectClass = WorkCenter.class;
			} 
			obj = fetchObject(objectClass, objectKey);
		}
		return obj;
	}
	
	
	
	/**
	 * Takes a fully formed ClassItem with an Abstract Class Item datamember,
	 * and populates the transient field of Keyed object if it is not yet set.
	 * 
	 * @param cItem
	 */
	protected void populateItemObject(ClassItem cItem){
		// Only missing related objects are fetched, so repeated calls do not go back to the server
		// for items that are already populated.
		if(cItem.getItemObject() == null){
			Object obj = fetchObject(cItem.getInnerData().getObjectKey());
			if(obj != null) {
				cItem.setItemObject(obj);
			}
		}
	}
	
	/**
	 * Iterates through the local collection of ClassItems, and populates the 
	 * Keyed Object if it is null.
	 * 
	 */
	protected void populateAllItemObjects(){
		List objects = super.getAllObjects();
		if (objects != null) {
			int count = objects.size();
			for (int i = 0; i < count; i++) {
				populateItemObject((ClassItem) objects.get(i));
			}
		}		
	}
	
	/**
	 * Marks a ClassItem for removal.  Takes in a ClassItem, marks
	 * the modification flag correctly, marks the owning object changed,
	 * and fires off the correct event.  This removal does not actually remove
	 * the item from the collection of objects.
	 * 
	 * @param item
	 * @return boolean indicating success or failure.
	 */
	protected boolean _removeItem(ClassItem item){
		if(item != null) {
			// This is a soft delete: the item stays in the list until objectSaved removes it.
			item.getInnerData().setModificationFlag((short) 3);
			owner.markChanged();
			owner.fireClientObjectEvent(11001, item);
			setChanged(true);
			return true;
		}
		return false;
	}
	
	/**
	 * Find and marks a ClassItem for removal based on the object key of the related object.
	 * @param objectKey the objectKey long to be searched for.
	 * @return boolean indicating success or failure.
	 */
	protected boolean removeObject(long objectKey){
		// A key that is not found, or is already deleted, gives null, and _removeItem then returns
		// false.
		return _removeItem(findObjectByObjectKey(objectKey, false));		
	}

	/**
	 * Find and marks a ClassItem for removal based on objectName.
	 * @param objectName the objectName to be searched for.
	 * @return boolean indicating success or failure.
	 */
	protected boolean removeObject(String objectName){
		return _removeItem(findObjectByObjectName(objectName, false));
	}
	
	/**
	 * Find and marks a ClassItem for removal.
	 * @param partNumber the part number to be searched for.
	 * @param partRevision the part revision to be searched for.
	 * @return boolean indicating success or failure.
	 */
	protected boolean removePart(String partNumber, String partRevision){
		return _removeItem(findPart(partNumber, partRevision, false));
	}
	
	/**
	 * Find and marks a ClassItem for removal based on Keyed Object.
	 * @param keyed the Keyed Object to be searched for by Key.
	 */
	protected void removeObject(Keyed keyed){
		removeObject(keyed.getKey());
	}
	
	/**
	 * Marks all local ClassItems for removal.  Iteratively checks
	 * local collection of ClassItem objects 
	 * and calls _removeItem() on each one.
	 * 
	 */
	protected void removeAllObjects(){
		if(objects != null) {
			// The owner is marked changed even when the list is empty. Items already deleted are
			// marked again and fire the event again.
			owner.markChanged();
			setChanged(true);
			for(int i=0; i < objects.size(); i++){
				ClassItem temp = (ClassItem) objects.get(i);
				_removeItem(temp);
			}			
		}
	}
}
