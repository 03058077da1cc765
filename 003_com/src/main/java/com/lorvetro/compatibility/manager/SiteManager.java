/*
 * Manages Site objects in the server's site cache. Sites are created in memory with a new key,
 * loaded by key, name, key list or filter through the retrieval proxy, and saved, removed,
 * cross-referenced and audited through proxies. Saving differs from the other managers: the key
 * from storage is written into the site's data when it differs, and a site whose data modification
 * flag is zero is then marked unchanged and refreshed. getType reports Site.class.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.SiteFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSite;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class SiteManager extends ObjectManager implements IAuditManager {

    public SiteManager (ServerImpl server) {
        // Uses the site object cache held by the server's site cache, which must be set first.
        super(server, server.getSiteCache().getSiteCache());
    }

//
// ObjectManager operations to create/update from data
//
	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#createObject(java.lang.Object)
	 */
	@Override
	protected Keyed createObject(Object data) {
        // Only DSite data is wrapped. A null proxy result gives null, and any other type throws
        // IllegalArgumentException naming its class.
        if (data instanceof DSite) {
            return ManagerSupport.createSite((DSite) data, getServer());
        }
        else if (null != data) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        else {
            return null;
        }
	}

	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#updateObject(com.lorvetro.compatibility.client.Keyed, com.lorvetro.compatibility.client.Keyed)
	 */
	@Override
	protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof Site && newObj instanceof Site) {
            // Gives the old site the new site's data; if either object is not a Site, nothing
            // changes.
            DSite data = ManagerSupport.getData((Site) newObj);
            ManagerSupport.setData((Site) oldObj, data);
        }
	}

//
// Operations to retrieve/update the db
//
	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectFromDB(long)
	 */
	@Override
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
        	// Any exception is logged with the key and converted by toMESException.
        	DSite data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSiteByKey(key, null);
        	return createObject(data);
    	}
    	catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
       	 	throw toMESException(ex);
        }
	}

    @Override
    protected Keyed retrieveObjectFromDB (String name) throws MESException {
    	try {
    	    DSite data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSiteByName(name, null);
    		return createObject(data);
    	}
    	catch (Exception ex) {
    	    EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
    	}
    }
    
	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectsFromDB(Filter)
	 */
	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			// A null filter passes unchecked; a non-null filter must report object type 170, the
			// code used for revisions and cross references too.
			if (filter != null && filter.getObjectType() != 170) {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
			DSite[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSites(FilterSupport.getData(filter), null);
			return createObjects(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
        	throw toMESException(ex, filter);
    	}
	}
	
	@Override
	protected Vector retrieveObjectsFromDB (List keys) throws MESException
    {
    	// A null or empty key list returns an empty Vector without calling the proxy.
    	if (keys == null || keys.isEmpty()) {
	    	return new Vector();
        }
        Filter filter = new SiteFilter(getServer());
        // The key list becomes a SiteFilter criterion with the codes (short) 2, (short) 2, and the
        // filter overload does the fetch.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }
	
	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#deleteFromDB(Keyed, Calendar, String, AccessPrivilege)
	 */
	@Override
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
   	    try {
    	    // Failures are logged with the key and converted with the object attached.
    	    getServer().getProxyFactory().getObjectStorage2Proxy().removeSite(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
		}
	
	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#saveToDB(Keyed, Calendar, String, AccessPrivilege)
	 */
	@Override
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try { 
			DSite dSite = ManagerSupport.getData((Site) obj);
			// Storage returns only a key, and the rest of the site's data is kept as it is.
			long key = getServer().getProxyFactory().getObjectStorage2Proxy().saveSite(dSite, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			// Example: a site cached under a getNextNewKey key that storage saves under another
			// key gets that key copied into its data; an equal key leaves the data alone.
			if(dSite.getKey() != key){
				dSite.setKey(key);
			}
			//  If the modification flag is unchanged, mark the original Site unchanged
			//  and refresh it with the resulting DSite data
			if (dSite.getModificationFlag() == 0)
			{
				// Marking happens before the refresh. With a nonzero flag the site is neither
				// marked nor refreshed, and the key is still returned.
				ManagerSupport.markUnchanged(obj);
				((Site)obj).refresh();
			}
			return key;
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}
	
//
// Type-specific methods
//

    public Site createSite (String name) {
        Site result = ManagerSupport.createSite(null, getServer());
        result.setName(name);

        // The new key is set before addObjectToCache, so the unsaved site is cached with a key.
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);

        return result;
    }

    @Override
    public Class getType () {
		// Reports Site.class as the managed type.
		return Site.class;
	}
    
//
// Methods for IAuditManager
//
	@Override
	public long getAuditRevisionCount (long objectKey) throws MESException
	{
		// Revision counts use the object type 170.
		return getObjectRevisionCount (objectKey, (short) 170);
	}

	@Override
	public List getAuditRevisions (long objectKey, int numRows) throws MESException
	{
		try
		{
			DSite[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getSiteRevisions(objectKey, (short) 1, numRows, null);
			List result = createObjects(data);
			//  replace the active in the list with the valid object from the object manager
			for(int i = 0; i < result.size(); i++) {
				// Only the first active revision is replaced by the managed object from
				// getObject(objectKey), and the list is returned at once.
				if (((Keyed)result.get(i)).isActive()) {
					result.set(i, getObject(objectKey));
					return result;
				}
			}
			return result;
		}
		catch (Exception ex)
		{
			// Failures are converted without being logged.
			throw toMESException(ex);
		}
	}
	
	public XRefResults xref(Keyed target) throws MESException {
		// Cross references use the target's key with object type 170.
		return getCrossReferences(target.getKey(), (short) 170);
	}
}
