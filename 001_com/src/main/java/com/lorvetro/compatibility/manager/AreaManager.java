/*
 * Manages Area objects for the server by pairing the site's area cache, given to the ObjectManager
 * base in the constructor, with remote calls through the server's proxy factory. Reads go through
 * the object-retrieval proxy and return DArea data that createObject wraps into Area objects.
 * Saves and deletes go through the object-storage proxy with a timestamp, a comment and
 * transaction info built from the access privilege. New areas are built locally with a key from
 * getNextNewKey and cached before any save. Audit revisions and cross references are looked up
 * with the same type code 171 that the filter check requires.
 */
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

public class AreaManager extends ObjectManager implements IAuditManager {

    /**
     * Passes the site cache's area cache to the base, so the objects this manager caches are kept
     * in that shared area cache.
     */
    public AreaManager(ServerImpl server) {
        super(server, server.getSiteCache().getAreaCache());
    }

    /**
     * Wraps a DArea in an Area bound to this server. Null data gives null, so a lookup that finds
     * nothing yields no object; any other type fails with its class name as the message.
     */
    protected Keyed createObject(Object data) {

        if(data instanceof DArea)
            return ManagerSupport.createArea((DArea)data, getServer());
        else if(data == null)
            return null;
        else
            throw new IllegalArgumentException(data.getClass().getName());
    }

    /**
     * Copies newObj's data into the existing oldObj, so code already holding oldObj sees the new
     * state. If either argument is not an Area, nothing changes.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {

        if(oldObj instanceof Area && newObj instanceof Area) {
            DArea data = ManagerSupport.getData((Area)newObj);
            ManagerSupport.setData((Area)oldObj, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {

        try {
            // Passes null as the last argument; if the proxy returns null, createObject turns it
            // into a null result instead of an Area.
            DArea data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAreaByKey(key, null);
            return createObject(data);
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {

        try {
            DArea data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAreaByName(name, null);
            return createObject(data);
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Turns a key list into a single filter query; a null or empty list returns an empty Vector
     * without calling the server.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {

        if(keys == null || keys.isEmpty())
            return new Vector();

        Filter filter = new AreaFilter(getServer());
        // Adds the keys as a search criterion with codes 2 and 2, the same pair BatchManager uses
        // for key lookups, then reuses the filter query below.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege ap) throws MESException {

        try {
            DArea newArea = ManagerSupport.getData((Area)obj);

            // The server returns the stored key, which is written back into the area's data when
            // it differs, so a key from getNextNewKey is replaced by the one the server assigns.
            long newKey = getServer().getProxyFactory().getObjectStorage2Proxy().saveArea(newArea,
                                                  toTimestamp(trxTime), comment, getCurrentTrxInfo(ap));

            if(newArea.getKey() != newKey)
                newArea.setKey(newKey);

            // A modification flag of 0 after the save leads to marking the area unchanged and
            // refreshing it; any other flag leaves the object as it is.
            if(newArea.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                ((Area)obj).refresh();
            }

            return newKey;
        } catch(Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege ap) throws MESException {

        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeArea(obj.getKey(), toTimestamp(trxTime),
                                                                              comment, getCurrentTrxInfo(ap));
        } catch(Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {

        try {
            // Check correct filter type
            if(filter != null && filter.getObjectType() != 171)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

            // Run query
            DArea[] datas = getServer().getProxyFactory().getObjectRetrieval2Proxy().
                            getAreas(FilterSupport.getData(filter), null);
            return createObjects(datas);
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Builds an Area with no data, names it, gives it a key from getNextNewKey and caches it;
     * saveToDB is what later stores it.
     */
    public Area createArea(String name) {

        Area result = ManagerSupport.createArea(null, getServer());
        result.setName(name);

        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);

        return result;
    }

    public Class getType() {
        return Area.class;
    }

    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 171);
    }

    public List getAuditRevisions(long objectKey, int pageSize) throws MESException {

        try {
            // Fetches one page of up to pageSize revisions, passing 1 as the second argument.
            // Failures here are converted without being logged to EventLog.
            DArea[] data =
                getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getAreaRevisions(objectKey,
                    (short) 1, pageSize, null);

            List result = createObjects(data);

            // Replace the first active revision with the current object
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }

            return result;

        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Uses the area's key and the same type code 171 that retrieveObjectsFromDB checks filters
        // against.
        return getCrossReferences(target.getKey(), (short) 171);
    }
}
