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

/**
 * Primary exception: {@linkplain MESException}
 */
public class WorkCenterManager extends ResourceManager {

    public WorkCenterManager(ServerImpl server) {
        super(server, server.getSiteCache().getWorkCenterCache());
    }

    // Object Lifecycle Methods

    @Override
    protected Keyed createObject(Object data) {
        // Current data and history data are wrapped in different client object types.
        if (data instanceof DWorkCenter) {
            return ManagerSupport.createWorkCenter((DWorkCenter) data, getServer());
        } else if (data instanceof DResourceObjectHistory) {
            return ManagerSupport.createWorkCenterHistory((DResourceObjectHistory) data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Data is copied only when both objects are work centers. Any other pair is silently
        // ignored.
        if ((oldObj instanceof WorkCenter) && (newObj instanceof WorkCenter)) {
            // The old instance takes the new instance's data object, so references to the old
            // instance stay valid and see the new state.
            DWorkCenter dobj = ManagerSupport.getData((WorkCenter) newObj);
            ManagerSupport.setData((WorkCenter) oldObj, dobj);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DWorkCenter data = (
                getServer()
                .getProxyFactory()
                .getObjectRetrievalProxy()
                .getWorkCenterByKey(key, null)
            );

            // Wrap the retrieved data in a client object
            return (createObject(data));                

        } catch (Exception ex) {
            // Every failure is logged with the method and its argument, then converted, so callers
            // only ever see an MESException.
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DWorkCenter data = (
                getServer()
                .getProxyFactory()
                .getObjectRetrievalProxy()
                .getWorkCenterByName(name, null)
            );

            // Wrap the retrieved data in a client object
            return (createObject(data));

        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {

        // A null or empty key list returns an empty vector without a server call.
        if (keys == null || keys.isEmpty()) {
            return (new Vector());
        }

        // Construct a filter to retrieve the needed work centers
        Filter filter = new WorkCenterFilter(getServer());
        // The keys go into a work center filter, so the bulk lookup is shared with the
        // filter-based retrieval below.
        filter.addSearchBy((short) 2, (short) 2, keys);

        // Now, retrieve the needed work centers
        return (retrieveObjectsFromDB(filter));
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment) throws MESException {
        // Passing a null access privilege makes this the same as the four-argument save.
        return saveToDB(obj, trxTime, comment, null);
    }
    
    /**
     * This method saves work center to database
     * 
     * @param obj The work center to save
     * @param trxTime The time of the transaction.
     * @param comment A String value that contains a comment on this trx
     * @param accessPrivilege access privilege filter.
     */
    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        try {
            DWorkCenter dWorkCenter = ManagerSupport.getData((WorkCenter) obj);
            
            long key = getServer().getProxyFactory().getObjectStorageProxy().saveWorkCenter(
                dWorkCenter, toTimestamp(trxTime),
                comment, getCurrentTrxInfo(accessPrivilege)
            );
            //IN CASE NEW KEY WAS ASSIGNED
            if (dWorkCenter.getKey() != key) {
                dWorkCenter.setKey(key);
            }
            
            // The local object is marked unchanged and refreshed only when the saved data reports
            // a modification flag of zero. Any other value leaves the object dirty, so its pending
            // state survives the save.
            if (dWorkCenter.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                ((WorkCenter) obj).refresh();
            }

            return key;

        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            // The object is passed along when the failure is converted, so the resulting exception
            // can refer to the work center that failed to save.
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
            AccessPrivilege accessObject) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeWorkCenter(
                obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessObject)
            );

        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    // Bulk Retrieval Methods

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {

        try {
            // Validate the filter object
            if (filter != null && filter.getObjectType() != 51) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DWorkCenter[] data = (
                getServer()
                .getProxyFactory()
                .getObjectRetrievalProxy()
                .getWorkCenters(FilterSupport.getData(filter), null)
            );

            // Convert the data objects into manager objects and return them
            return createObjects(data);

        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }


    // Miscellaneous Business Methods


    public void addTool(
        Time trxTime, User user,
        WorkCenter workCenter, Vector equipments,
        boolean removeFromPresentWC, String comment
    ) throws MESException {
        // This overload passes a null access privilege to the full version.
        addTool(trxTime, user, workCenter, equipments, removeFromPresentWC, comment, null);
    }

    /**
     * This method associates the equipment with the work center. 
     *  
     * @param trxTime   This parameter represents the time of the request
     * @param user      This parameter represents the user who is making the request
     * @param workCenter      This parameter represents the target work center object
     * @param equipments      This parameter represents the tools to add in
     * @param removeFromPresentWC      This parameter represents if optionally remove the equipment from its present work center
     * @param comment   A String value that contains a comment on this trx
     * 
     * @throws MESException
     */
    public void addTool(
        Time trxTime, User user,
        WorkCenter workCenter, Vector equipments,
        boolean removeFromPresentWC, String comment,
        AccessPrivilege accessPrivilege
    ) throws MESException {
        try {
            // A null vector gives an empty key array, so the server call still runs with no tools.
            // Every element must be an Equipment, or the cast throws and is converted to an
            // MESException.
            long[] keys = new long[equipments != null ? equipments.size() : 0];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = ((Equipment) equipments.get(i)).getKey();
            }
            
            // Invoke the server side method
            DWorkCenter data = getServer().getProxyFactory().getWorkCenterHandlingProxy().addTools(
                    workCenter.getKey(), keys, removeFromPresentWC, toTimestamp(trxTime), 
                    comment, (short) 1, 
                    getCurrentTrxInfo(accessPrivilege)
            );

            // Update the store
            ManagerSupport.setData(workCenter, data);
            
        } catch (Exception ex) {
            EventLog.logException(ex, this, "addTool(...)");
            throw toMESException(ex, workCenter);
        }
    }

    /**
     * This method changes the work center resource condition.
     * 
     * @param trxTime   This parameter represents the time of the request
     * @param user This parameter represents the user who is making the request
     * @param workCenter the target work center object
     * @param resourceConditionName the resource condition name
     * @param completeReason the complete reason
     * @param startReason the start reason
     * @param comment A String value that contains a comment on this trx
     * @param validateRouteEnforcement if true, validate route enforcement before condition change
     * @throws MESException
     */
    public void changeResourceCondition(
        Time trxTime, User user,
        WorkCenter workCenter, String resourceConditionName,
        String completeReason, String startReason, String comment,
        boolean validateRouteEnforcement        
    ) throws MESException {
        // This overload passes a null access privilege and keeps the caller's validation flag
        // unchanged.
        changeResourceCondition(
            trxTime, user,
            workCenter, resourceConditionName,
            completeReason, startReason, comment, validateRouteEnforcement, null
        );
    }

    /**
     * This method changes the work center resource condition.
     * 
     * @param trxTime   This parameter represents the time of the request
     * @param user This parameter represents the user who is making the request
     * @param workCenter the target work center object
     * @param resourceConditionName the resource condition name
     * @param completeReason the complete reason
     * @param startReason the start reason
     * @param comment A String value that contains a comment on this trx
     * @param validateRouteEnforcement if true, validate route enforcement before condition change
     * @param accessPrivilege access privilege filter
     * @throws MESException
     */
    public void changeResourceCondition(
        Time trxTime, User user,
        WorkCenter workCenter, String resourceConditionName,
        String completeReason, String startReason, String comment,
        boolean validateRouteEnforcement,
        AccessPrivilege accessPrivilege
    ) throws MESException {
        try {
            // Invoke the server side method
            DWorkCenter data = getServer().getProxyFactory().getWorkCenterHandlingProxy().changeResourceCondition(
                workCenter.getKey(), resourceConditionName, completeReason, startReason,
                !validateRouteEnforcement, toTimestamp(trxTime), comment,
                (short) 1, getCurrentTrxInfo(accessPrivilege)
            );

            // Update the store
            ManagerSupport.setData(workCenter, data);

        } catch (Exception x) {
            EventLog.logException(x, this, "changeResourceCondition(...)");
            throw toMESException(x, workCenter);
        }
    }

    /**
     * This method changes the work center priority.
     * 
     * @param trxTime   This parameter represents the time of the request
     * @param user This parameter represents the user who is making the request
     * @param priority Target priority value.
     * @param comment A String value that contains a comment on this trx
     * 
     * @throws MESException
     */
    public void changePriority(
            Time trxTime, User user, WorkCenter workCenter, int priority, String comment)
            throws MESException {
        // This overload passes a null access privilege to the full version.
        changePriority(trxTime, user, workCenter, priority, comment, null);
    }

    /**
     * This method changes the work center priority.
     * 
     * @param trxTime   This parameter represents the time of the request
     * @param user This parameter represents the user who is making the request
     * @param priority Target priority value.
     * @param comment A String value that contains a comment on this trx
     * 
     * @throws MESException
     */
    public void changePriority(
            Time trxTime, User user, WorkCenter workCenter, int priority,
            String comment, AccessPrivilege accessPrivilege) 
   				throws MESException {
        try {
            // Invoke the server side method
            DWorkCenter data = getServer().getProxyFactory().getWorkCenterHandlingProxy().changePriority(
                workCenter.getKey(), priority, toTimestamp(trxTime), comment,
                (short) 1, getCurrentTrxInfo(accessPrivilege)
            );

            // Update the store
            ManagerSupport.setData(workCenter, data);

        } catch (Exception x) {
            EventLog.logException(x, this, "changePriority(...)");
            throw toMESException(x, workCenter);
        }
    }

    /**
     * This method creates a new work center without storing it to database
     * 
     * @param name The name of the new work center.
     * 
     * @return the newly created work center.
     */
    public WorkCenter createWorkCenter(String name) {
        // The work center is created with no data and gets its name and a new key locally. Nothing
        // is stored until saveToDB runs.
        WorkCenter result = ManagerSupport.createWorkCenter(null, getServer());
        result.setName(name);

        DWorkCenter dworkCenter = ManagerSupport.getData(result);
        // The key comes from getNextNewKey, so the object can sit in the cache before it has a
        // stored key. saveToDB replaces it if the server assigns another.
        dworkCenter.setKey(getNextNewKey());

        // Add to the object cache
        addObjectToCache(result);

        return (result);
    }

    
    public void pause(
        Time trxTime, User user,
        WorkCenter workCenter, String reason, String comment
    ) throws MESException {
        // This overload passes a null access privilege to the full version.
        pause(trxTime, user, workCenter, reason, comment, null);
    }

    /**
     * This method pauses new starts to a work center.
     * 
     * @param trxTime
     * @param user
     * @param workCenter
     * @param reason
     * @param comment
     * @param accessPrivilege
     * @throws MESException
     */
    public void pause(
        Time trxTime, User user,
        WorkCenter workCenter, String reason, String comment,
        AccessPrivilege accessPrivilege
    ) throws MESException {
        try {
            // Invoke the server side method
            DWorkCenter data = getServer().getProxyFactory().getWorkCenterHandlingProxy().pause(
                workCenter.getKey(), reason, toTimestamp(trxTime), comment,
                (short) 1, getCurrentTrxInfo(accessPrivilege)
            );

            // Update the store
            ManagerSupport.setData(workCenter, data);

        } catch (Exception x) {
            EventLog.logException(x, this, "pause(...)");
            throw toMESException(x, workCenter);
        }
    }

    /**
     * This method removes the equipment from the work center.
     * 
     * @param trxTime   This parameter represents the time of the request
     * @param user This parameter represents the user who is making the request
     * @param workCenter This parameter represents the target work center object
     * @param equipments This parameter represents the tools to remove
     * @param comment A String value that contains a comment on this trx
     * 
     * @throws MESException
     */
    public void removeTool(
        Time trxTime, User user,
        WorkCenter workCenter, Vector equipments, String comment
    ) throws MESException {
        // This overload passes a null access privilege to the full version.
        removeTool(trxTime, user, workCenter, equipments, comment, null);
    }

    /**
     * This method removes the equipment from the work center.
     * 
     * @param trxTime   This parameter represents the time of the request
     * @param user This parameter represents the user who is making the request
     * @param workCenter This parameter represents the target work center object
     * @param equipments This parameter represents the tools to remove
     * @param comment A String value that contains a comment on this trx
     * 
     * @throws MESException
     */
    public void removeTool(
        Time trxTime, User user,
        WorkCenter workCenter, Vector equipments, String comment,
        AccessPrivilege accessPrivilege
    ) throws MESException {
        //Set keys
        try {
            // A null vector gives an empty key array, so the server call still runs with no tools.
            // Every element must be an Equipment, or the cast throws and is converted to an
            // MESException.
            long[] keys = new long[equipments != null ? equipments.size() : 0];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = ((Equipment) equipments.get(i)).getKey();
            }
            
            // Invoke the server side method
            DWorkCenter data = getServer().getProxyFactory().getWorkCenterHandlingProxy().removeTools(
                workCenter.getKey(), keys, toTimestamp(trxTime),
                comment, (short) 1,
                getCurrentTrxInfo(accessPrivilege)
            );

            // Update the store
            ManagerSupport.setData(workCenter, data);

        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeTool(...)");
            throw toMESException(ex, workCenter);
        }

    }

    /**
     * This method restarts new starts to a work center.
     * 
     * @param trxTime   This parameter represents the time of the request
     * @param user This parameter represents the user who is making the request
     * @param workCenter This parameter represents the target work center object
     * @param comment A String value that contains a comment on this trx
     * 
     * @throws MESException
     */        
    public void restart(
        Time trxTime, User user,
        WorkCenter workCenter, String comment
    ) throws MESException {
        // This overload passes a null access privilege to the full version.
        restart(trxTime, user, workCenter, comment, null);
    }

    /**
     * This method restarts new starts to a work center.
     * 
     * @param trxTime   This parameter represents the time of the request
     * @param user This parameter represents the user who is making the request
     * @param workCenter This parameter represents the target work center object
     * @param comment A String value that contains a comment on this trx
     * 
     * @throws MESException
     */        
    public void restart(
        Time trxTime, User user,
        WorkCenter workCenter, String comment, 
        AccessPrivilege accessPrivilege
    ) throws MESException {
        try {
            // Invoke the server side method
            DWorkCenter data = getServer().getProxyFactory().getWorkCenterHandlingProxy().restart(
                workCenter.getKey(), toTimestamp(trxTime), comment,
                (short) 1, getCurrentTrxInfo(accessPrivilege)
            );

            // Update the store
            ManagerSupport.setData(workCenter, data);

        } catch (Exception x) {
            EventLog.logException(x, this, "restart(...)");
            throw toMESException(x, workCenter);
        }
    }


    // Basic Business Method Implementations

    @Override
    public Class getType() {
        return (WorkCenter.class);
    }

    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Revision counting uses the same object type code that the filter check and the cross
        // reference lookup use.
        return getObjectRevisionCount(objectKey, (short) 51);
    }

    @Override
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DWorkCenter[] data = (
                getServer()
                .getProxyFactory()
                .getObjectRevisionRetrievalProxy()
                .getWorkCenterRevisions(objectKey, (short) 1, numRows, null)
            );
            List result = createObjects(data);
            for (int i = 0; i < result.size(); i++) {
                // See if we have a primary object
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));

