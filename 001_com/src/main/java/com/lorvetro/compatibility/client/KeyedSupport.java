/*
 * Caches the Keyed objects of one type that are associated with an owner. The list is fetched
 * lazily from the owner through the current filter. Callers can add saved objects, remove objects,
 * reload the cached ones by key, or reset the cache so the next read fetches again. Serialization
 * forces a load first, and getInnerData reduces the cache to an array of keys.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Supports an association to many keyed objects.
 * 
 */

class KeyedSupport implements Serializable {
	protected Class type;
	protected AbstractClient owner;
	protected Filter filter;
	/**
	 * Null means not fetched yet. getAllObjects, getObject and getInnerData fill it on demand,
	 * while getCachedObjects does not.
	 */
	protected Vector objects;

	protected KeyedSupport(final Class t, final AbstractClient owner, final Filter filter) {
		this.type = t;
		this.owner = owner;
		this.filter = filter;
	}

	private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * A null argument is ignored, and a key of zero or less throws IllegalArgumentException.
	 * Duplicates are not checked. Adding before any fetch creates the cache with just this object,
	 * so no later fetch happens.
	 */
	public void addObject(final Keyed object) throws IllegalArgumentException {
		if (object == null) {
			return;
		}

		// Only saved objects (with a positive key) may be added

		if (object.getKey() > 0) {
			if (null == this.objects) {
				this.objects = new Vector();
			}

			this.objects.add(object);
		} else {
			throw new IllegalArgumentException("Cannot add new " + object.toString() + " - save first");
		}
	}
	
	public void addObjects(final Keyed[] objects) throws IllegalArgumentException {
		if (null != objects) {
			for (int i = 0; i < objects.length; i++) {
				this.addObject(objects[i]);			
			}
		}
	}

	/**
	 * If the owner lookup throws, the error is logged and the cache becomes an empty Vector. It is
	 * then not refetched until reset.
	 */
	private void fetchObjects() {
		try {
			this.objects = new Vector(this.owner._getObjects(this.type, this.filter));
		}	catch (final Exception x) {
			EventLog.logException(x, this, "fetchObjects()");
		}

		if (null == this.objects) {
			this.objects = new Vector();
		}
	}

	/**
	 * Returns the filter.
	 * @return Filter
	 */
	public Filter getFilter() {
		return this.filter;
	}
	
	/**
	 * Fetches if needed, then returns the first object with the key, or null.
	 */
	public Keyed getObject(final long key) {
		this.getAllObjects();
		
		for (int i = 0; i < this.objects.size(); i++) {
			final Keyed temp = (Keyed) this.objects.get(i);

			if (key == temp.getKey()) {
				return temp;
			}
		}

		return null;
	}

	/**
	 * When nothing is cached, it returns a new empty Vector that is not stored, so additions to it
	 * are lost.
	 */
	public Vector getCachedObjects() {
		if (null != this.objects) {
			return this.objects;
		} else {
			return new Vector();
		}
	}

	public Vector getAllObjects() {
		if (null == this.objects) {
			this.fetchObjects();
		}

		return this.objects;
	}

	/** 
	 * Reloads the cached objects by their keys.
	 */

	public void refreshCachedObjects() {
		// Reloads the same keys from the owner. On failure, the old cache stays and the error is
		// logged. An unfetched cache is left alone.
		if (null != this.objects) {
			try {
				this.objects = new Vector(this.owner._getObjects(this.type, Converter.keyedVectorToLongArray(this.objects)));
			} catch (final Exception x) {
				EventLog.logException(x, this, "fetchObjects()");
			}
		}
	}
	
	/**
	 * Clearing the cache makes the next read fetch from the owner again.
	 */
	public void reset() {
		this.objects = null;
	}

	public void removeObject(final Keyed object) {
		if (null != this.objects) {
			this.objects.remove(object);
		}
	}
	
	public void removeObjects(final Keyed[] objects) {
		if (null != objects) {
			for (int i = 0; i < objects.length; i++) {
				this.removeObject(objects[i]);		
			}
		}
	}

	/**
	 * Sets the filter.
	 * @param newFilter The filter to set
	 */
	public void setFilter(final Filter newFilter) {
		this.filter = newFilter;
	}

	public long[] getInnerData() {
		if (null == this.objects) {
			this.fetchObjects();
		}

		return Converter.keyedVectorToLongArray(this.objects);
	}
}
