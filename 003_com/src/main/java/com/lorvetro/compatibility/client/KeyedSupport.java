package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Lazy cache of the objects related to an owner, fetched through a filter the first time they are
 * needed.
 */
class KeyedSupport implements java.io.Serializable {

	// The type on which to search for relationship objects.
	protected java.lang.Class type;

	// The owner of this instance.
	protected AbstractClient owner;

	// The filter used by this instance.
	protected Filter filter;

	// The objects in this instance.
	protected Vector objects;

	protected KeyedSupport(Class t, AbstractClient owner, Filter filter) {
		this.type = t;
		this.owner = owner;
		this.filter = filter;
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public void addObject(Keyed object) throws IllegalArgumentException {
		if (object == null) {
			return;
		}
		

		// Objects must already be saved on the server.
		if (object.getKey() <= 0) {
			// Only objects with a positive key are accepted; a key of zero or less means the
			// object was never saved.
			throw new IllegalArgumentException("Cannot add new " + object.toString() + " - save first");
		}
		

		if (objects == null) {
			objects = new Vector();
		}

		objects.add(object);

	}

	public void addObjects(Keyed[] objects) throws IllegalArgumentException {
		if (objects != null) {
			for (int i = 0; i < objects.length; i++) {
				addObject(objects[i]);
			}
		}

	}

	// Retrieve the objects for this instance from the server using the filter.
	// In the event that an exception is thrown while fetching objects,
	// objects is instantiated as an empty Vector.
	private void fetchObjects() {
		try {
			// If the fetch fails, a list already held is left unchanged and only a null list
			// becomes empty.
			objects = new Vector(owner._getObjects(type, filter));
		} catch (Exception x) {
			EventLog.logException(x, this, "fetchObjects()");
		}

		if (objects == null) {
			objects = new Vector();
		}

	}

	// Return the value of the filter.
	public Filter getFilter() {
		return filter;
	}

	public Keyed getObject(long key) {
		// Loads the list first, so this lookup can cause a server fetch.
		getAllObjects();

		for (int i = 0; i < objects.size(); i++) {
			Keyed temp = (Keyed) objects.get(i);
			if (key == temp.getKey()) {
				return temp;
			}

		}

		return null;

	}

	// Return cached objects.
	// Return an empty Vector instead of null.
	public Vector getCachedObjects() {
		if (objects != null) {
			// Returns the live list, not a copy; changes made by callers change the cache.
			return objects;
		} else {
			return new Vector();
		}

	}

	// If necessary, fetch the related objects.
	// Return the objects.
	public Vector getAllObjects() {
		if (objects == null) {
			fetchObjects();
		}

		return objects;

	}

	// refreshCachedObjects() refreshes the cached objects on the client with the corresponding persisted object's on the server.
	// refreshCachedObjects() does not allow users to test for refresh updates failures during client servers interactions.
	public void refreshCachedObjects() {
		if (objects != null) { // Process if not null
			try {
				// Reloads by the keys already cached, so the filter is not used again; on failure
				// the old list stays.
				objects = new Vector(owner._getObjects(type, com.lorvetro.compatibility.utility.Converter.keyedVectorToLongArray(objects)));
			} catch (Exception x) {
				EventLog.logException(x, this, "fetchObjects()");
			}

		}

	}

	public void reset() {
		// Null means not loaded, so the next read fetches again.
		objects = null;

	}

	public void removeObject(Keyed object) {
		if (objects != null) {
			objects.remove(object);
		}

	}

	public void removeObjects(Keyed[] objects) {
		if (objects != null) {
			for (int i = 0; i < objects.length; i++) {
				removeObject(objects[i]);
			}
		}

	}

	public void setFilter(Filter newFilter) {
		this.filter = newFilter;
	}

	// Part of the client-server protocol: returns the keys of the objects,
	// fetching the objects first if they are not loaded yet.
	public long[] getInnerData() {
		if (objects == null) {
			fetchObjects();
		}

		return com.lorvetro.compatibility.utility.Converter.keyedVectorToLongArray(objects);
	}
}
