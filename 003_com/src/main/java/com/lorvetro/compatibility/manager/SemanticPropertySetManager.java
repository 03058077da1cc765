/*
 * Keeps semantic property sets in the server's site cache and moves them to and from storage
 * through proxy calls. New sets are built in memory, given a key from getNextNewKey and cached
 * before any save. Loading by key, name, key list or filter always ends in createObject, which
 * wraps DSemanticPropertySet data into client objects. Saves, deletes, cross-reference lookups and
 * revision queries go to the storage, retrieval and revision proxies, and every proxy failure is
 * rethrown as an MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.SemanticPropertySetFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class SemanticPropertySetManager extends ObjectManager implements IAuditManager {

    public SemanticPropertySetManager (ServerImpl server) {
        // The cache given to the superclass is the semantic property set cache of the server's
        // site cache, so the server must already have its site cache set when this constructor
        // runs.
        super(server, server.getSiteCache().getSemanticPropertySetCache());
    }

    public SemanticPropertySet createSemanticPropertySet (String name) {
        // The set is built with null data, unlike createObject, which wraps data returned by a
        // proxy.
        SemanticPropertySet fsmPropertySet = ManagerSupport.createSemanticPropertySet(null, getServer());
        fsmPropertySet.setName(name);
        
        // The key is written into the object's data before addObjectToCache, so the set is already
        // keyed when it is cached; saveToDB later returns the key the storage proxy reports.
        ManagerSupport.getData(fsmPropertySet).setKey(getNextNewKey());
        addObjectToCache(fsmPropertySet);

        return fsmPropertySet;
    }

//
// Overridden methods of ObjectManager
//

    @Override
    protected Keyed createObject(Object data) {
	// Only DSemanticPropertySet data is wrapped. A null proxy result passes through as null, and
	// any other type throws IllegalArgumentException naming its class.
	if (data instanceof DSemanticPropertySet) {
	    return ManagerSupport.createSemanticPropertySet((DSemanticPropertySet)data, getServer());
	}
	else if (null != data) {
	    throw new IllegalArgumentException(data.getClass().getName());
	}
	else {
	    return null;
	}
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
    	if ((oldObj instanceof SemanticPropertySet) && (newObj instanceof SemanticPropertySet)) {
            // Gives the old object the new object's data, so callers holding the old instance see
            // the new state; if either object is not a SemanticPropertySet, nothing changes.
            DSemanticPropertySet data = (DSemanticPropertySet) ManagerSupport.getData(newObj);
            ManagerSupport.setData((SemanticPropertySet) oldObj, data);
        }   
    }

    
//
// Overridden methods of ObjectManager ... operations to retrieve/update the db
//

    @Override
    protected Keyed retrieveObjectFromDB (long key) throws MESException {
    	try {
	    	// Any exception from the proxy, including a runtime one, is logged with the key and
	    	// converted by toMESException.
	    	DSemanticPropertySet dSemPropSet = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSemanticPropertySetByKey(key, null);
       	    return createObject(dSemPropSet);
    	}
    	catch (Exception ex) {
    	    EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }
    
    @Override
    protected Keyed retrieveObjectFromDB (String name) throws MESException {
    	try {
    	    DSemanticPropertySet dSemPropSet = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSemanticPropertySetByName(name, null);
    	    return createObject(dSemPropSet);
    	}
    	catch (Exception ex) {
    	    EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }
    
    @Override
    protected Vector retrieveObjectsFromDB (List keys) throws MESException {
    	// A null or empty key list returns an empty Vector without calling the proxy.
    	if (keys == null || keys.isEmpty()) {
	    	return new Vector();
        }
        Filter filter = new SemanticPropertySetFilter(getServer());
        // The key list is added as a search criterion with the codes (short) 2, (short) 2, and the
        // filter overload does the work, so key and filter loading share one proxy path.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    @Override
    protected Vector retrieveObjectsFromDB (Filter filter) throws MESException {
        try {
          	// A null filter passes this check and goes to FilterSupport.getData as it is. A
          	// non-null filter must report object type 130, the same code xref and
          	// getAuditRevisionCount use; the IllegalArgumentException is caught below and
          	// converted with the filter attached.
          	if (filter != null && filter.getObjectType() != 130) {
            		throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
        	}
        	DSemanticPropertySet[] data =
            	getServer().getProxyFactory().getObjectRetrieval2Proxy().getSemanticPropertySets(FilterSupport.getData(filter), null);

        	return createObjects(data);
        }
        catch (Exception ex) {
        	EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            	throw toMESException(ex, filter);
        }
    }

    @Override
    protected void deleteFromDB (Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    	try {
           getServer().getProxyFactory().getObjectStorage2Proxy().removeSemanticPropertySet(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex) {
	  EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
	  throw toMESException(ex, obj);
        }
    }

    @Override
    protected long saveToDB (Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // The -1 start value is never returned, because the method either returns the proxy's key
        // or throws.
        long savedToDBKey = -1;
        try {
            DSemanticPropertySet data = ManagerSupport.getData((SemanticPropertySet) obj);

            // The key comes from the storage proxy; the object's data is not updated here with
            // that key or with anything else.
            savedToDBKey = getServer().getProxyFactory().getObjectStorage2Proxy().saveSemanticPropertySet(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            
            return savedToDBKey;
            
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }
//
// Type-specific methods
//


    public Vector getAllSemPropSets ()
    {
        // A cached list of fewer than 100 sets is replaced by a filtered fetch capped at 100 rows,
        // and any failure of that fetch gives an empty Vector instead of an exception. A list of
        // 100 or more is returned as it is, and a null list stays null. Example: 3 cached sets
        // trigger the fetch, 150 do not.
        Vector retVec = (Vector) getCachedObjects();
        if (retVec != null && retVec.size() < 100) {
            Filter filter = FilterSupport.createFilter(SemanticPropertySet.class, getServer());
            filter.setMaxRows(100);
            try {
                retVec = (Vector) getObjects(filter);
            } catch (Exception any) {
                retVec = new Vector ();
            }
        }
        return retVec;
    }

    public Vector getSavedSemPropSets ()
    {
        Vector retVec = new Vector();
	// Any fetch failure already came back from getAllSemPropSets as an empty Vector, so this
	// method throws nothing.
	Vector allSPSObjects = getAllSemPropSets();

        if (allSPSObjects != null) {
	    for (int vv=0; vv<allSPSObjects.size(); vv++) {
		SemanticPropertySet sps = (SemanticPropertySet) allSPSObjects.get(vv);
                // Keeps only sets whose isNew is false and preserves their order; a null list
                // gives an empty Vector.
                if (!sps.isNew()) {
                    retVec.add(sps);
                }
	    }
        }
        return retVec;
    }

    public XRefResults xref (Keyed target) throws MESException {
    	// Cross references are looked up by the target's key with object type 130, so target must
    	// not be null.
    	return getCrossReferences(target.getKey(), (short) 130);
    }

//
// Methods from IAuditManager
//

    @Override
    public long getAuditRevisionCount (long objectKey) throws MESException {
	return getObjectRevisionCount(objectKey, (short) 130);
    }

    @Override
    public List getAuditRevisions (long objectKey, int numRows) throws MESException {
    	try {
    	    // Passes (short) 1 and numRows to the revision proxy unchanged.
    	    DSemanticPropertySet[] data = 
                getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getSemanticPropertSetRevisions(
                    objectKey, (short) 1, numRows, null);
                    
            List result = createObjects(data);
            for(int i = 0; i < result.size(); i++) {
				//  replace the active in the list with the valid object from the object manager
				if (((Keyed)result.get(i)).isActive()) {
					result.set(i, getObject(objectKey));
					return result;
				}
			}
			return result;
        }
        catch (Exception ex) {
            // Unlike the other proxy calls here, a failure is converted without being logged.
            throw toMESException(ex);
        }
    }

}
