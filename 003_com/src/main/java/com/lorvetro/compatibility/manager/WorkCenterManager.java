/*
 * Manages work center objects on top of ResourceManager, using the site's work center cache.
 * Retrieval, saving and deletion go through retrieval and storage proxies and use the type code
 * 51. The transaction methods (tools, resource condition, priority, pause, restart, sublots) all
 * follow one shape: they send the work center key, a timestamp, the comment and
 * getCurrentTrxInfo(accessPrivilege) to a handling proxy, then write the returned data into the
 * caller's WorkCenter with ManagerSupport.setData. Each overload without an AccessPrivilege passes
 * null. The sublot methods check their input before the remote call and refresh the affected
 * sublots afterwards. refreshWorkCenter merges a returned DWorkCenter into the cache.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractResource;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class WorkCenterManager extends ResourceManager
{
    public WorkCenterManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getWorkCenterCache());
    }

    /**
     * Maps two data types: a DWorkCenter becomes a work center and a DResourceObjectHistory
     * becomes a work center history object. Null yields null, and any other type throws
     * IllegalArgumentException naming the class.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DWorkCenter)
        {
            return ManagerSupport.createWorkCenter((DWorkCenter)data, getServer());
        }
        else if (data instanceof DResourceObjectHistory)
        {
            return ManagerSupport.createWorkCenterHistory((DResourceObjectHistory)data, getServer());
        }
        else if (data != null)
        {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    /**
     * Copies the new object's data into the old instance so that existing references see the
     * update. Mismatched types are ignored.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj)
    {
        if (oldObj instanceof WorkCenter && newObj instanceof WorkCenter)
        {
            DWorkCenter data = ManagerSupport.getData((WorkCenter)newObj);
            ManagerSupport.setData((WorkCenter)oldObj, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException
    {
        try
        {
            DWorkCenter data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkCenterByKey(key, null);
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException
    {
        try
        {
            DWorkCenter data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkCenterByName(name, null);
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException
    {
        if (keys != null && !keys.isEmpty())
        {
            Filter filter = new WorkCenterFilter(getServer());
            filter.addSearchBy((short)2, (short)2, keys);
            return retrieveObjectsFromDB(filter);
        }
        return new Vector();
    }

    /**
     * Saves with a null access privilege by delegating to the four-argument overload.
     */
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment) throws MESException
    {
        return saveToDB(obj, trxTime, comment, null);
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            DWorkCenter dWorkCenter = ManagerSupport.getData((WorkCenter)obj);
            long key = getServer().getProxyFactory().getObjectStorageProxy().saveWorkCenter(dWorkCenter, toTimestamp(trxTime),
                    comment, getCurrentTrxInfo(accessPrivilege));

            // The key the storage proxy returns wins. A key given earlier by createWorkCenter is
            // overwritten whenever the server returns a different one.
            if (dWorkCenter.getKey() != key)
            {
                dWorkCenter.setKey(key);
            }
            // The object is marked unchanged and refreshed only when the saved data reports
            // modification flag 0. With any other flag, the client object is left as it is.
            if (dWorkCenter.getModificationFlag() == 0)
            {
                ManagerSupport.markUnchanged(obj);
                ((WorkCenter)obj).refresh();
            }
            return key;
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            getServer().getProxyFactory().getObjectStorageProxy().removeWorkCenter(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
    {
        try
        {
            // Only filters of type code 51 are accepted; a null filter skips the check.
            if (filter != null && filter.getObjectType() != 51)
            {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DWorkCenter[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkCenters(FilterSupport.getData(filter), null);
            return createObjects(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    public void addTool(Time trxTime, User user, WorkCenter workCenter, Vector equipments, boolean removeFromPresentWC, String comment) throws MESException
    {
        addTool(trxTime, user, workCenter, equipments, removeFromPresentWC, comment, null);
    }

    public void addTool(Time trxTime, User user, WorkCenter workCenter, Vector equipments, boolean removeFromPresentWC, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            // A null Vector gives a zero-length key array, so the proxy is called with no
            // equipment instead of failing. Each element must be an Equipment, or the cast fails
            // and is converted below.
            long[] keys = new long[(equipments != null) ? equipments.size() : 0];
            for (int i = 0; i < keys.length; i++)
            {
                keys[i] = ((Equipment)equipments.get(i)).getKey();
            }

            // The proxy returns the updated work center data, which replaces the caller's data on
            // the next line.
            DWorkCenter data = getServer().getProxyFactory().getWorkCenterHandlingProxy().addTools(
                    workCenter.getKey(), keys, removeFromPresentWC, toTimestamp(trxTime), comment, (short)1,
                    getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(workCenter, data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "addTool(...)");
            throw toMESException(ex, workCenter);
        }
    }

    public void changeResourceCondition(Time trxTime, User user, WorkCenter workCenter, String resourceConditionName, String completeReason,
            String startReason, String comment, boolean validateRouteEnforcement) throws MESException
    {
        changeResourceCondition(trxTime, user, workCenter, resourceConditionName, completeReason,
                startReason, comment, validateRouteEnforcement, null);
    }

    public void changeResourceCondition(Time trxTime, User user, WorkCenter workCenter, String resourceConditionName, String completeReason,
            String startReason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            // validateRouteEnforcement is negated before it is sent: true passes false to the
            // proxy and false passes true.
            DWorkCenter data = getServer().getProxyFactory().getWorkCenterHandlingProxy().changeResourceCondition(
                    workCenter.getKey(), resourceConditionName, completeReason, startReason,
                    !validateRouteEnforcement, toTimestamp(trxTime), comment, (short)1,
                    getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(workCenter, data);
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "changeResourceCondition(...)");
            throw toMESException(x, workCenter);
        }
    }

    public void changePriority(Time trxTime, User user, WorkCenter workCenter, int priority, String comment) throws MESException
    {
        changePriority(trxTime, user, workCenter, priority, comment, null);
    }

    public void changePriority(Time trxTime, User user, WorkCenter workCenter, int priority, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            DWorkCenter data = getServer().getProxyFactory().getWorkCenterHandlingProxy().changePriority(
                    workCenter.getKey(), priority, toTimestamp(trxTime), comment, (short)1,
                    getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(workCenter, data);
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "changePriority(...)");
            throw toMESException(x, workCenter);
        }
    }

    /**
     * The new work center gets its name and a key from getNextNewKey before it is cached, so it
     * can be found in the cache before it is first saved.
     */
    public WorkCenter createWorkCenter(String name)
    {
        WorkCenter result = ManagerSupport.createWorkCenter(null, getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }

    public void pause(Time trxTime, User user, WorkCenter workCenter, String reason, String comment) throws MESException
    {
        pause(trxTime, user, workCenter, reason, comment, null);
    }

    public void pause(Time trxTime, User user, WorkCenter workCenter, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            // Sends the pause reason with the key. The work center's state comes only from the
            // data the proxy returns.
            DWorkCenter data = getServer().getProxyFactory().getWorkCenterHandlingProxy().pause(workCenter.getKey(), reason, toTimestamp(trxTime), comment, (short)1, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(workCenter, data);
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "pause(...)");
            throw toMESException(x, workCenter);
        }
    }

    public void removeTool(Time trxTime, User user, WorkCenter workCenter, Vector equipments, String comment) throws MESException
    {
        removeTool(trxTime, user, workCenter, equipments, comment, null);
    }

    public void removeTool(Time trxTime, User user, WorkCenter workCenter, Vector equipments, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            // Builds the key array the same way as addTool, so a null Vector removes no equipment.
            long[] keys = new long[(equipments != null) ? equipments.size() : 0];
            for (int i = 0; i < keys.length; i++)
            {
                keys[i] = ((Equipment)equipments.get(i)).getKey();
            }
            DWorkCenter data = getServer().getProxyFactory().getWorkCenterHandlingProxy().removeTools(
                    workCenter.getKey(), keys, toTimestamp(trxTime), comment, (short)1,
                    getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(workCenter, data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "removeTool(...)");
            throw toMESException(ex, workCenter);
        }
    }

    public void restart(Time trxTime, User user, WorkCenter workCenter, String comment) throws MESException
    {
        restart(trxTime, user, workCenter, comment, null);
    }

    public void restart(Time trxTime, User user, WorkCenter workCenter, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            // Restart needs only the key, the time and the comment; the returned data refreshes
            // the work center.
            DWorkCenter data = getServer().getProxyFactory().getWorkCenterHandlingProxy().restart(workCenter.getKey(), toTimestamp(trxTime), comment, (short)1, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(workCenter, data);
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "restart(...)");
            throw toMESException(x, workCenter);
        }
    }

    public Class getType()
    {
        return WorkCenter.class;
    }

    public long getAuditRevisionCount(long objectKey) throws MESException
    {
        // Revision counts use type code 51, the same code this manager requires of filters.
        return getObjectRevisionCount(objectKey, (short)51);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException
    {
        try
        {
            DWorkCenter[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getWorkCenterRevisions(objectKey, (short)1, numRows, null);
            List result = createObjects(data);
            // The first active revision is replaced by the manager's object from
            // getObject(objectKey), and the method returns at once. Inactive revisions keep their
            // freshly built objects.
            for (int i = 0; i < result.size(); i++)
            {
                if (((Keyed)result.get(i)).isActive())
                {
                    // Return the manager cache object as the active revision.
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }
            return result;

        }
        catch (Exception ex)
        {
            throw toMESException(ex);
        }
    }

    public Vector<WorkCenter> getWorkCentersByWorkCenterClassKey(long workCenterClassKey) throws MESException
    {
        try
        {
            DWorkCenter[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkCentersByWorkCenterClassKey(workCenterClassKey, null);

            // The capacity matches the number of returned data objects, and a null array gives an
            // empty result.
            Vector<WorkCenter> result = new Vector<WorkCenter>(data != null ? data.length : 0);
            if (data != null)
            {
                for (int i = 0; i < data.length; i++)
                {
                    WorkCenter o = null;
                    // First, check the cache
                    if (isCacheEnabled())
                    {
                        // The cache is keyed by Long, so each data key is boxed before the lookup.
                        // When caching is disabled, every entry is newly created.
                        o = (WorkCenter)cache.getFromCache(new Long(data[i].getKey()));
                    }
                    // If the object isn't in the cache, create it and add it
                    // to the cache.
                    if (o == null)
                    {
                        // The result receives the value returned by addObjectToCache, cast to
                        // WorkCenter, not the freshly created object itself.
                        o = (WorkCenter)addObjectToCache(createObject(data[i]));
                    }
                    // Finally, add the cached (or newly created) object to
                    // the result
                    result.add(o);
                }
            }
            return result;
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getWorkCentersByWorkCenterClassKey(" + workCenterClassKey + ")");
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException
    {
        return getCrossReferences(target.getKey(), (short)51);
    }

    public void removeSublots(Time trxTime, User user, WorkCenter wCenter, Sublot[] sublots,
            String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            // Validation runs before any remote call, so a bad sublot array never reaches the
            // proxy. Its MESException is caught by the handler below, logged and passed to
            // toMESException.
            validateAddOrRemoveSublots(sublots);

            // Removal returns a DAbstractResource, while addSublots gets a DWorkCenter back. Both
            // are written into the work center with setData.
            DAbstractResource dAbstractResource = getServer().getProxyFactory().getCarrierHandlingProxy().removeSublotsFromWorkCenter(
                    wCenter.getKey(), Converter.getKeys(sublots), toTimestamp(trxTime), comment,
                    (short)2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(wCenter, dAbstractResource);

            // Each passed sublot is refreshed after the work center data is replaced.
            for(Sublot sublot : sublots)
            {
                sublot.refresh();
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "removeSublot(" + wCenter.getName() + ")");
            throw toMESException(ex, wCenter);
        }
    }

    public void addSublots(Time trxTime, User user, WorkCenter wCenter, Sublot[] sublots,
            String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            validateAddOrRemoveSublots(sublots);

            // Sends the same keys, time and code 2 as removeSublots, but to the add operation.
            DWorkCenter dWorkCenter = getServer().getProxyFactory().getCarrierHandlingProxy().addSublotsToWorkCenter(
                    wCenter.getKey(), Converter.getKeys(sublots), toTimestamp(trxTime), comment,
                    (short)2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(wCenter, dWorkCenter);

            // Refreshes the added sublots after the work center has taken its new data.
            for(Sublot sublot : sublots)
            {
                sublot.refresh();
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "addSublot(" + wCenter.getName() + ")");
            throw toMESException(ex, wCenter);
        }

    }

    public void removeAllSublotsFromWorkCenter(Time trxTime, User user, WorkCenter workCenter,
            String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            // The contained sublots are read before the removal, while the work center still
            // holds them, so the removed sublots are the ones refreshed below.
            Vector<Sublot> sublots = workCenter.getContainedSublots();
            DAbstractResource dAbstractResource = getServer().getProxyFactory().getCarrierHandlingProxy().removeAllSublotsFromWorkCenter(
                    workCenter.getKey(), toTimestamp(trxTime), comment, (short)2,
                    getCurrentTrxInfo(accessPrivilege));

            // The work center's data is replaced before the earlier-read sublots are refreshed.
            ManagerSupport.setData(workCenter, dAbstractResource);

            if(sublots.size() > 0)
            {
                for (Sublot sublot : sublots)
                {
                    sublot.refresh();
                }
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "removeSublot(" + workCenter.getName() + ")");
            throw toMESException(ex, workCenter);
        }
    }

    /**
     * Checks happen in order. A null or empty array throws error 0127 with argument "Sublot". Then
     * the elements are checked one by one: a null element also throws 0127, and a new (isNew)
     * sublot throws 0415 with its name. The first failing element decides: for [s1, null,
     * newSublot], the null gives 0127 and newSublot is never checked.
     */
    private void validateAddOrRemoveSublots(Sublot[] sublots) throws MESException
    {

        if (sublots == null || sublots.length == 0)
        {
            String[] args = new String[]
            {"Sublot"};
            throw ErrorHandling.createMESException("0127", args, getServer());
        }

        for (Sublot sublot : sublots)
        {
            if (sublot == null)
            {
                String[] args = new String[]{"Sublot"};
                throw ErrorHandling.createMESException("0127", args, getServer());
            }
            else if (sublot.isNew())
            {
                String[] args = new String[]{"Sublot(name=" + sublot.getName() + ")"};
                throw ErrorHandling.createMESException("0415", args, getServer());
            }
        }
    }

    /**
     * Merges server data into the cache and returns the cached work center; null input returns
     * null. The lookup compares getKey as text, so key 42 is matched as "42". A missing work
     * center is created and added to the cache, while an existing one receives the data through
     * setData. Either way the object is marked unchanged, so it matches the server copy just
     * merged.
     */
    protected WorkCenter refreshWorkCenter(DWorkCenter returnDWorkCenter) throws Exception
    {
        if (returnDWorkCenter == null)
        {
            return null;
        }

        WorkCenter cachedWorkCenter = (WorkCenter)DataObjectUtility.findObject(
                getCachedObjects(), "getKey", String.valueOf(returnDWorkCenter.getKey()));
        if (cachedWorkCenter == null)
        {
            cachedWorkCenter = (WorkCenter)createKeyedObject(returnDWorkCenter);
            addObjectToCache(cachedWorkCenter);
        }
        else
        {
            ManagerSupport.setData(cachedWorkCenter, returnDWorkCenter);
        }
        ManagerSupport.markUnchanged(cachedWorkCenter);
        return cachedWorkCenter;
    }
}
