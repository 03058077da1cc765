/*
 * Manages named paths for a server by wrapping DNamedPath data in client NamedPath objects,
 * reading them through the object retrieval proxy and writing or removing them through the object
 * storage proxy. Lookups by name and by key list build a NamedPathFilter and go through the filter
 * overload, which checks the filter's object type and turns the returned data array into objects
 * with createObjects. Saving writes server-generated keys back into the path and its segments.
 * Audit reads return stored revisions, with the first active one replaced by the current object.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.NamedPathFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DKeySetItem;
import com.lorvetro.shopflow.common.dataobjects.DKeySetItemArray;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DNamedPathSegment;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.exceptions.MESProxyException;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * NamedPath Manager
 */
public class NamedPathManager extends ObjectManager implements IAuditManager {
    public NamedPathManager(ServerImpl server) {
        // The site's named path cache is handed to the base manager, so objects added or fetched
        // here are held in that cache.
        super(server, server.getSiteCache().getNamedPathCache());
    }

    protected Keyed createObject(Object o) {
        // A null input returns null, so a key lookup that finds nothing yields null instead of an
        // exception; any other non-DNamedPath type throws IllegalArgumentException naming its
        // class.
        if (o instanceof DNamedPath) {
            return ManagerSupport.createNamedPath((DNamedPath) o, getServer());
        } else if (o == null) {
            return null;
        }
        throw new IllegalArgumentException(o.getClass().getName());
    }

    protected void updateObject(Keyed originalObject, Keyed sourceObject) {
        // Nothing happens unless both objects are NamedPath; otherwise the original keeps its
        // identity and takes the source's data object.
        if (!(originalObject instanceof NamedPath) || !(sourceObject instanceof NamedPath)) {
            return;
        }
        DNamedPath source = (DNamedPath) ManagerSupport.getData((NamedPath) sourceObject);
        ManagerSupport.setData((NamedPath) originalObject, source);
    }

    public Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DNamedPath o = getServer().getProxyFactory().getObjectRetrieval2Proxy().getNamedPathByKey(key, null);
            return createObject(o);
        } catch (Exception ex) {
            // Any failure, including one from createObject, is logged with the key and rethrown as
            // MESException.
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            // The result is the first match in the order returned, or null when no path has this
            // name.
            NamedPathFilter filter = new NamedPathFilter(getServer());
            filter.forNameEqualWith(name);
            Vector<NamedPath> objects = retrieveObjectsFromDB(filter);
            return objects.isEmpty() ? null : objects.get(0);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty vector without any server call.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        } else {
            Filter filter = new NamedPathFilter(this.getServer());
            // All keys go into one search condition, and the query then runs through the filter
            // overload below.
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // 234 is the named path object type
            if (filter != null && filter.getObjectType() != 234) {
                // A null filter skips this check and is passed on to FilterSupport.getData as is.
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            // get results
            DNamedPath[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getNamedPaths(FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String trxSource, AccessPrivilege accessPrivilege ) throws MESException {
        try {
            // The object's key identifies the record, the transaction time is converted to a
            // timestamp, and the access privilege goes into the current transaction info.
            getServer().getProxyFactory().getObjectStorage2Proxy().removeNamedPath(obj.getKey(), toTimestamp(trxTime), trxSource,getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    public Class getType() {
        return NamedPath.class;
    }

    // IAuditManager methods
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // This uses the same object type, 234, that the filter check requires.
        return getObjectRevisionCount(objectKey, (short) 234);
    }

    public List getAuditRevisions(long objectKey, int revisionCount) throws MESException {
        try {
            // Revisions are requested from revision 1 onward, up to revisionCount of them.
            short firstRevision = 1;
            // get results
            DNamedPath[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getNamedPathRevisions(objectKey, firstRevision, revisionCount, null);
            List result = createObjects(data);
            int count = result.size();
            for (int i = 0; i < count; i++) {
                // Only the first active revision is replaced, and the loop then stops; for
                // revisions inactive, active, active, index 1 gets the current object and index 2
                // stays as read.
                if (((Keyed) result.get(i)).isActive()) {
                    // reload object to get most recent copy
                    result.set(i, this.getObject(objectKey));
                    break;
                }
            }
            return result;
        } catch (Exception ex) {
            // Unlike the other database methods, this one does not write to the event log before
            // converting the exception.
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed obj) throws MESException {
        return getCrossReferences(obj.getKey(), (short) 234);
    }

    public NamedPath createNamedPath(String name) {
        NamedPath path = (NamedPath) ManagerSupport.createNamedPath(null, getServer());
        DNamedPath data = (DNamedPath) ManagerSupport.getData(path);
        // The path gets a key from getNextNewKey before any save, so it can be cached and found by
        // key at once; saveToDB replaces it when the server reports an inserted record.
        data.setKey(getNextNewKey());
        path.setName(name);
        addObjectToCache(path); // cache for later reference
        return path;
    }

    //---- Access methods
    public DConnection[] getConnections( long[] connectionKeys ) throws MESServerException, RemoteException, MESProxyException {
        // This call goes straight to the proxy, so its server, remote and proxy exceptions reach
        // the caller unwrapped.
        return getServer().getProxyFactory().getObjectRetrieval2Proxy().getConnectionsByKeys(connectionKeys);

    }

    public long saveToDB(Keyed obj, Calendar trxTime, String trxSource, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DNamedPath data = (DNamedPath) ManagerSupport.getData((NamedPath) obj);
            // save object
            DKeySet keys = getServer().getProxyFactory().getObjectStorage2Proxy().saveNamedPath(data, toTimestamp(trxTime), trxSource, getCurrentTrxInfo( accessPrivilege ));
            // Generated keys are applied only when the server returns a positive object key;
            // otherwise the data keeps its current key, and that key is returned.
            if (keys != null && keys.getObjectKey() > 0) {//new record inserted?
                DKeySetItemArray[] handler = keys.getKeySetItemArrays();
                //update object data with generated keys if there is any
                data.setKey(keys.getObjectKey());
                if (handler != null) {
                    for (int c = 0; c < handler.length; c++) {
                        // Only key arrays for segment type 235 are applied; arrays for other types
                        // are ignored.
                        int objectType = handler[c].getObjectType();
                        switch (objectType) {
                            // 235 is the named path segment object type
                            case 235:
                                setKeys(data.getNamedPathSegments(), handler[c].getKeySetItems());
                                break;
                        }
                    }
                }
            }
            return data.getKey();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    private void setKeys(DNamedPathSegment[] objs, DKeySetItem[] keys) {
        // Keys are matched to segments by position, so when the counts differ no segment is
        // updated; with 3 segments and 3 key items, segment c gets the key of item c.
        if (objs == null || keys == null || objs.length != keys.length) {
            return;
        }

        int size = keys.length;
        for (int c = 0; c < size; c++) {
            keys[c].getKeySetItemArrays();
            objs[c].setKey(keys[c].getObjectKey());
        }
    }

    public DPort[] getPorts( long[] portKeys ) throws MESServerException, RemoteException, MESProxyException {
        // Like getConnections, this passes the keys to the proxy and does not wrap its exceptions.
        return getServer().getProxyFactory().getObjectRetrieval2Proxy().getPortsByKeys(portKeys);
    }
}
