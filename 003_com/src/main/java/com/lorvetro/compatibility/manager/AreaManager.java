package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.AreaFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DArea;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Implements area manager.
 */
public class AreaManager extends ObjectManager implements IAuditManager {
	/**
	 * Creates an area manager.
	 * 
	 * @param server MES server.
	 */
	public AreaManager(ServerImpl server) {
		super(server, server.getSiteCache().getAreaCache());
	}

	/**
	 * Creates a keyed object with the given data object.
	 * 
	 * @param data Inner data object.
	 */
	protected Keyed createObject(Object data) {
		// Null data, as when no row is found, gives a null result. Any other type than DArea is
		// rejected with its class name.
		if (data instanceof DArea) {
			return ManagerSupport.createArea((DArea) data, getServer());
		} else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		} else {
			return null;
		}
	}

	/**
	 * Updates an object with the given new object.
	 * 
	 * @param oldObj Object to be updated.
	 * @param newObj New object.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		// The new data is copied into the old wrapper, so references to the cached instance see
		// the new values. Pairs that are not both areas are ignored without error.
		if (oldObj instanceof Area && newObj instanceof Area) {
			DArea data = ManagerSupport.getData((Area) newObj);
			ManagerSupport.setData((Area) oldObj, data);
		}
	}

	/**
	 * Retrieves an object by the given key.
	 * 
	 * @param key Key of the object to be retrieved
	 * @throws MESException Any error occurs.
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			DArea data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAreaByKey(key, null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			throw toMESException(ex);
		}
	}

	/**
	 * Retrieves an object by the given name.
	 * 
	 * @param name Name of the object to be retrieved
	 * @throws MESException Any error occurs.
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DArea data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAreaByName(name, null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			throw toMESException(ex);
		}
	}

	/**
	 * Retrieves objects by the given keys.
	 * 
	 * @param keys Keys of objects to be retrieved.
	 * @throws MESException Any error occurs.
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		if (keys == null || keys.isEmpty()) {
			return new Vector();
		} else {
			Filter filter = new AreaFilter(getServer());
			// The key list reuses the filter path below, so key lookups get the same type check,
			// logging and error conversion as filter lookups.
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
	}

	/**
	 * Saves the given object to the database.
	 * 
	 * @param obj Object to be saved.
	 * @param trxTime Transaction time.
	 * @param comment Transaction comment.
	 * @param accessPrivilege Password of the current user.
	 *            (can be null if transaction privilege check is disabled)
	 * @return Key of the saved object.
	 * @throws MESException Any error occurs.
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			DArea dArea = ManagerSupport.getData((Area) obj);
			long key = getServer().getProxyFactory().getObjectStorage2Proxy().saveArea(dArea, toTimestamp(trxTime),
					comment, getCurrentTrxInfo(accessPrivilege));
			// The storage call returns the key the server stored the area under. A new area holds
			// a provisional key from getNextNewKey, so it is replaced here; later lookups by key
			// then use the stored key.
			if (dArea.getKey() != key)
				dArea.setKey(key);
			// The wrapper is marked unchanged and reloaded only when the data object reports no
			// pending modification. Otherwise its changed state is left as it is.
			if (dArea.getModificationFlag() == 0) {
				ManagerSupport.markUnchanged(obj);
				((Area) obj).refresh();
			}
			return key;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Deletes the given object from the database.
	 * 
	 * @param obj Object to be deleted.
	 * @param trxTime Transaction time.
	 * @param comment Transaction comment.
	 * @param accessPrivilege Password of the current user.
	 *            (can be null if transaction privilege check is disabled)
	 * @throws MESException Any error occurs.
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy().removeArea(obj.getKey(), toTimestamp(trxTime),
					comment, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Retrieves objects from database with the given filter.
	 * 
	 * @param filter Filter
	 * @throws MESException Any error occurs.
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			if (filter != null) {
				// A null filter skips this check and is passed on. A non-null filter must carry
				// this manager's object type. Any other type raises IllegalArgumentException,
				// which the catch below logs and turns into an MESException.
				if (filter.getObjectType() != 171)
					throw new IllegalArgumentException("Invalid type: " + filter.getObjectType()); //$NON-NLS-1$
			}
			DArea[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAreas(
					FilterSupport.getData(filter), null);
			return createObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)"); //$NON-NLS-1$
			throw toMESException(ex, filter);
		}
	}

	/**
	 * Creates an area with the given name.
	 * 
	 * @param name Area name.
	 * @return Area object.
	 */
	public Area createArea(String name) {
		Area result = ManagerSupport.createArea(null, getServer());
		result.setName(name);
		// The provisional key is set before caching so the cache can index the new area. saveToDB
		// replaces it with the stored key.
		ManagerSupport.getData(result).setKey(getNextNewKey());
		addObjectToCache(result);
		return result;
	}

	/**
	 * Returns the area type.
	 */
	public Class getType() {
		return Area.class;
	}

	/**
	 * Returns the number of audit revisions of the given area.
	 */
	public long getAuditRevisionCount(long objectKey) throws MESException {
		return getObjectRevisionCount(objectKey, (short) 171);
	}

	/**
	 * Returns audit revisions of the given area; the active revision is replaced by the current object.
	 */
	public List getAuditRevisions(long objectKey, int numRows) throws MESException {
		try {
			DArea[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getAreaRevisions(objectKey,
					(short) 1, numRows, null);
			List result = createObjects(data);
			// Only the first active revision is swapped for the instance from getObject, so
			// callers share the cached object. If no revision is active, the list is returned as
			// built.
			for (int i = 0; i < result.size(); i++) {
				if (((Keyed) result.get(i)).isActive()) {
					result.set(i, getObject(objectKey));
					break;
				}
			}
			return result;
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	/**
	 * "xref" of the given object.
	 * 
	 * @param target Target object to get cross references.
	 * @throws MESException Any error occurs.
	 */
	public XRefResults xref(Keyed target) throws MESException {
		return getCrossReferences(target.getKey(), (short) 171);
	}
}
