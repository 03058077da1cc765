/*
 * Bridges semantic property set objects between the site's semantic property set cache and the
 * server's retrieval, storage and revision proxies. The base ObjectManager calls the protected
 * hooks. Retrieval methods fetch DSemanticPropertySet data and wrap it through createObject,
 * saveToDB and deleteFromDB write through the storage proxy, and updateObject copies fresh data
 * into an instance that is already cached. The type code 130 is shared by the filter check, the
 * cross-reference lookup and the revision count, so all three must change together. Public helpers
 * create unsaved sets and list cached or saved ones.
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

    public SemanticPropertySetManager(ServerImpl server) {
        super(server, server.getSiteCache().getSemanticPropertySetCache());
    }

    public SemanticPropertySet createSemanticPropertySet(String name) {
        // The set starts from null data and gets a key from getNextNewKey before it is cached;
        // nothing is written to the server until it is saved.
        SemanticPropertySet fsmPropertySet = ManagerSupport.createSemanticPropertySet(null, this.getServer());
        fsmPropertySet.setName(name);
        ManagerSupport.getData(fsmPropertySet).setKey(this.getNextNewKey());
        this.addObjectToCache(fsmPropertySet);
        return fsmPropertySet;
    }

    @Override
    protected Keyed createObject(Object data) {
        // Null data yields null rather than an exception; any other type that is not
        // DSemanticPropertySet is rejected with its class name in the message.
        if (data instanceof DSemanticPropertySet) {
            SemanticPropertySet sps = ManagerSupport.createSemanticPropertySet((DSemanticPropertySet) data, this.getServer());
            return sps;
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }

        return null;
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Mismatched types are ignored without error. Copying the new object's data into the old
        // instance keeps existing references to the cached object current, instead of swapping in
        // a new object.
        if (oldObj instanceof SemanticPropertySet && newObj instanceof SemanticPropertySet) {
            DSemanticPropertySet data = (DSemanticPropertySet) ManagerSupport.getData(newObj);
            ManagerSupport.setData((SemanticPropertySet) oldObj, data);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DSemanticPropertySet dSemPropSet = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getSemanticPropertySetByKey(key, null);
            return createObject(dSemPropSet);

        } catch (Exception ex) {
            // The key goes into the log message so the failing lookup can be identified; the
            // exception is then converted to MESException.
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DSemanticPropertySet dSemPropSet = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getSemanticPropertySetByName(name, null);
            return createObject(dSemPropSet);

        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty vector without a server call.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }

        Filter filter = new SemanticPropertySetFilter(this.getServer());
        // The key list becomes a search criterion on a fresh filter, so key lookups go through the
        // same path as filter queries.
        filter.addSearchBy((short) 2, (short) 2, keys);

        return retrieveObjectsFromDB(filter);
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {

            // A filter of another object type is rejected. Because the throw is inside the try, it
            // is logged and surfaces as a MESException rather than a raw IllegalArgumentException.
            // A null filter skips this check.
            if (filter != null && filter.getObjectType() != 130) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DSemanticPropertySet[] data = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getSemanticPropertySets(FilterSupport.getData(filter), null);
            return createObjects(data);

        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            this.getServer().getProxyFactory().getObjectStorage2Proxy().removeSemanticPropertySet(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        long savedToDBKey = -1;
        try {
            DSemanticPropertySet data = ManagerSupport.getData((SemanticPropertySet) obj);
            // The method returns the key from the storage proxy, not the key held on the object.
            savedToDBKey = this.getServer().getProxyFactory().getObjectStorage2Proxy().saveSemanticPropertySet(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            return savedToDBKey;

        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Returns the cached semantic property sets. If fewer than 100 are
     * cached, up to 100 are retrieved from the server instead.
     *
     * @return
     */
    public Vector getAllSemPropSets() {
        // A null cache result is returned as is, and with 100 or more cached sets the cache is
        // returned without any server query.
        Vector retVec = (Vector) getCachedObjects();

        if (retVec != null && retVec.size() < 100) {
            Filter filter = FilterSupport.createFilter(SemanticPropertySet.class, this.getServer());
            filter.setMaxRows(100);
            try {
                // Any retrieval failure is swallowed and gives an empty vector, so callers cannot
                // tell a failure from no results. For example, 40 cached sets trigger a query
                // capped at 100 rows, and its result replaces the cached list.
                retVec = (Vector) getObjects(filter);
            } catch (Exception any) {
                retVec = new Vector();
            }
        }

        return retVec;
    }

    /**
     * Returns the semantic property sets already saved in the system. Put simply,
     * this list does not include any new objects.
     *
     * @return A vector of SemanticPropertySet objects
     */
    public Vector getSavedSemPropSets() {
        Vector retVec = new Vector();
        Vector allSPSObjects = getAllSemPropSets();
        if (allSPSObjects != null) {
            // Only entries whose isNew is false are copied; if getAllSemPropSets returns null, the
            // result is an empty vector.
            for (int vv = 0; vv < allSPSObjects.size(); vv++) {
                SemanticPropertySet sps = (SemanticPropertySet) allSPSObjects.get(vv);
                if (sps.isNew() == false) {
                    retVec.add(sps);
                }
            }
            return retVec;
        }

        return retVec;
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Cross references are looked up under the same type code 130 that the filter check
        // requires.
        return this.getCrossReferences(target.getKey(), (short) 130);
    }

    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 130);
    }

    @Override
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DSemanticPropertySet[] data = this.getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getSemanticPropertSetRevisions(objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            // The first active revision is replaced by the instance getObject returns for the key,
            // and the break leaves any later active entries as retrieved. Any failure becomes a
            // MESException without logging.
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, this.getObject(objectKey));
                    break;
                }
            }
            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }
}
