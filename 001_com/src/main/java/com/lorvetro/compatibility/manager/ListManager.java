/*
 * Manages list objects by turning DList data objects into DsList wrappers and sending storage,
 * retrieval, revision, access-control and cross-reference calls to proxies from the server's proxy
 * factory. The superclass is built with the site cache's list cache, and the overridden hooks
 * supply the database side of create, read, save, delete and update. When access control is
 * enabled and the logged-in user holds a list's checkout, every retrieval path hands back the
 * checked-out working copy instead of the stored one. Proxy failures are logged to the event log
 * and rethrown as MESException, except in the revision and access-control calls, which only
 * convert them.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsListFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Lists specific class.
 */
public class ListManager extends ObjectManager implements  IAuditManager, IAccessControlManager {

    public ListManager(ServerImpl server) {
        super(server, server.getSiteCache().getListCache());
    }

    /**
     * Wraps a DList in a new DsList; a null input gives null, and any other type raises
     * IllegalArgumentException naming its class.
     */
    @Override
    protected Keyed createObject(Object o) {
        Keyed k = null;
        if (o instanceof DList) {
            k =  ManagerSupport.createDsList((DList) o, getServer());
        }
        else
        {
            if (o!= null)
                throw new IllegalArgumentException(o.getClass().getName());
        }
        return k;
    }

    /**
     * The new list exists only in memory and in the cache: its data takes a temporary key from
     * getNextNewKey and nothing reaches the database until it is saved.
     */
    public DsList createList(final String name)
    {
        DsList dsList = ManagerSupport.createDsList(null, getServer());
        dsList.setName(name);
        DList dList = ManagerSupport.getData(dsList);
        dList.setKey(getNextNewKey());
        addObjectToCache(dsList);
        return dsList;
    }

    /**
     * True only when access control is on, the object is non-null and its checkout user key
     * matches the logged-in user; any other case counts as not checked out.
     */
    private boolean isCheckedOut(IAccessControlled f)
    {
        if(getServer().isAccessControlEnabled() && f != null)
        {
            return f.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
        }
        return false;
    }

