/*
 * Manages site objects in the site cache, translating between Site instances and DSite data
 * exchanged with the server's retrieval, storage and revision proxies. ObjectManager calls the
 * protected hooks. Fetched data is wrapped by createObject, updateObject refreshes cached
 * instances in place, and saveToDB reconciles the key and change state after a write. getType
 * reports Site.class, and type code 170 is shared by the filter check, cross references and
 * revision counts.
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

    /**
     * Main constructor which initializes this manager with the
     * server reference and its site cache.
     *
     * @param server
     */
    public SiteManager(ServerImpl server) {
        super(server, server.getSiteCache().getSiteCache());
    }

    @Override
    protected Keyed createObject(Object data) {
        // Null data gives null; data that is not DSite throws IllegalArgumentException with its
        // class name.
        if (data instanceof DSite) {
            return ManagerSupport.createSite((DSite) data, this.getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Non-Site arguments are ignored. Moving the new data into the old object keeps references
        // to the cached instance valid.
        if (oldObj instanceof Site && newObj instanceof Site) {
            DSite data = ManagerSupport.getData((Site) newObj);
            ManagerSupport.setData((Site) oldObj, data);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DSite data = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getSiteByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DSite data = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getSiteByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // No keys means an empty vector and no server call. Otherwise the keys are searched
        // through a new SiteFilter.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }
        Filter filter = new SiteFilter(this.getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DSite dSite = ManagerSupport.getData((Site)obj);
            // When the key returned by the storage proxy differs from the data's key, it is
            // written back, so the object carries the key the server used.
            long key = this.getServer().getProxyFactory().getObjectStorage2Proxy().saveSite(dSite, toTimestamp(trxTime), comment,  getCurrentTrxInfo(accessPrivilege));
            if (dSite.getKey() != key) {
                dSite.setKey(key);
            }
            // A modification flag of 0 after saving leads to marking the object unchanged and
            // refreshing it; with any other flag the object is left as it is.
            if (dSite.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                ((Site)obj).refresh();
            }
            return key;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Deletion sends only the key plus the converted time, comment and transaction info;
            // failures are logged with the key.
            this.getServer().getProxyFactory().getObjectStorage2Proxy().removeSite(obj.getKey(), toTimestamp(trxTime), comment,  getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // The type check throws inside the try, so a wrong filter type is logged and reported
            // as MESException; a null filter is not checked.
            if (filter != null && filter.getObjectType() != 170) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DSite[] data = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getSites(FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    public Site createSite(String name) {
        // The site is built from null data, named, given a key from getNextNewKey and then cached;
        // no server call happens here.
        Site result = ManagerSupport.createSite(null, this.getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(this.getNextNewKey());
        this.addObjectToCache(result);
        return result;
    }

    @Override
    public Class getType() {
        // Reports Site as the class this manager handles.
        return Site.class;
    }

    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 170);
    }

    @Override
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DSite[] data = this.getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getSiteRevisions(objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            // The first active revision is replaced by the instance getObject returns for the key.
            // The break stops at that one, and errors become MESException without logging.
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

    public XRefResults xref(Keyed target) throws MESException {
        // Cross references use type code 170, the same code as the filter check and revision
        // count.
        return this.getCrossReferences(target.getKey(), (short) 170);
    }
}
