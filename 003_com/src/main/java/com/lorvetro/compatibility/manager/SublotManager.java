/*
 * Connects client-side Sublot objects to the remote sublot services. Each operation gets a proxy
 * from the server's proxy factory and sends keys, filters or converted values. It then either
 * wraps the returned DSublot data in new client objects or copies the reply into the Sublot the
 * caller passed in. getSublotByName and getSublotIfLoaded scan the cached sublots before going to
 * the server, and sublots that are created or fetched by name are added to that cache. Quantity
 * changes and transfers also refresh affected batches through the batch manager. Failures are
 * logged, then either rethrown as MESException, returned inside a Response, or absorbed so an
 * empty or partly filled Vector comes back.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.SublotFilter;
import com.lorvetro.compatibility.client.SublotQuantityHistory;
import com.lorvetro.compatibility.client.SublotRelation;
import com.lorvetro.compatibility.client.SublotRelationFilter;
import com.lorvetro.compatibility.client.SublotRevision;
import com.lorvetro.compatibility.client.TransferSublotInfo;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DBatchReturnData;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.dataobjects.DSublotQuantityHistory;
import com.lorvetro.shopflow.common.dataobjects.DSublotRelation;
import com.lorvetro.shopflow.common.dataobjects.DTransferSublotInfo;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class SublotManager extends ObjectManager {

    public SublotManager(ServerImpl server) {
        // Gives the superclass the site cache's sublot cache as the store for the sublots this
        // manager handles.
        super(server, server.getSiteCache().getSublotCache());
    }

    @Override
    protected Keyed createObject(Object data) {
        // Only DSublot data is accepted. A null argument yields a null object, so an empty server
        // reply passes through as no sublot, and any other type fails at once with its class name
        // as the message.
        if (data instanceof DSublot) {
            return ManagerSupport.createSublot((DSublot)data,
                                               getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    /**
     * Creates Sublot objects from DSublot data objects and adds them to the cache.
     */
    protected List createSublots(DSublot[] datas) {
        // createObjects wraps each data object, and addObjectsToCache registers the results.
        // transferSublots returns this list as its Response result.
        return addObjectsToCache(createObjects(datas));
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Updates the existing sublot in place by copying the new object's data into it, so
        // references already held to oldObj see the new state. Pairs that are not both Sublot are
        // ignored.
        if (oldObj instanceof Sublot && newObj instanceof Sublot) {
            DSublot dSublot = ManagerSupport.getData((Sublot)newObj);
            ManagerSupport.setData((Sublot)oldObj, dSublot);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            // A null reply becomes a null object through createObject.
            DSublot data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSublotByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            // Every failure is logged with the requested key and then converted to MESException,
            // so callers see one exception type.
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        //Searching for sublots by name is not supported in ShopFlow.
        return null;
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // The keys are fetched with one filtered query rather than one call per key. A null or
        // empty list returns an empty Vector without contacting the server.
        if (keys != null && !keys.isEmpty()) {
            Filter filter = new SublotFilter(getServer());
            // Adds a search criterion with codes 2 and 2 over the whole key list. The filter then
            // runs through the filter-based retrieveObjectsFromDB, which checks its object type.
            filter.addSearchBy((short) 2,
                               (short) 2,
                               keys);
            return retrieveObjectsFromDB(filter);
        }
        return new Vector();
    }

    @Override
    public long saveToDB(Keyed obj,
                         Calendar trxTime,
                         String comment,
                         AccessPrivilege accessPrivilege) throws MESException {
        try {
            Sublot sublot = (Sublot)obj;
            // The sublot's full data is sent. The server's returned copy then replaces the local
            // data, so the client object matches what was saved, and the saved key is returned to
            // the caller.
            DSublot dSublot = ManagerSupport.getData((Sublot)obj);
            DSublot result = getServer().getProxyFactory().getSublotHandlingProxy().saveSublot(dSublot,
                                                                                               toTimestamp(trxTime),
                                                                                               comment,
                                                                                               (short) 2,
                                                                                               getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(sublot, result);
            return result.getKey();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected void deleteFromDB(Keyed obj,
                                Calendar trxTime,
                                String comment,
                                AccessPrivilege accessPrivilege) throws MESException {
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter is allowed through to FilterSupport.getData. A filter reporting any
            // object type other than 106 is rejected, and that IllegalArgumentException is caught
            // by the handler below, logged and rethrown as MESException.
            if (filter != null && filter.getObjectType() != 106) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DSublot[] data = getServer().getProxyFactory().
                            getObjectRetrieval2Proxy().
                            getSublots(FilterSupport.getData(filter),
                                       null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    @Override
    protected void validateObjectNameLength(Keyed obj) throws MESException {
        String objName = getObjectName(obj);
        // A null name and a name of only whitespace both raise error 9104.
        if (objName == null || (objName != null && objName.trim().length() == 0)) {
            throw ErrorHandling.createMESException(obj, "9104", null);
        } else {
            // The length check uses the untrimmed name. For example, a 130-character name exceeds
            // 128 and raises 0432 with the name and "128" as message arguments.
            int maxSize = 128;
            if (objName.length() > maxSize) {
                throw ErrorHandling.createMESException(obj, "0432", new String[] {objName, maxSize + ""});
            }
        }
    }

    /**
     * Creates and initializes a Sublot with the given name.  If data for
     * the sublot exists in the database, use getSublotByName instead.
     */
    public Sublot createSublot(String name) {
        // Starts from null data, yet the created sublot still has data that can take a key. The
        // key comes from getNextNewKey rather than the server, and the sublot is cached before it
        // is ever saved.
        Sublot sublot = ManagerSupport.createSublot(null, getServer());
        sublot.setName(name);
        ManagerSupport.getData(sublot).setKey(getNextNewKey());
        addObjectToCache(sublot);
        return sublot;
    }

    @Override
    public Class getType() {
        return Sublot.class;
    }

    /**
     * Removes the sublot from the Sublot cache.
     * @param sublot to unload
     * @return true if sublot was cached.
     */
    public boolean unloadObject(Sublot sublot) {
        // Relies on getAndRemoveObjectFromCache returning the removed entry, so an uncached sublot
        // gives false.
        return getAndRemoveObjectFromCache(sublot) != null;
    }

    /**
     * Each returned relation is wrapped as a SublotRelation, and a null array yields an empty
     * Vector. Any failure is only logged, and the Vector is returned with whatever was added
     * before the error, so errors show up in the event log rather than as an exception.
     */
    public Vector getMadeOfSublotRelations(long sublotKey) {
        Vector returnData = new Vector();
        try {
            DSublotRelation[] data = getServer().getProxyFactory().getSublotHandlingProxy().getMadeOfSublotRelations(sublotKey, null);
    
            for (int i = 0;data != null && i < data.length;i++) {
                returnData.add(new SublotRelation(data[i],getServer()));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getMadeOfSublotRelations(" + sublotKey + ")");
        }

        return returnData;
    }

    /**
     * Follows the same wrap-and-log pattern as getMadeOfSublotRelations but uses the historical
     * made-of query.
     */
    public Vector getHistoricalMadeOfSublotRelations(long sublotKey) {
        Vector returnData = new Vector();
        try {
            DSublotRelation[] data = getServer().getProxyFactory().getSublotHandlingProxy().getHistoricalMadeOfSublotRelations(sublotKey, null);

            for (int i = 0;data != null && i < data.length;i++) {
                returnData.add(new SublotRelation(data[i],getServer()));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getMadeOfSublotRelations(" + sublotKey + ")");
        }

        return returnData;
    }

    public Vector<SublotRelation> getSublotRelationsByFilter(SublotRelationFilter filter) {
        Vector<SublotRelation> returnData = new Vector<SublotRelation>();
        try {
            // The filter must report object type 228. A mismatch is thrown here, caught by the
            // handler below and logged, so the caller gets an empty Vector instead of an
            // exception.
            if (filter != null && filter.getObjectType() != 228) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DSublotRelation[] data = getServer().getProxyFactory().getSublotHandlingProxy().getSublotRelations(FilterSupport.getData(filter), null);

            for (int i = 0;data != null && i < data.length;i++) {
                returnData.add(new SublotRelation(data[i],getServer()));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getSublotRelationsByFilter()");
        }

        return returnData;
    }

    /**
     * Uses the same pattern as the made-of lookups, with the contributed-to query keyed by the
     * sublot key.
     */
    public Vector getContributedToSublotRelations(long sublotKey) {
        Vector returnData = new Vector();
        try {
            DSublotRelation[] data = getServer().getProxyFactory().getSublotHandlingProxy().getContributedToSublotRelations(sublotKey, null);
    
            for (int i = 0;data != null && i < data.length;i++) {
                returnData.add(new SublotRelation(data[i],getServer()));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getContributedToSublotRelations(" + sublotKey + ")");
        }

        return returnData;
    }

    /**
     * Uses the historical contributed-to query. Errors are logged and leave an empty or partial
     * result.
     */
    public Vector getHistoricalContributedToSublotRelations(long sublotKey) {
        Vector returnData = new Vector();
        try {
            DSublotRelation[] data = getServer().getProxyFactory().getSublotHandlingProxy().getHistoricalContributedToSublotRelations(sublotKey, null);
    
            for (int i = 0;data != null && i < data.length;i++) {
                returnData.add(new SublotRelation(data[i],getServer()));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getContributedToSublotRelations(" + sublotKey + ")");
        }

        return returnData;
    }

    public Vector getHistoricalContributedToSublotRelationsInTimeFrame(long sublotKey, Time from, Time to) {
        Vector returnData = new Vector();
        try {
            DSublotRelation[] data = getServer().getProxyFactory().getSublotHandlingProxy().getHistoricalContributedToSublotRelations(sublotKey, null);
    
            for (int i = 0;data != null && i < data.length;i++) {
                returnData.add(new SublotRelation(data[i],getServer()));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getContributedToSublotRelations(" + sublotKey + ")");
        }

        return returnData;
    }

    public Sublot getSublotByName(String batchName, String sublotName) throws MESException {
        // Checks the cached sublots first. It matches both the sublot name and the parent batch's
        // name, so equal sublot names in different batches stay distinct.
        for (ListIterator e = getCachedObjects().listIterator();e.hasNext();) {
            Sublot sublot = (Sublot)e.next();
            if (equals(sublotName,sublot.getName()) &&
                equals(batchName,sublot.getParent().getName())) {
                return sublot;
            }
        }
        Sublot sublot = null;
        try {
            // The server is asked only when no cached sublot matches. The created sublot is
            // cached, so a repeat lookup with the same names is answered from the cache.
            DSublot data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSublotByName(batchName, sublotName, null);
            sublot = (Sublot)createObject(data);
            addObjectToCache(sublot);
            return sublot;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getSublotByName(" + batchName + "," + sublotName + ")");
            throw toMESException(ex);
        }
    }

    public void changeSublotName(Time trxTime,
                                 Sublot sublot,
                                 String newSublotName,
                                 String comment,
                                 AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The server performs the rename from the sublot key alone. Its reply then replaces
            // the local sublot's data, and the local object keeps its old name if the call fails.
            DSublot dSublot = getServer().getProxyFactory().getSublotHandlingProxy().changeSublotName(
                sublot.getKey(),
                newSublotName,
                toTimestamp(trxTime),
                comment,
                (short) 2,
                getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(sublot, dSublot);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "changeSublotName(" + sublot.getKey() + ")");
            throw toMESException(ex, sublot);
        }
    }

    public void changeQuantity(Time trxTime,
                               Sublot sublot,
                               MeasuredValue newQuantity,
                               String comment,
                               AccessPrivilege accessPrivilege) throws MESException {
        try {
            // toMeasuredValue converts the client quantity for the proxy, and toTimestamp converts
            // the transaction time.
            DSublot dSublot = getServer().getProxyFactory().getSublotHandlingProxy().changeQuantity(
                sublot.getKey(),
                toMeasuredValue(newQuantity),
                toTimestamp(trxTime),
                comment,
                (short) 2,
                getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(sublot, dSublot);
            // After the sublot's data is replaced, the owning batch is refreshed through the batch
            // manager if it is loaded, so a loaded batch reflects the new quantity.
            getServer().getBatchManager().refreshIfLoaded(dSublot.getBatchKey());
        } catch (Exception ex) {
            EventLog.logException(ex, this, "changeQuantity(" + sublot.getKey() + ")");
            throw toMESException(ex, sublot);
        }
    }


    public void changeLogicallyEmptyQuantity(Time trxTime,
                                             Sublot sublot,
                                             MeasuredValue newQuantity,
                                             String comment,
                                             AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Unlike changeQuantity, no batch refresh follows. Only the sublot's own data is
            // replaced with the server's reply.
            DSublot dSublot = getServer().getProxyFactory().getSublotHandlingProxy().changeLogicallyEmptyQuantity(
                sublot.getKey(),
                toMeasuredValue(newQuantity),
                toTimestamp(trxTime),
                comment,
                (short) 2,
                getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(sublot, dSublot);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "changeLogicallyEmptyQuantity(" + sublot.getKey() + ")");
            throw toMESException(ex, sublot);
        }
    }


    public void changeLogicallyEmptyFlag(Time trxTime,
                                         Sublot sublot,
                                         boolean value,
                                         String comment,
                                         AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Sends the flag value unchanged and replaces the sublot's data with the reply. Loaded
            // batches are not refreshed.
            DSublot dSublot = getServer().getProxyFactory().getSublotHandlingProxy().changeLogicallyEmptyFlag(
                sublot.getKey(),
                value,
                toTimestamp(trxTime),
                comment,
                (short) 2,
                getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(sublot, dSublot);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "changeLogicallyEmptyFlag(" + sublot.getKey() + ")");
            throw toMESException(ex, sublot);
        }
    }

    public Response transferSublots(Time trxTime,
                                    Sublot sublot,
                                    Vector transferSublotInfoItems,
                                    MeasuredValue targetSublotAdditionalQuantity,
                                    String comment,
                                    AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Unwraps each TransferSublotInfo into its inner data object in iteration order. Every
            // element must be a TransferSublotInfo, or the cast fails and the whole call returns
            // an error Response.
            DTransferSublotInfo[] infoItems = new DTransferSublotInfo[transferSublotInfoItems.size()];
            int index = 0;
            for (Iterator it = transferSublotInfoItems.iterator();it.hasNext();) {
                infoItems[index++] = ((TransferSublotInfo)it.next()).getInnerData();
            }
            DBatchReturnData returnData = getServer().getProxyFactory().getSublotHandlingProxy().transferSublots(
                infoItems,
                sublot.getKey(),
                toMeasuredValue(targetSublotAdditionalQuantity),
                toTimestamp(trxTime),
                comment,
                (short) 2,
                getCurrentTrxInfo(accessPrivilege));
            //update target sublot
            ManagerSupport.setData(sublot, returnData.getDSublots()[0]);
            // The first sublot in the reply becomes the target sublot's new data. The target batch
            // is updated only if the batch manager already has it loaded, and its own sublot cache
            // is then cleared.
            Batch targetBatch = getServer().getBatchManager().getBatchIfLoaded(returnData.getDBatch().getKey());
            if (targetBatch != null) {
                ManagerSupport.setData(targetBatch, returnData.getDBatch());
                targetBatch.clearSublotCache();
            }

            //update the source sublots and batches
            DSublot[] sourceSublots = returnData.getDSourceSublots();
            // Source sublots are updated only where this server's sublot manager already has them
            // loaded, found by key. Each source's batch is refreshed if loaded.
            for (int i = 0;i < sourceSublots.length;i++) {
                Sublot cachedSublot = getServer().getSublotManager().getSublotIfLoaded(sourceSublots[i].getKey());
                if (cachedSublot != null) {
                    ManagerSupport.setData(cachedSublot, sourceSublots[i]);
                }
                getServer().getBatchManager().refreshIfLoaded(sourceSublots[i].getBatchKey());
            }

            //return the sublots info
            r.setResult(createSublots(returnData.getDSublots()));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "transferSublots(" + sublot.getKey() + ")");
            // Failures do not throw; they are logged and turned into an error Response. On success
            // the result is the list of newly created and cached sublots built from the reply's
            // sublots.
            r = toResponse(ex, sublot);
        }
        return r;
    }

    /**
     * Refreshes the given sublot if it is loaded as an actual object.
     * Does nothing otherwise.
     */
    public void refreshIfLoaded(long sublotKey) {
        try {
            // Any exception from the lookup or the refresh is swallowed, so callers get no signal
            // that a refresh failed.
            Object object = getSublotIfLoaded(sublotKey);
            if (object != null) {
                refresh((Sublot)object);
            }
        } catch (Exception ex) {/*no op*/}
    }

    /**
     * @param sublotKey
     * @return Sublot, or null if it is not loaded.
     */
    public Sublot getSublotIfLoaded(long sublotKey) {
        // Keys of zero or less return null at once. Otherwise the cache is scanned linearly and
        // the first sublot with a matching key is returned.
        if (sublotKey > 0) {
            List cacheObjects = getCachedObjects();
            for (Iterator i = cacheObjects.iterator(); i.hasNext();) {
                Sublot sublot = (Sublot) i.next();
                if (sublot.getKey() == sublotKey) {
                    return sublot;
                }
            }
        }
        return null;
    }

    public void changeInitialQuantity(Time trxTime,
                                             Sublot sublot,
                                             MeasuredValue newInitialQuantity,
                                             String comment,
                                             AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Replaces only the sublot's own data with the reply. Loaded batches are not refreshed
            // here.
            DSublot dSublot = getServer().getProxyFactory().getSublotHandlingProxy().changeInitialQuantity(
                sublot.getKey(),
                toMeasuredValue(newInitialQuantity),
                toTimestamp(trxTime),
                comment,
                (short) 2,
                getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(sublot, dSublot);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "changeInitialQuantity(" + sublot.getKey() + ")");
            throw toMESException(ex, sublot);
        }
    }

    public Vector getSublotRevisions(long sublotKey, Filter filter, Time from, Time to) throws MESException {
        try {
            // The filter must report object type 106. Unlike the relation queries, a mismatch here
            // reaches the caller as MESException.
            if (filter != null && filter.getObjectType() != 106) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DSublot[] sublots = getServer().getProxyFactory().getSublotHandlingProxy().getSublotRevisions(sublotKey, FilterSupport.getData(filter), null);
            // Pre-sized to the reply length, and a null reply gives an empty Vector. The from and
            // to times are passed to each SublotRevision as it is built, not to the server query.
            Vector sublotRevisions = new Vector(sublots != null ? sublots.length : 0);
            if (sublots != null) {
                for (int i = 0; i < sublots.length; i++) {
                    SublotRevision sublotRevision = ManagerSupport.createSublotRevision(sublots[i], getServer(), from, to);
                    sublotRevisions.add(sublotRevision);
                }
            }
            return sublotRevisions;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getSublotRevisions(...)");
            throw toMESException(ex, filter);
        }
    }

    public Sublot getSublot(long sublotKey) throws MESException {
        // Delegates to getObject. The cast holds because createObject only ever builds Sublot
        // instances or null.
        return (Sublot)getObject(sublotKey);
    }

    public Vector getSublotQuantityHistoryObjects(Filter filter) throws MESException {
        try {
            // Requires object type 229. Failures, including this type check, are rethrown as
            // MESException after logging.
            if (filter != null && filter.getObjectType() != 229) {
                throw new IllegalArgumentException("Invalid type for getSublotQuantityHistoryObjects: " + filter.getObjectType());
            }
            DSublotQuantityHistory[] data = getServer().getProxyFactory().
                    getSublotHandlingProxy().
                    getSublotQuantityHistoryObjects(FilterSupport.getData(filter),
                    null);
            Vector sublotQuantityHistories = new Vector(data != null ? data.length : 0);
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    SublotQuantityHistory sublotQuantityHistory = ManagerSupport.createSublotQuantityHistory(data[i], getServer());
                    sublotQuantityHistories.add(sublotQuantityHistory);
                }
            }
            return sublotQuantityHistories;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    public Vector<Sublot> getBatchContributors(long sublotKey) {
        Vector<Sublot> returnData = new Vector<Sublot>();
        try {
            DSublot[] data = getServer().getProxyFactory().getSublotHandlingProxy().getBatchContributors(sublotKey, null);
    
            for (int i = 0;data != null && i < data.length;i++) {
                // Contributors are wrapped directly through ManagerSupport and are not added to
                // this manager's cache, unlike results of getSublotByName. Errors are logged and
                // leave an empty or partial result.
                returnData.add(ManagerSupport.createSublot(data[i],getServer()));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getBatchContributors(" + sublotKey + ")");
        }

        return returnData;
    }

    public Vector<Sublot> getInventoryBatchContributors(long sublotKey) {
        Vector<Sublot> returnData = new Vector<Sublot>();
        try {
            // Works like getBatchContributors but calls the inventory contributors query.
            DSublot[] data = getServer().getProxyFactory().getSublotHandlingProxy().getInventoryBatchContributors(sublotKey, null);
    
            for (int i = 0;data != null && i < data.length;i++) {
                returnData.add(ManagerSupport.createSublot(data[i],getServer()));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getBatchContributors(" + sublotKey + ")");
        }

        return returnData;
    }
}