                    // We found one, so we don't need to look further in the list
                    return (result);
                }
            }
            return (result);

        } catch (Exception ex) {
            // Failures here are converted without logging, unlike the other retrieval methods.
            throw toMESException(ex);
        }
    }
    /**
     * This method retrieves all work centers with the work center class key specified.
     * 
     * @param workCenterClassKey This parameter represents the work center class key to retrieve work centers
     *                           of
     * 
     * @return a <code>Vector</code> of work centers
     * 
     * @throws MESException
     */
    public Vector<WorkCenter> getWorkCentersByWorkCenterClassKey(
        long workCenterClassKey
    ) throws MESException {
        try {

            DWorkCenter[] data = (
                getServer()
                .getProxyFactory()
                .getObjectRetrievalProxy()
                .getWorkCentersByWorkCenterClassKey(workCenterClassKey, null)
            );
            WorkCenter o = null;
            // The vector is sized from the result array, and a null array gives an empty vector
            // instead of failing.
            Vector<WorkCenter> result = new Vector<WorkCenter>(data != null ? data.length : 0);
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    o = null;
                    // With caching enabled, an instance already in the cache is reused, so callers
                    // share one object per key. Only a cache miss, or a disabled cache, builds a
                    // new object and passes it through addObjectToCache.
                    if (isCacheEnabled()) {
						o = (WorkCenter) cache.getFromCache(new Long(data[i].getKey()));
                    }
                    if (o == null) {
						o = (WorkCenter) addObjectToCache(createObject(data[i]));
                    }
                    result.add(o);
                }
            }
            return (result);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getWorkCentersByWorkCenterClassKey(" + 
                    workCenterClassKey + ")");

            // A failure anywhere, including building cached objects, is logged and converted, so
            // the method never returns a partial vector.
            throw toMESException(ex);
        }
    }
    
    public XRefResults xref(Keyed target) throws MESException {
        // The cross reference lookup uses the same object type code as the filter check.
        return (getCrossReferences(target.getKey(), (short) 51));
    }
    /**
     * This method removes <code>Sublot</code> instances from a work center
     * 
     * @param trxTime   The time of the request
     * @param user The user that initiated the request
     * @param wCenter The object to remove the sublots from
     * @param sublots The sublots to remove
     * @param comment A comment regarding the request
     * 
     * @throws MESException
     */
    public void removeSublots(Time trxTime, User user,
        WorkCenter wCenter, Sublot[] sublots, String comment, 
        AccessPrivilege accessPrivilege) throws MESException {

        try {
            // Validation comes first, so a rejected array never reaches the server and never
            // touches the local store.
            validateAddOrRemoveSublots(sublots);
            // Invoke the server-side method
            DAbstractResource dAbstractResource = 
                (
                    getServer()
                    .getProxyFactory()
                    .getCarrierHandlingProxy()
                    .removeSublotsFromWorkCenter(
                        wCenter.getKey(),
                        Converter.getKeys(sublots), toTimestamp(trxTime),
                        comment, (short) 2,
                        getCurrentTrxInfo(accessPrivilege)
                    )
                );
            // Update our local store
            ManagerSupport.setData(wCenter, dAbstractResource);
            // Refresh the sublots
            for (Sublot sublot : sublots) {
                // Each sublot is refreshed after the server call, because the removal changes
                // their own state as well as the work center's.
                sublot.refresh();
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                "removeSublot(" + wCenter.getName() + ")");
            throw toMESException(ex, wCenter);
        }

    }
    
    /**
     * This method associates <code>Sublot</code> to <code>WorkCenter</code>.
     * Sublot must exist.
     * 
     * @param trxTime   The time of the request
     * @param user The user that initiated the request
     * @param wCenter <code>WorkCenter</code> Object to associate the sublots.
     * @param sublots <code>Sublot</code> array objects to add to the work center.
     * @param comment A comment regarding the request
     * 
     * @throws MESException
     */
    public void addSublots(Time trxTime, User user,
        WorkCenter wCenter, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege)
		throws MESException {

        try {
            // Validation comes first, so a rejected array never reaches the server and never
            // touches the local store.
            validateAddOrRemoveSublots(sublots);
            // Invoke the server-side method
            DWorkCenter dWorkCenter = 
                (
                    getServer()
                    .getProxyFactory()
                    .getCarrierHandlingProxy()
                    .addSublotsToWorkCenter(
                        wCenter.getKey(),
                        Converter.getKeys(sublots), toTimestamp(trxTime), 
                        comment, (short) 2, 
                        getCurrentTrxInfo(accessPrivilege)
                    )
                );
            // Update our local store
            ManagerSupport.setData(wCenter, dWorkCenter);
            // Refresh the sublots
            for (Sublot sublot : sublots) {
                // Each sublot is refreshed after the server call, because the association changes
                // their own state as well as the work center's.
                sublot.refresh();
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                "addSublot(" + wCenter.getName() + ")");
            throw toMESException(ex, wCenter);
        }

    }

    /**
     * This method removes all <code>Sublot</code> instances from a work center
     * 
     * @param trxTime   The time of the request
     * @param user The user that initiated the request
     * @param workCenter The object to remove the sublots from
     * @param comment A comment regarding the request
     * 
     * @throws MESException
     */
    public void removeAllSublotsFromWorkCenter(Time trxTime, User user,
        WorkCenter workCenter, String comment, AccessPrivilege accessPrivilege) throws MESException {

        try {
			// The sublots to refresh are read before the removal empties the work center
			Vector<Sublot> sublots = workCenter.getContainedSublots();
            // Invoke the server-side method
			DAbstractResource dAbstractResource = (getServer().getProxyFactory()
					.getCarrierHandlingProxy().removeAllSublotsFromWorkCenter(workCenter.getKey(),
							toTimestamp(trxTime), comment, (short) 2,
							getCurrentTrxInfo(accessPrivilege)));
            // Update our local store
            ManagerSupport.setData(workCenter, dAbstractResource);
			// Refresh the sublots
			// An empty list skips the refresh loop entirely.
			if (sublots.size() > 0) {
				for (Sublot sublot : sublots) {
					sublot.refresh();
				}
			}

        } catch (Exception ex) {
            EventLog.logException(ex, this,
                "removeSublot(" + workCenter.getName() + ")");
            throw toMESException(ex, workCenter);
        }
    }
    /**
     * A null or empty array, or any null element, fails with the same error. A sublot that is
     * still new, meaning not yet stored, fails with a different error that carries its name. All
     * of these checks run before any server call, so an invalid array changes nothing.
     */
    private void validateAddOrRemoveSublots(Sublot[] sublots) throws MESException {
        if (sublots == null || sublots.length == 0) {
            String[] args = new String[] { "Sublot" };
            throw ErrorHandling.createMESException("0127", args, getServer());
        }
        for (Sublot sublot : sublots) {
            if (sublot == null) {
                String[] args = new String[] { "Sublot" };
                throw ErrorHandling.createMESException("0127", args, getServer());
            }
            if (sublot.isNew()) {
                String[] args = new String[]{"Sublot(name=" + sublot.getName() + ")"};
                throw ErrorHandling.createMESException("0415", args, getServer());
            }
        }
    }
    /**
     * This method refreshes the work center instance by returned work center of a transaction
     * 
     * @param returnDWorkCenter The returned instance
     * 
     * @return <code>WorkCenter</code> fully defined in MES
     * 
     * @throws Exception
     */
    protected WorkCenter refreshWorkCenter(DWorkCenter returnDWorkCenter) throws Exception {
    	// A null result from a transaction maps to null, with no cache lookup.
    	if (returnDWorkCenter == null) return null;
    	
	    //refresh work center
	    WorkCenter cachedWorkCenter = (WorkCenter) DataObjectUtility.findObject(
	        getCachedObjects(), "getKey", String.valueOf(returnDWorkCenter.getKey())
	    );

	    // When no cached work center has the returned key, a new one is built and cached.
	    // Otherwise the cached instance is updated in place, so existing references see the new
	    // data.
	    if (cachedWorkCenter == null) {
	        cachedWorkCenter = (WorkCenter) createKeyedObject(returnDWorkCenter);
	        addObjectToCache(cachedWorkCenter);

	    } else {
	        ManagerSupport.setData(cachedWorkCenter, returnDWorkCenter);
	    }
	    //remove dirty flag
	    ManagerSupport.markUnchanged(cachedWorkCenter);

	    return cachedWorkCenter;
	}
}
