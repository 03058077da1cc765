/*
 * Manages NamedFilter objects: DNamedFilter data is read through the retrieval proxy, saved and
 * removed through the storage proxy, and checked out, checked in or changed in access level
 * through the access control proxy. Each DNamedFilter that arrives from the server passes through
 * reSetItems, which turns arrays holding a single null entry into null throughout the filter tree,
 * before it is wrapped in or copied into a NamedFilter. When access control is on and the
 * logged-in user holds the check-out, retrieval replaces the stored data with the checked-out
 * copy. Audit and cross-reference calls use object type 66, while filter searches must carry
 * object type 14.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.NamedFilterFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class NamedFilterManager extends ObjectManager implements IAuditManager, IAccessControlManager {

    public NamedFilterManager(ServerImpl server) {
        super(server, server.getSiteCache().getNamedFilterCache());
    }

    @Override
    protected Keyed createObject(Object data) {
        if (data instanceof DNamedFilter) {
            return ManagerSupport.createNamedFilter((DNamedFilter)data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        } else {
            return null;
        }
    }

    /**
     * The new filter gets a key from getNextNewKey and is cached at once without being saved; only
     * its name is set.
     */
    public NamedFilter create(String name) {
        NamedFilter result = ManagerSupport.createNamedFilter((DNamedFilter)null, getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }


    /**
     * False when access control is off or data is null; otherwise true only when the check-out
     * user key equals the server's loggedInUser.
     */
    private boolean isCheckedOut(IAccessControlled data) {
        if(!getServer().isAccessControlEnabled() || data == null)
            return false;
        if(data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser)
            return true;
        else
            return false;
    }


    /**
     * reSetItems returns at once on null, and a null result falls back to the passed data, so
     * callers always get a non-null pack.
     */
    private DNamedFilter _retrieveCheckoutObject(DNamedFilter data) throws Exception {
        DNamedFilter result = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutNamedFilterByKey(data.getKey(), null);
        reSetItems(result);
        return (result != null) ? result : data;
    }

    /**
     * Copies the new filter's data into the old instance so references to the cached object see
     * the update; other type pairs are ignored.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if ((oldObj instanceof NamedFilter) && (newObj instanceof NamedFilter)) {
            DNamedFilter data = ManagerSupport.getData((NamedFilter)newObj);
            ManagerSupport.setData((NamedFilter)oldObj, data);
        }
    }

    /**
     * Failures are logged with the key and rethrown as an MESException tied to obj.
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeNamedFilter(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    public Class getType() {
        return NamedFilter.class;
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DNamedFilter data = getServer().getProxyFactory().getObjectRetrievalProxy().getNamedFilterByKey(key, null);
            // reSetItems and isCheckedOut both accept null, so a missing filter flows through to
            // createObject and comes back as null.
            reSetItems(data);
            if(isCheckedOut(data))
                data = _retrieveCheckoutObject(data);

            return createObject(data);
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DNamedFilter data = getServer().getProxyFactory().getObjectRetrievalProxy().getNamedFilterByName(name, null);
            reSetItems(data);
            if(isCheckedOut(data))
                data = _retrieveCheckoutObject(data);

            return createObject(data);
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

   /**
    * A null filter skips the type check; a wrong type throws, is caught below and is converted
    * like any proxy failure.
    */
   protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            if(filter != null && filter.getObjectType() != 14)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

            DNamedFilter data[] = getServer().getProxyFactory().getObjectRetrievalProxy().getNamedFilters(FilterSupport.getData(filter), null);
            reSetItems(data);
            // Each result is checked on its own, so one list can mix stored versions with the
            // current user's checked-out copies, each swap costing one more server call.
            for(int i = 0; i < data.length; i++)
                if(isCheckedOut(data[i]))
                    data[i] = _retrieveCheckoutObject(data[i]);

            return createObjects(data);
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * A null or empty key list returns an empty Vector; otherwise the keys become a
     * NamedFilterFilter search handled by the filter overload.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        if(keys == null || keys.isEmpty())
            return new Vector();
        else {
            Filter filter = new NamedFilterFilter(getServer());
            filter.addSearchBy((short)2, (short)2, keys);
            return retrieveObjectsFromDB(filter);
        }
    }

    public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DNamedFilter data = ManagerSupport.getData((NamedFilter)obj);
            long key = getServer().getProxyFactory().getObjectStorageProxy().saveNamedFilter(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            // The key from the storage proxy is written back into the pack, so an unsaved filter
            // holding a temporary key ends up with the server's key.
            if(data.getKey() != key)
                data.setKey(key);
            return key;
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short)66);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DNamedFilter data[] = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getNamedFilterRevisions(objectKey, (short)1, numRows, null);
            reSetItems(data);
            List result = createObjects(data);
            // Only the first active revision is swapped for the object getObject returns; the
            // other revisions stay as built from revision data.
            for(int i = 0; i < result.size(); i++)
                if(((Keyed)result.get(i)).isActive())
                {
                    result.set(i, getObject(objectKey));
                    break;
                }

            return result;
        }
        catch(Exception ex) {
            throw toMESException(ex);
        }
    }

    public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // A null Calendar is passed to toTimestamp, and the local object is not updated with
            // the new level.
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelGeneric(object.getKey(), toTimestamp((Calendar)null), value, getCurrentTrxInfo(accessPrivilege));
        }
        catch(Exception ex) {
            throw toMESException(ex);
        }
    }

    public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege acessPrivilege) throws MESException {
        try {
            DNamedFilter data = getServer().getProxyFactory().getAccessControlProxy().checkinNamedFilter(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(acessPrivilege));
            reSetItems(data);
            // When bRefresh is false the server state changes but the object keeps its old data.
            if(bRefresh)
                ManagerSupport.setData((NamedFilter)object, data);
        }
        catch(Exception ex) {
            throw toMESException(ex);
        }
    }

    public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege acessPrivilege) throws MESException {
        try {
            DNamedFilter data = getServer().getProxyFactory().getAccessControlProxy().checkoutNamedFilter(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(acessPrivilege));
            reSetItems(data);
            // Same as checkIn: the returned pack is cleaned first and copied into the object only
            // when bRefresh is set.
            if(bRefresh)
                ManagerSupport.setData((NamedFilter)object, data);
        }
        catch(Exception ex) {
            throw toMESException(ex);
        }
    }

    public void undoCheckOut(Keyed object, AccessPrivilege acessPrivilege) throws MESException {
        try {
            DNamedFilter data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutNamedFilter(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(acessPrivilege));
            reSetItems(data);
            // Unlike checkIn and checkOut, the returned pack always overwrites the object's data,
            // replacing any local edits.
            ManagerSupport.setData((NamedFilter)object, data);
        }
        catch(Exception ex) {
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        return getCrossReferences(target.getKey(), (short)66);
    }

    /*
     * Walks the filter tree recursively and replaces every array that holds
     * just a single null entry with null.
     */
    private void reSetItems(Object object)
    {
        if(object == null)
            return;
        else if(object instanceof DNamedFilter)
            reSetItems(((DNamedFilter)object).getFilter());
        else if(object instanceof DFilter)
        {
            DFilter dFilter = (DFilter)object;
            if(dFilter == null)
                return;
            // Children are cleaned before this node's arrays are checked, so nested filters are
            // handled first.
            reSetItems(dFilter.getOrFilters());
            reSetItems(dFilter.getParameters());
            reSetItems(dFilter.getSearchConstraints());
            reSetItems(dFilter.getSortConstraints());

            // Only an array of length one whose entry is null is replaced: for example [null]
            // becomes null, while [null, null] or [c, null] stay as they are.
            if(dFilter.getOrFilters() != null && dFilter.getOrFilters().length == 1 && dFilter.getOrFilters()[0] == null)
                dFilter.setOrFilters(null);
            if(dFilter.getParameters() != null && dFilter.getParameters().length == 1 && dFilter.getParameters()[0] == null)
                dFilter.setParameters(null);
            if(dFilter.getSearchConstraints() != null && dFilter.getSearchConstraints().length == 1 && dFilter.getSearchConstraints()[0] == null)
                dFilter.setSearchConstraints(null);
            if(dFilter.getSortConstraints() != null && dFilter.getSortConstraints().length == 1 && dFilter.getSortConstraints()[0] == null)
                dFilter.setSortConstraints(null);
        } else if(object instanceof DFilterSearchConstraint)
        {
            DFilterSearchConstraint constraint = (DFilterSearchConstraint)object;
            // The sub-filter is walked as well, but only the or-constraint and value arrays of a
            // constraint are collapsed.
            reSetItems(constraint.getOrSearchConstraints());
            reSetItems(constraint.getValues());
            reSetItems(constraint.getSubFilter());
            if(constraint.getOrSearchConstraints() != null && constraint.getOrSearchConstraints().length == 1 && constraint.getOrSearchConstraints()[0] == null)
                constraint.setOrSearchConstraints(null);
            if(constraint.getValues() != null && constraint.getValues().length == 1 && constraint.getValues()[0] == null)
                constraint.setValues(null);
        }
    }

    private void reSetItems(Object object[])
    {
        // A null array does nothing; each element goes to the Object overload, which skips nulls
        // and any type other than the three it checks.
        for(int i = 0; object != null && i < object.length; i++)
            reSetItems(object[i]);

    }

}
