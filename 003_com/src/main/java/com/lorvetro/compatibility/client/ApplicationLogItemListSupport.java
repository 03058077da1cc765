package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Supports indexed operations for a vector of application log items.
 */
public class ApplicationLogItemListSupport
		extends KeyedDependentListSupport
		implements java.io.Serializable {

	/**
	 * Create a container for instances of application log items.
	 */
	ApplicationLogItemListSupport(AbstractClient owner, DApplicationLogItem[] objects) {
		// The list starts out holding the given data objects; the base class wraps them on demand.
		super(owner, objects);
	}

	private void readObject(java.io.ObjectInputStream aInputStream) throws java.lang.ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	@Override
	protected Class getInnerType() {
		return DApplicationLogItem.class;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	protected Object toInnerData(Object target) {
		// Unwraps a client item to its data object; any other type fails with a class cast.
		return ((ApplicationLogItem) target).getInnerData();
	}

	/**
	 * @inheritDoc
	 */
	@Override
	protected Object fromInnerData(Object data) {
		// Returns null for null or non-DApplicationLogItem data, so callers must check before
		// using the result.
		ApplicationLogItem applicationLogItem = null;
		if (data != null && data instanceof DApplicationLogItem) {
			DApplicationLogItem dApplicationLogItem = (DApplicationLogItem) data;
			applicationLogItem = new ApplicationLogItem(owner, dApplicationLogItem);
		}
		return applicationLogItem;
	}

	/**
	 * Create an application log item instance.
	 */
	private ApplicationLogItem createApplicationLogItem(String name) {

		DApplicationLogItem dApplicationLogItem = new DApplicationLogItem();
		// Flag 0 marks the item as new; flag 3 marks it deleted, as isDeleted shows.
		dApplicationLogItem.setModificationFlag((short) 0);
		dApplicationLogItem.setName(name);

		ApplicationLogItem applicationLogItem = (ApplicationLogItem) fromInnerData(dApplicationLogItem);
		super.addObject(applicationLogItem);

		return applicationLogItem;
	}

	/**
	 * This is a convenience method which will construct an instance of
	 * {@link com.lorvetro.compatibility.client.ApplicationLogItem ApplicationLogItem} populating the given
	 * <code>Keyed</code> implementation as its owner.
	 *
	 * @param name the name of the <code>ApplicationLogItem</code>
	 * @param owner the new owner of the <code>ApplicationLogItem</code>
	 * @return the new <code>ApplicationLogItem</code>
	 */
	public ApplicationLogItem addApplicationLogItem(String name, Keyed owner) {

		DApplicationLogItem dApplicationLogItem = new DApplicationLogItem();

		// A null name leaves the data object's default name in place.
		if (name != null) {
			dApplicationLogItem.setName(name);
		}

		ApplicationLogItem property = null;
		Object appLogItemObject = fromInnerData(dApplicationLogItem);

		if (appLogItemObject != null &&
				appLogItemObject instanceof ApplicationLogItem) {
			property = (ApplicationLogItem) appLogItemObject;
			addApplicationLogItem(property, owner);
		}

		return property;
	}

	/**
	 * Add an application log item instance.
	 */
	public ApplicationLogItem addApplicationLogItem(ApplicationLogItem property, Keyed owner) {

		// Verify that we don't already have a ApplicationLogItem with the given name. We can't use the
		// checkUnique() functionality since we want to use the property's 
		// name that has already been set.
		if(objects != null){
			ListIterator iter = objects.listIterator();
			String propertyName = property.getName();

			while (iter.hasNext()) {
				ApplicationLogItem current = (ApplicationLogItem) iter.next();

				if (propertyName.equals(current.getName())) {
					String msg = "Cannot create a duplicate ApplicationLogItem named " + propertyName + ".";

					throw new IllegalArgumentException(msg);
				}
			}
		}

		// Since this is a new object, the modification flag should be set accordingly.
		DApplicationLogItem dApplicationLogItem = (DApplicationLogItem) property.getInnerData();
		dApplicationLogItem.setModificationFlag((short) 0);
		// Added before the parent fields are set, so list listeners see the item before its parent
		// key and type are filled in.
		super.addObject(property);
		// Owner's key and type are copied only when an owner is given.
		if (owner != null) {
			dApplicationLogItem.setParentKey(owner.getKey());
			dApplicationLogItem.setParentType(owner.getClassType());
		}

		// Only a nested log item passes its application key down; other owners leave it unset.
		if (owner instanceof ApplicationLogItem) {
			dApplicationLogItem.setApplicationKey(((ApplicationLogItem) owner).getApplicationKey());
		}

		if (owner != null) {
			owner.markChanged();
		}

		property.setOwner(owner);

		return property;
	}

	private boolean isDeleted(ApplicationLogItem applicationLogItem) {

		// A null entry counts as deleted, so lookups and listings skip it.
		if (applicationLogItem == null) {
			return true;
		}

		DApplicationLogItem dApplicationLogItem = (DApplicationLogItem) applicationLogItem.getInnerData();
		if (dApplicationLogItem.getModificationFlag() == 3) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the first item with a matching key; with includeDeleted false, items flagged 3 are
	 * passed over.
	 */
	private ApplicationLogItem findApplicationLogItemByKey(long key, boolean includeDeleted) {

		if (objects != null) {
			ApplicationLogItem applicationLogItem = null;
			DApplicationLogItem dApplicationLogItem = null;
			for (int i = 0; i < objects.size(); i++) {
				applicationLogItem = (ApplicationLogItem) objects.get(i);
				dApplicationLogItem = (DApplicationLogItem) applicationLogItem.getInnerData();
				if (dApplicationLogItem.getKey() == key) {
					if (includeDeleted) {
						return applicationLogItem;
					} else {
						if (!isDeleted(applicationLogItem)) {
							return applicationLogItem;
						}
					}
				}
			}
		}

		return null;
	}

	protected ApplicationLogItem addObject(Keyed keyed) {

		// Reuses a live item already holding this key rather than adding a second one.
		ApplicationLogItem instanceItem = findApplicationLogItemByKey(keyed.getKey(), false);

		if (instanceItem == null) {
			// The new entry holds the object's key as its own, which the lookup above matches.
			DApplicationLogItem dItem = new DApplicationLogItem();
			dItem.setModificationFlag((short) 0);
			dItem.setKey(keyed.getKey());
			instanceItem = (ApplicationLogItem) fromInnerData(dItem);
			super.addObject(instanceItem);
		}

		return instanceItem;
	}

	protected Vector getApplicationLogItems() {

		Vector rObjects = new Vector();

		List objects = super.getAllObjects();

		if (objects != null) {
			int count = objects.size();

			for (int i = 0; i < count; i++) {
				ApplicationLogItem applicationLogItem = (ApplicationLogItem) objects.get(i);

				if (!isDeleted(applicationLogItem)) {
					rObjects.add(applicationLogItem);
				}
			}
		}

		return rObjects;
	}

	protected boolean removeApplicationLogItem(ApplicationLogItem applicationLogItem) {

		if (applicationLogItem != null) {
			DApplicationLogItem dApplicationLogItem = (DApplicationLogItem) applicationLogItem.getInnerData();
			// Soft delete: the item stays in the list with flag 3 until the change is saved, and
			// event 11001 tells listeners it was removed.
			dApplicationLogItem.setModificationFlag((short) 3);
			owner.markChanged();
			owner.fireClientObjectEvent(11001, applicationLogItem);
			setChanged(true);
			return true;
		}

		return false;
	}

	/**
	 * Throws an <code>IllegalArgumentException</code> if the given name has
	 * already been taken by another ApplicationLogItem. This method is public
	 * so that it can be called conveniently prior to creating a new
	 * ApplicationLogItem in order to do a quick check on its name.
	 *
	 * @param name Name of Application Log Item.
	 * @throws IllegalArgumentException If name given is not unique to the list.
	 */
	public void checkUnique(String name) {

		// Deleted items still take part in the name check.
		List objects = getAllObjects();

		if (objects != null) {
			ListIterator iter = objects.listIterator();

			while (iter.hasNext()) {
				ApplicationLogItem current = (ApplicationLogItem) iter.next();

				if (name.equals(current.getName())) {
					String msg = "Cannot create a duplicate ApplicationLogItem named " + name + ".";

					throw new IllegalArgumentException(msg);
				}
			}
		}

	}

	/**
	 * Ensures that all of the names for the ApplicationLogItem instances are unique.
	 *
	 * @throws IllegalArgumentException When one or more ApplicationLogItems has the
	 * same name.
	 */
	public void checkAllNamesAreUnique() {

		List objects = getAllObjects();

		if (objects != null) {

			ListIterator iter = objects.listIterator();
			Vector names = new Vector();

			while (iter.hasNext()) {
				ApplicationLogItem current = (ApplicationLogItem) iter.next();
				String currentName = current.getName();

				// Throws on the first repeat found; two null names also count as a repeat.
				if (names.contains(currentName)) {

					String msg = "Cannot create duplicate ApplicationLogItem named " + currentName + ".";

					throw new IllegalArgumentException(msg);
				}

				names.add(currentName);
			}

		}
	}

}