    /**
     * Looks up the checkout copy under the same key; if the proxy returns null, the caller keeps
     * the data it already had.
     */
    private DList _retrieveCheckoutObject(DList dList) throws Exception
    {
        DList retrieved = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutListByKey(dList.getKey(), null);
        return retrieved != null ? retrieved : dList;
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar deleteTime, String deletedReason, AccessPrivilege privilege) throws MESException {
        try {
            // The delete time becomes a timestamp, and the transaction info is built from the
            // given privilege.
            getServer().getProxyFactory().getObjectStorageProxy().removeList(obj.getKey(), toTimestamp(deleteTime), deletedReason, getCurrentTrxInfo(privilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(e, obj);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DList dList = getServer().getProxyFactory().getObjectRetrievalProxy().getListByKey(key, null);
            // Swapping in the checkout copy lets the user who checked the list out see their
            // unsaved working version.
            if(isCheckedOut(dList))
            {
                dList = _retrieveCheckoutObject(dList);
            }
            // A list that is not found comes back as null, because createObject maps null to null.
            return createObject(dList);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(e);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DList dList = getServer().getProxyFactory().getObjectRetrievalProxy().getListByName(name, null);
            if(isCheckedOut(dList))
            {
                dList = _retrieveCheckoutObject(dList);
            }
            return createObject(dList);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(e);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes this check and goes to the proxy unchanged; a filter with any
            // type code other than 17 is rejected, and the catch below turns that into an
            // MESException.
            if (filter != null && filter.getObjectType() != 17) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DList[] dLists;
            dLists = getServer().getProxyFactory().getObjectRetrievalProxy().getLists(FilterSupport.getData(filter), null);
            // Each element is replaced in place, so the array keeps its order and length when it
            // reaches createObjects.
            for(int i = 0; i < dLists.length; ++i)
            {
                if(isCheckedOut(dLists[i]))
                {
                    dLists[i] = _retrieveCheckoutObject(dLists[i]);
                }
            }
            return createObjects(dLists);
       } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toMESException(e, filter);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List names) throws MESException {
        Vector vector;
        // A null or empty name list returns an empty Vector without a database call; otherwise the
        // names become a search-by entry on a new DsListFilter and go through the filter path.
        if (names != null && !names.isEmpty()) {
            Filter filter = new DsListFilter(getServer());
            filter.addSearchBy((short) 2, (short) 2, names);
            vector = retrieveObjectsFromDB(filter);
        }
        else
            vector = new Vector();
        return vector;
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar deleteTime, String deletedReason, AccessPrivilege privilege) throws MESException {
        if (!(obj instanceof DsList)) {
            throw new RuntimeException("Invalid type in saveToDB");
        }
        long key = -1;
        try {
            DList dList = ManagerSupport.getData((DsList) obj);
            key = getServer().getProxyFactory().getObjectStorageProxy()
                .saveList(dList, toTimestamp(deleteTime), deletedReason, getCurrentTrxInfo(privilege));

            // The key returned by the store wins: if it differs from the key in the data, the data
            // takes it, so the cached wrapper carries the stored key afterwards.
            if (dList.getKey() != key) {
                dList.setKey(key);
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(e, obj);
        }
        return key;
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Only the data inside the old wrapper is replaced, so code holding the old DsList sees
        // the new contents; if either object is not a DsList, nothing happens.
        if(oldObj instanceof DsList && newObj instanceof DsList)
        {
            DList newData = ManagerSupport.getData((DsList) newObj);
            ManagerSupport.setData((DsList) oldObj, newData);
        }
    }

    @Override
    public Class getType() {
        return DsList.class;
    }

    @Override
    public long getAuditRevisionCount(long key) throws MESException {
        return getObjectRevisionCount(key, (short) 17);
    }

    @Override
    public List getAuditRevisions(long key, int numOfRevs) throws MESException {
        try {
            // Asks for at most numOfRevs revisions of the list with this key.
            DList[] dLists = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getListRevisions(key, (short) 1, numOfRevs, null);
            List listRevisions = createObjects(dLists);

            // The first active revision is replaced by the object from getObject(key), so the
            // current revision is the same instance the cache hands out; the break means only one
            // entry is swapped.
            for (int i = 0; i < listRevisions.size(); ++i) {
                 Keyed cacheObj = (Keyed)listRevisions.get(i);
                 if (cacheObj.isActive()) {
                     listRevisions.set(i, getObject(key));
                     break;
                 }
            }
            return listRevisions;
        } catch (Exception e) {
            throw toMESException(e);
        }
    }

    @Override
    public void changeAccessLevel(Keyed object, short accessLevel, AccessPrivilege tpi) throws MESException
    {
        try
        {
            // A null Calendar is converted for the timestamp, and the new access level is applied
            // by key alone.
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelList(object.getKey(), toTimestamp((Calendar) null), accessLevel, getCurrentTrxInfo(tpi));
        } catch (Exception e)
        {
            throw toMESException(e);
        }

    }

    @Override
    public void checkIn(Keyed listObj, boolean refresh, AccessPrivilege tpi) throws MESException
    {
        try
        {
            DList list = getServer().getProxyFactory().getAccessControlProxy().checkinList(listObj.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(tpi));
            // With refresh false the wrapper keeps its old data even though the server has checked
            // the list in.
            if(refresh)
            {
                ManagerSupport.setData((DsList)listObj, list);
            }
        } catch (Exception e)
        {
          throw toMESException(e);
        }
    }

    @Override
    public void checkOut(Keyed listObj, boolean refresh, AccessPrivilege tpi) throws MESException
    {
        try
        {
            DList list = getServer().getProxyFactory().getAccessControlProxy().checkoutList(listObj.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(tpi));
            if(refresh)
            {
                ManagerSupport.setData((DsList)listObj, list);
            }
        }
        catch(Exception e)
        {
            throw toMESException(e);
        }
    }

    @Override
    public void undoCheckOut(Keyed objToUndoCheckout, AccessPrivilege tpi) throws MESException
    {
        try
        {
            DList list = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutList(objToUndoCheckout.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(tpi));
            // Unlike check-in and check-out, undoing a checkout always copies the returned data
            // into the wrapper.
            ManagerSupport.setData((DsList)objToUndoCheckout, list);
        }
        catch(Exception e)
        {
            throw toMESException(e);
        }
    }

    /**
     * Looks up cross references by the object's key under the list type code 17.
     */
    public XRefResults xref(Keyed toXrefObj) throws MESException {
        return getCrossReferences(toXrefObj.getKey(), (short) 17);
    }

}
