/*
 * Manages shifts for the server's site. It creates unsaved shifts in the cache, loads them by key,
 * name, key list or filter through the retrieval proxy, and saves, removes, cross-references and
 * reads revisions through the storage and revision proxies. Every load path ends in createObject,
 * which wraps DShift data into client shifts. Saving writes the DShift returned by storage back
 * into the same object, so the key reported after a save comes from that data. Proxy failures are
 * rethrown as MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.ShiftFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DShift;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ShiftManager extends ObjectManager implements IAuditManager {

    public ShiftManager (ServerImpl server) {
        // Uses the shift cache held by the server's site cache, which must be set before
        // construction.
        super(server, server.getSiteCache().getShiftCache());
    }

//
// Operations to create/update from Data
//
    @Override
    protected Keyed createObject(Object data) {
        // Only DShift data is wrapped. A null proxy result gives null, and any other type throws
        // IllegalArgumentException naming its class.
        if (data instanceof DShift) {
            return ManagerSupport.createShift((DShift) data, getServer());
        }
        else if (null != data) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        else {
            return null;
        }
    }

   public Shift createShift (String name) {
        Shift result = ManagerSupport.createShift(null, getServer());
        result.setName(name);

        // The key from getNextNewKey is set before caching, so the unsaved shift is cached with a
        // key in place.
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);

        return result;
    }

//
// Operations to retrieve/update the db
//

    @Override
    protected void deleteFromDB (Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Removal sends only the key, the transaction timestamp, the comment and the
            // transaction info. Failures are logged with the key and converted with the object
            // attached.
            getServer().getProxyFactory().getObjectStorage2Proxy().removeShift(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB (long key) throws MESException {
        try {
            // Any exception, including a runtime one, is logged with the key and converted by
            // toMESException.
            DShift data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getShiftByKey(key, null);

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
            DShift data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getShiftByName(name, null);

            return createObject(data);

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
        Filter filter = new ShiftFilter(getServer());
        // Builds a ShiftFilter on the key list with the codes (short) 2, (short) 2 and reuses the
        // filter overload.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    @Override
    protected Vector retrieveObjectsFromDB (Filter filter) throws MESException {
        try {
            // A null filter skips this check. A non-null filter must report object type 198, the
            // code xref and the revision count also use.
            if (filter != null && filter.getObjectType() != 198) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DShift[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getShifts(
                FilterSupport.getData(filter), null);

            return createObjects(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }

    }
    
    @Override
    protected long saveToDB (Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DShift dShift = ManagerSupport.getData((Shift) obj);
            // Unlike the site and semantic property set saves, saveShift takes an extra (short) 1
            // argument and returns a whole DShift instead of a key.
            DShift savedShift = getServer().getProxyFactory().getObjectStorage2Proxy().saveShift(
                dShift, 
                toTimestamp(trxTime), comment, (short) 1,
                getCurrentTrxInfo(accessPrivilege));
            
			// The returned DShift replaces the object's data, so obj.getKey() on the next line
			// reads the key from the stored data, not the key the shift had before the save.
			ManagerSupport.setData((Shift) obj, savedShift);
            return obj.getKey();
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    
    /**
     * @see com.lorvetro.compatibility.manager.ObjectManager#updateObject(com.lorvetro.compatibility.client.Keyed, com.lorvetro.compatibility.client.Keyed)
     */
    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
    	if (oldObj instanceof Shift &&  newObj instanceof Shift) {
    	    // Gives the old shift the new shift's data; if either object is not a Shift, nothing
    	    // changes.
    	    DShift data = ManagerSupport.getData((Shift)newObj);
        	ManagerSupport.setData((Shift) oldObj, data);
        }    
    }
    
    public XRefResults xref (Keyed target) throws MESException {
        // Cross references use the target's key with object type 198.
        return getCrossReferences(target.getKey(), (short) 198);
    }
//
// Methods from IAuditManager
//

    @Override
    public long getAuditRevisionCount (long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 198);
    }

    @Override
    public List getAuditRevisions (long objectKey, int numRows) throws MESException {
        try {
            DShift[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getShiftRevisions(
                objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            //  replace the active in the list with the valid object from the object manager
            for(int i = 0; i < result.size(); i++) {
                // Only the first active revision is swapped for the managed object from
                // getObject(objectKey), and the method returns at once; all other entries stay as
                // built from revision data.
                if (((Keyed)result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }
            return result;
        }
        catch (Exception ex) {
            // Failures here are converted without being logged.
            throw toMESException(ex);
        }
    }


}
