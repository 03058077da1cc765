/*
 * Manages shift objects for the site's shift cache, turning DShift data from the server's
 * retrieval, storage and revision proxies into Shift instances. The base ObjectManager drives the
 * protected hooks. createObject is where fetched data is wrapped, and updateObject refreshes a
 * cached Shift in place. Saving writes the data and then loads the server's returned DShift back
 * into the object. Type code 198 is used consistently for the filter check, cross references and
 * revision counts.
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

    /**
     * Main constructor which initializes this manager with the
     * server reference and its shift cache.
     *
     * @param server
     */
    public ShiftManager(ServerImpl server) {
        super(server, server.getSiteCache().getShiftCache());
    }

    @Override
    protected Keyed createObject(Object data) {
        // Null data returns null; any class other than DShift throws IllegalArgumentException
        // naming that class.
        if (data instanceof DShift) {
            return ManagerSupport.createShift((DShift) data, this.getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    public Shift createShift(String name) {
        // The shift is created from null data, named, keyed with getNextNewKey and cached locally;
        // it reaches the server only when it is saved.
        Shift result = ManagerSupport.createShift(null, this.getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(this.getNextNewKey());
        this.addObjectToCache(result);
        return result;
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Removal is keyed only by the object's key. trxTime and the privilege are converted
            // to the proxy's timestamp and transaction info.
            this.getServer().getProxyFactory().getObjectStorage2Proxy().removeShift(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DShift data = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getShiftByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DShift data = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getShiftByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // Null or empty keys short-circuit to an empty vector with no server call. Otherwise the
        // keys become a search criterion on a new ShiftFilter.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }

        Filter filter = new ShiftFilter(this.getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);

        return retrieveObjectsFromDB(filter);
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A wrong object type throws inside the try, so it is logged and rethrown as
            // MESException; a null filter passes the check.
            if (filter != null && filter.getObjectType() != 198) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DShift[] data = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getShifts(FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DShift dShift = ManagerSupport.getData((Shift) obj);
            // The storage call takes an extra short argument and returns the saved DShift. That
            // DShift replaces the object's data before the key is read, so the returned key comes
            // from the object after that update.
            DShift savedShift = this.getServer().getProxyFactory().getObjectStorage2Proxy().saveShift(dShift, toTimestamp(trxTime), comment, (short) 1,  getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData((Shift)obj, savedShift);
            return obj.getKey();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Only Shift pairs are handled; anything else is a silent no-op. The old instance keeps
        // its identity and takes the new data.
        if (oldObj instanceof Shift && newObj instanceof Shift) {
            DShift data = ManagerSupport.getData((Shift) newObj);
            ManagerSupport.setData((Shift)oldObj, data);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Uses type code 198, matching the filter check and revision count.
        return this.getCrossReferences(target.getKey(), (short) 198);
    }

    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 198);
    }

    @Override
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DShift[] data = this.getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getShiftRevisions(objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            // Revisions are wrapped, then the first active one is swapped for the instance
            // getObject returns for the key. The break leaves any later active entries as
            // retrieved, and errors are converted without logging.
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
