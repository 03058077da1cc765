/*
 * Manages part class objects for the server by turning DPartClass rows from the retrieval proxy
 * into PartClass objects held in the part class cache, and by writing or removing them through the
 * storage proxy. The protected methods make the proxy calls for lookups by filter, key, key list
 * and name, and for saves and deletes. The public methods build new objects, look up by name, and
 * report audit revisions and cross references through inherited helpers such as getObjects,
 * addObjectToCache and getNextNewKey. Type code 69 is used for the filter check, the revision
 * count and cross references alike.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPartClassPart;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class PartClassManager extends ObjectManager implements IAuditManager {

	public PartClassManager(ServerImpl server) {
		super(server, server.getSiteCache().getPartClassCache());
	}

	/**
	 * Null data yields a null object, so a key with no row maps to no object rather than an error;
	 * any data that is not a DPartClass is rejected with its class name as the message.
	 */
	protected Keyed createObject(Object data) {
		Keyed obj = null; 
		if (data instanceof DPartClass)
			obj = ManagerSupport.createPartClass((DPartClass) data, getServer());
		else if (data != null)
			throw new IllegalArgumentException(data.getClass().getName());
		return obj;
	}

	/**
	 * Copies the data of newObj into the existing oldObj, so references already held to oldObj see
	 * the new values; a pair that is not both PartClass is ignored without error.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		if ((oldObj instanceof PartClass) && (newObj instanceof PartClass)) {
			DPartClass data = ManagerSupport.getData((PartClass) newObj);
			ManagerSupport.setData((PartClass) oldObj, data);
		}
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		Vector result = null;
		try {
			// A null filter skips this check and goes on to FilterSupport.getData; a filter for
			// any type other than 69 throws here, and the catch below logs it and rethrows it as
			// an MESException like any proxy failure.
			if (filter != null && filter.getObjectType() != 69)
				throw new IllegalArgumentException("Invalid type: "
						+ filter.getObjectType());
			DPartClass[] data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getPartClasses(
							FilterSupport.getData(filter), null);
			result = createObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
		return result;
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		Keyed obj = null;
		try {
			DPartClass data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getPartClassByKey(key, null);
			obj = createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
		return obj;
	}

	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		if (name == null || name.length() == 0)
			throw new IllegalArgumentException(
					"PartClass Name cannot be null or empty.");
		return getPartClass(name);
	}

	/**
	 * A null or empty key list returns an empty Vector without a proxy call; otherwise all keys go
	 * in as one search condition, codes (short) 2 and (short) 2, and run through the filter
	 * overload.
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		if (keys == null || keys.isEmpty())
			return new Vector();
		Filter filter = new PartClassFilter(getServer());
		filter.addSearchBy((short) 2, (short) 2, keys);
		return retrieveObjectsFromDB(filter);
	}

	/**
	 * Saves the data and then copies the keys assigned by the server back into it: the object key
	 * into the part class and, when present, the first item key array onto the part class parts.
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		try {
			DPartClass data = ManagerSupport.getData((PartClass) obj);
			DKeySet keySet = getServer().getProxyFactory()
					.getObjectStorage2Proxy().savePartClass(data,
							toTimestamp(trxTime),
							comment, getCurrentTrxInfo(accessPrivilege));
			// With a null key set or an object key of zero or less, data is left as it was, so the
			// key returned below is the one held before the save.
			if (keySet != null && keySet.getObjectKey() > 0) {
				data.setKey(keySet.getObjectKey());

				if (keySet.getItemKeys() != null
						&& keySet.getItemKeys().length > 0) {

					// Only the first item key list is read, and keys are matched to parts by
					// position, so they must come back in the order of getPartClassParts; for
					// example, keys {501, 502} give the first part 501 and the second 502.
					if (keySet.getItemKeys()[0] != null) {
						long[] keys = keySet.getItemKeys()[0].getLongArray();
						DPartClassPart[] pcp = data.getPartClassParts();

						for (int i = 0; (keys != null) && (i < keys.length); i++) {
							pcp[i].setKey(keys[i]);
						}
					}
				}
			}

			return data.getKey();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
			throw toMESException(ex, obj);
		}
	}

	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy()
					.removePartClass(obj.getKey(),
							toTimestamp(trxTime), comment,
							getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey()
					+ ")");
			throw toMESException(ex, obj);
		}
	}

	public PartClass createPartClass(String name) {
		return create(name);
	}

	/**
	 * Makes no proxy call; the new object gets the next key from getNextNewKey and is added to the
	 * cache before it is returned, and it reaches the database only when saved.
	 */
	public PartClass create(String name) {
		PartClass partClass = ManagerSupport.createPartClass(null, getServer());
		ManagerSupport.getData(partClass).setKey(getNextNewKey());
		partClass.setName(name);
		addObjectToCache(partClass);
		return partClass;
	}

	/**
	 * Runs a one-row filter on the exact name and returns the first result, or null when none
	 * matches; failures are logged and wrapped with the filter.
	 */
	public PartClass getPartClass(String name) throws MESException {
		if (name == null || name.length() == 0)
			throw new IllegalArgumentException(
					"PartClass name cannot be null or empty.");
		PartClassFilter filter = new PartClassFilter(getServer());
		filter.setMaxRows(1);
		filter.forNameEqualTo(name);
		PartClass partClass = null;
		try {
			List results = getObjects(filter);
			if (results != null && results.size() > 0)
				partClass = (PartClass) results.get(0);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getPartClass(" + name + ")");
			throw toMESException(ex, filter);
		}
		return partClass;
	}

    public Class getType() {
        return PartClass.class;
    }

	/**
	 * unload the specified object from the cache, free the object up for
	 * garbage collecition
	 * 
	 * @param partClass
	 *            the object to be unloaded
	 * @return true only if the object was previously loaded
	 */
	public boolean unloadObject(PartClass partClass) {
		return getAndRemoveObjectFromCache(partClass) != null;
	}
	
	public long getAuditRevisionCount(long objectKey) throws MESException {
		return getObjectRevisionCount(objectKey, (short) 69);
	}

	@Override
	public java.util.List getAuditRevisions(long objectKey, int numRows)
			throws MESException {
		try {
			// Fetches up to numRows revisions with mode (short) 1; the first revision reporting
			// isActive is replaced by the object from getObject(objectKey), and the loop stops
			// there, so at most one entry is swapped.
			DPartClass[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getPartClassRevisions(objectKey, (short) 1, numRows, null);
			List result = createObjects(data);
			for(int i = 0; i< result.size(); i++) {
				
				if(((Keyed) result.get(i)).isActive()){
					// this is current object
					result.set(i, getObject(objectKey));
					break;
				}
			}
			return result;
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}
	
	public XRefResults xref(Keyed target) throws MESException 
	{
		return getCrossReferences(target.getKey(), (short) 69);
	}
	
}
