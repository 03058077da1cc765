/*
 * Manages semantic properties, passing the site cache's semantic property cache to ObjectManager
 * and mapping its load, save and delete hooks onto the object retrieval and storage proxies. New
 * properties are built locally with a key from getNextNewKey and added to the cache before any
 * save. Name lookups scan only the cached objects, while revision history comes from the revision
 * retrieval proxy, with the active revision swapped for the cached object. Cross-reference and
 * revision-count queries pass the code 129 to the base class helpers.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertyFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class SemanticPropertyManager extends ObjectManager implements IAuditManager {

	public SemanticPropertyManager(ServerImpl server) {
		super(server, server.getSiteCache().getSemanticPropertyCache());
	}

	/**
	 * Builds an unsaved property with data type 0, the given name and a key from getNextNewKey,
	 * and adds it to the cache straight away, before anything is stored.
	 */
	public SemanticProperty createSemanticProperty(String name) {
		SemanticProperty semProperty = ManagerSupport.createSemanticProperty(null, getServer());
		semProperty.setName(name);
		semProperty.setDataType((short) 0);
		long nextNewKey = getNextNewKey();
		ManagerSupport.getData(semProperty).setKey(nextNewKey);
		addObjectToCache(semProperty);
		return semProperty;
	}

	@Override
	protected Keyed createObject(Object data) {
		if (data instanceof DSemanticProperty) {
			return ManagerSupport.createSemanticProperty((DSemanticProperty) data, getServer());
		}
		else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		return null;
	}

	@Override
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		if (oldObj instanceof SemanticProperty && newObj instanceof SemanticProperty) {
			DSemanticProperty data = ManagerSupport.getData((SemanticProperty) newObj);
			ManagerSupport.setData((SemanticProperty) oldObj, data);
		}
	}

	/**
	 * Null data from the proxy yields null through createObject.
	 */
	@Override
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			DSemanticProperty data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSemanticPropertyByKey(key, null);
			return createObject(data); 
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	@Override
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DSemanticProperty data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSemanticPropertyByName(name, null);  
			return createObject(data); 
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

  @Override
  protected Vector retrieveObjectsFromDB(java.util.List keys) throws MESException {
  		// A null or empty key list returns an empty Vector with no proxy call.
  		if (keys == null || keys.isEmpty()) return new Vector();
			Filter filter = new SemanticPropertyFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
  		}
		
	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
  			// A null filter passes; a filter of any type other than 129 throws, and the catch
  			// below logs and converts that exception.
  			if (filter != null && filter.getObjectType() != 129)
  				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			DSemanticProperty[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSemanticProperties(FilterSupport.getData(filter), null);  
			return createObjects(data); 
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	@Override
	protected void deleteFromDB(Keyed obj, Calendar trxTime, java.lang.String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy().removeSemanticProperty(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Returns the proxy's key without writing it into the data object or marking the object
	 * unchanged; the initial -1 is never returned, because any failure throws.
	 */
	@Override
	protected long saveToDB(Keyed obj, Calendar trxTime, java.lang.String comment, AccessPrivilege accessPrivilege) throws MESException {
		long savedToDBKey = -1;
		try {
			DSemanticProperty data = (DSemanticProperty) ManagerSupport.getData(obj);
			savedToDBKey = getServer().getProxyFactory().getObjectStorage2Proxy().saveSemanticProperty(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
		return savedToDBKey;
		}

	public XRefResults xref(Keyed target) throws com.lorvetro.compatibility.client.MESException {
		return getCrossReferences(target.getKey(), (short) 129);
	}	

	/**
	 * Runs a case-insensitive linear scan of the cached objects in which the first match wins, so
	 * "WEIGHT" finds a cached "Weight". The result is 0 when nothing matches, including for a null
	 * argument, and no database query is made.
	 */
	public long getPropertyKeyByName(String semProp) {
		long matchKey =0;
		Vector cachedObjects = (Vector) getCachedObjects();
		for (int mm =0; mm < cachedObjects.size();++mm) {
			SemanticProperty thisSemProp = (SemanticProperty) cachedObjects.get(mm);
			if (thisSemProp.getName().equalsIgnoreCase(semProp)) { 
				matchKey = thisSemProp.getKey();
				break;
			}
		}
		return matchKey;
	}

	@Override
	public long getAuditRevisionCount(long objectKey) throws MESException {
		return getObjectRevisionCount(objectKey, (short) 129);
	}
	
	/**
	 * Builds objects from the returned revisions, then replaces only the first active one with
	 * getObject(objectKey); exceptions are converted here without being logged.
	 */
	@Override
	public List getAuditRevisions(long objectKey, int numRows) throws MESException {
		try {
			DSemanticProperty[] data =
				getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getSemanticPropertyRevisions(objectKey, (short) 1, numRows, null);
			List result = createObjects(data);
			// Stops at the first active entry, so any later entries are returned as built from the
			// revision data.
			for (int i=0; i<result.size(); i++) {
				if (((Keyed)result.get(i)).isActive()){
					// The active revision is replaced by the cached object.
					result.set(i, getObject(objectKey));	
					break;
				}
			}
			return result;
		}
		catch (Exception e) {
			throw toMESException(e);
		}
	}
}
