/*
 * Manages Batch objects for the server: it keeps them in the site's batch cache through the
 * ObjectManager base, reads them through the object-retrieval proxy and writes them through the
 * batch-handling proxy. Most handling calls return fresh DBatch data, which is copied into the
 * Batch instance the caller already holds. Sublot creation and transfer send arrays of data
 * objects, and the returned DSublot arrays are turned into Sublot objects by the server's
 * SublotManager. After a transfer, the new source sublot data is pushed into sublots and batches
 * that are already loaded. Methods returning Response carry a failure inside it, while the other
 * methods that call a proxy log the failure and throw MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.BatchFilter;
import com.lorvetro.compatibility.client.CreationSublotInfo;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.ISublotContainer;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.SourceSublotInfo;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.TransferSublotInfo;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DBatch;
import com.lorvetro.shopflow.common.dataobjects.DBatchReturnData;
import com.lorvetro.shopflow.common.dataobjects.DCreationSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.dataobjects.DTransferSublotInfo;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class BatchManager extends ObjectManager {

    public BatchManager(ServerImpl server) {
        // Passes the site cache's batch cache to the base, so cached batches live in that shared
        // cache.
        super(server, server.getSiteCache().getBatchCache());
    }

    /**
     * Wraps a DBatch in a Batch for this server. Null data gives null so a missed lookup yields no
     * object; any other type fails with its class name.
     */
    protected Keyed createObject(Object data) {

        if(data instanceof DBatch)
            return ManagerSupport.createBatch((DBatch)data, getServer());
        else if(data == null)
            return null;
        else
            throw new IllegalArgumentException(data.getClass().getName());
    }

    /**
     * Hands DSublot arrays returned by the create and transfer calls to the server's SublotManager
     * to be wrapped.
     */
    protected List createSublots(DSublot[] datas) {
        return getServer().getSublotManager().createSublots(datas);
    }

    /**
     * Copies newObj's data into oldObj so existing holders of oldObj see it; mismatched types
     * leave oldObj untouched.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {

        if(oldObj instanceof Batch && newObj instanceof Batch) {
            DBatch data = ManagerSupport.getData((Batch)newObj);
            ManagerSupport.setData((Batch)oldObj, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {

        try {
            // A null result from the proxy passes through createObject and comes back as null.
            DBatch data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBatchByKey(key, null);
            return createObject(data);
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {

        try {
            DBatch data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBatchByName(name, null);
            return createObject(data);
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException {

        // A null or empty key list returns an empty Vector without a server call; otherwise the
        // keys become one filter query below.
        if(keys == null || keys.isEmpty())
            return new Vector();

        Filter filter = new BatchFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege ap) throws MESException {

        try {
            Batch batch = (Batch)obj;
            DBatch newBatch = ManagerSupport.getData(batch);
            // The whole DBatch returned by saveBatch replaces the batch's data, so the returned
            // key is read from the batch after that copy and picks up any key the server assigned.
            // The (short) 2 argument matches the other batch-handling writes in this class.
            DBatch dBatch = getServer().getProxyFactory().getBatchHandlingProxy().
                            saveBatch(newBatch, toTimestamp(trxTime), comment, (short) 2,
                                      getCurrentTrxInfo(ap));

            ManagerSupport.setData(batch, dBatch);

            return batch.getKey();
        } catch(Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege ap) throws MESException {
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {

        try {
            // Check correct filter type
            if(filter != null && filter.getObjectType() != 105)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

            // Run query
            DBatch[] datas = getServer().getProxyFactory().getObjectRetrieval2Proxy().
                getBatches(FilterSupport.getData(filter), null);
            return createObjects(datas);
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /*
     * Checks to see if name length is valid. If it isn't, then an exception is thrown.
     */
    protected void validateObjectNameLength(Keyed obj) throws MESException {
        // The name comes from the base class's getObjectName.
        String objName = getObjectName(obj);
        // A null or all-whitespace name fails with code 9104. Otherwise the untrimmed length is
        // checked, so surrounding spaces count toward the limit but do not make a name blank.
        if (!(objName == null || (objName != null && objName.trim().length() == 0))) {
            // Validate length of name is not more than allowed
            int maxSize = 128;
            // With a limit of 128, a 129-character name fails with code 0432, passing the name and
            // "128" as message arguments.
            if (objName.length() > maxSize)
                throw ErrorHandling.createMESException(obj, "0432", new String[] { objName, String.valueOf(maxSize) });
        } else {
            throw ErrorHandling.createMESException(obj, "9104", null);
        }
    }

    public Batch createBatch(String name) {

        // Starts from no data, so only the name and the key from getNextNewKey are set. The batch
        // is cached but not stored until it is saved.
        Batch batch = ManagerSupport.createBatch(null, getServer());
        batch.setName(name);

        ManagerSupport.getData(batch).setKey(getNextNewKey());
        addObjectToCache(batch);

        return batch;
    }

    public Batch createBatch(String name, Part part, Time expirationTime) {

        // Fills a DBatch directly so the part key and expiration time are set before wrapping.
        // With a null part no part key is set.
        DBatch dBatch = new DBatch();
        dBatch.setName(name);
        if(part != null)
            dBatch.setPartKey(part.getKey());
        dBatch.setExpirationTime(toTimestamp(expirationTime));

        Batch batch = ManagerSupport.createBatch(dBatch, getServer());

        // The key from getNextNewKey goes on the wrapped batch's data, and the batch is cached but
        // not saved.
        ManagerSupport.getData(batch).setKey(getNextNewKey());
        addObjectToCache(batch);

        return batch;
    }

    public CreationSublotInfo createCreationSublotInfo(String sublotName, MeasuredValue quantity)
        throws MESException {

        // Only builds the info object locally; nothing reaches the server until it is passed to
        // createSublots.
        CreationSublotInfo creationSublotInfo =
                                ManagerSupport.createCreationSublotInfo(null, getServer());

        creationSublotInfo.setQuantity(quantity);
        creationSublotInfo.setSublotName(sublotName);

        return creationSublotInfo;
    }

    public TransferSublotInfo createTransferSublotInfo(String batchName, String sublotName,
                                                       MeasuredValue quantity) throws MESException {

        // Resolves the sublot by batch and sublot name through the SublotManager, then delegates
        // to the Sublot overload.
        Sublot sublot = getServer().getSublotManager().getSublotByName(batchName, sublotName);
        return createTransferSublotInfo(sublot, quantity);
    }

    public TransferSublotInfo createTransferSublotInfo(Sublot sublot, MeasuredValue quantity)
        throws MESException {

        TransferSublotInfo transferSublotInfo =
            ManagerSupport.createTransferSublotInfo(null, getServer());

        // With a null sublot no sublot key is set, and only the quantity is filled in.
        if(sublot != null) {
            transferSublotInfo.setSublotKey(sublot.getKey());
        }

        transferSublotInfo.setQuantity(quantity);

        return transferSublotInfo;
    }

    public SourceSublotInfo createSourceSublotInfo(String batchName, String sublotName, MeasuredValue targetQuantity)
            throws MESException {

        Sublot sublot = getServer().getSublotManager().getSublotByName(batchName, sublotName);
        return createSourceSublotInfo(sublot, targetQuantity);
    }
    public SourceSublotInfo createSourceSublotInfo(Sublot sublot, MeasuredValue targetQuantity)
            throws MESException {

        // Unlike transfer info, this keeps the Sublot object itself rather than its key, and a
        // null sublot is stored as given.
        SourceSublotInfo sourceSublotInfo = ManagerSupport.createSourceSublotInfo(null, getServer());

        sourceSublotInfo.setSublot(sublot);
        sourceSublotInfo.setQuantity(targetQuantity);

        return sourceSublotInfo;
    }

    public Batch getBatch(long batchKey) throws MESException {
        return (Batch) getObject(batchKey);
    }

    public Batch getBatch(String batchName) throws MESException {
        return (Batch) getObject(batchName);
    }

    public Class getType() {
        return Batch.class;
    }

    public boolean unloadObject(Batch batch) {
        // Returns true when getAndRemoveObjectFromCache hands back an object and false when it
        // returns null.
        if( getAndRemoveObjectFromCache(batch) != null ){
            return true;
        }
        return false;
    }

    public void changeBatchName(Time trxTime, Batch batch,
        String newBatchName, String comment, AccessPrivilege ap) throws MESException {

        try {
            // The batch's data is replaced by the DBatch the server returns, so the local name
            // comes from the server's reply rather than directly from newBatchName.
            DBatch dBatch = getServer().getProxyFactory().getBatchHandlingProxy().
            changeBatchName(batch.getKey(), newBatchName, toTimestamp(trxTime),
                            comment, (short) 2, getCurrentTrxInfo(ap));

            ManagerSupport.setData(batch, dBatch);
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "changeBatchName(" + batch.getKey() + ")");
            throw toMESException(ex, batch);
        }
    }

    public void changeExpirationTime(Time trxTime, Batch batch,
        Time expirationTime, String comment, AccessPrivilege ap) throws MESException {

        try {
            // This call returns no data, so the local expiration time is set directly, and only
            // after the call succeeds; on failure the batch keeps its old time.
            getServer().getProxyFactory().getBatchHandlingProxy().
                changeExpirationTime(batch.getKey(), toTimestamp(expirationTime), toTimestamp(trxTime),
                                     comment, (short) 2, getCurrentTrxInfo(ap));
            batch.setExpirationTime(expirationTime);
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "changeExpirationTime(" + batch.getKey() + ")");
            throw toMESException(ex, batch);
        }
    }


    public Response createSublots(Time trxTime, Batch batch, Vector creationSublotInfoItems,
                                  String comment, AccessPrivilege ap ) {
        Response r = new Response();
        try {
            // Each CreationSublotInfo is unwrapped into its DCreationSublotInfo in list order. Any
            // other element type throws a ClassCastException, which is caught and returned in the
            // Response like a server failure.
            DCreationSublotInfo[] infoItems = new DCreationSublotInfo[creationSublotInfoItems.size()];
            int index = 0;
            for(Iterator it = creationSublotInfoItems.iterator(); it.hasNext();) {
                CreationSublotInfo info = (CreationSublotInfo)it.next();
                infoItems[index] = ManagerSupport.getData(info);
                index++;
            }

            DBatchReturnData returnData = getServer().getProxyFactory().getBatchHandlingProxy().createSublots(ManagerSupport.getData(batch),
                                                    infoItems, toTimestamp(trxTime),
                                                    comment, (short) 2, getCurrentTrxInfo( ap ));
            // The batch's cached sublot list is cleared after the new data is set, so it no longer
            // holds the set from before creation.
            ManagerSupport.setData(batch, returnData.getDBatch(), true); //set the batch object with updated Data
            batch.clearSublotCache();
            List sublots = createSublots(returnData.getDSublots());


            // On success the Response holds the List of newly created Sublot objects.
            r.setResult(sublots);
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "createSublots(...)");
            // Any failure, including a null item list, is logged and turned into an error Response
            // tied to the batch instead of being thrown.
            r = toResponse(ex, batch);
        }

        return r;
    }


     public Response transferSublots(Time trxTime, Batch batch, Vector transferSublotInfo, String targetSublotName, MeasuredValue targetQuantity, ISublotContainer container, String comment, AccessPrivilege ap) {
        Response r = new Response();
        try {
            DTransferSublotInfo[] infoItems = new DTransferSublotInfo[transferSublotInfo.size()];
            int index = 0;
            for(Iterator it = transferSublotInfo.iterator(); it.hasNext();) {
                TransferSublotInfo info = (TransferSublotInfo)it.next();
                infoItems[index++] = info.getInnerData();
            }
            // Without a container, key -1 and type 0 are sent in place of a real container.
            long containerKey = (container != null) ? ((Keyed)container).getKey() : -1;
            short containerType = (container != null) ? container.getObjectType() : 0;

            DBatchReturnData returnData = getServer().getProxyFactory().getBatchHandlingProxy().transferSublotsVersion2(
                                                                         ManagerSupport.getData(batch), infoItems, targetSublotName, toMeasuredValue(targetQuantity),
                                                                         containerKey, containerType,
                                                                         toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(ap));
            // The target batch gets the returned data and its sublot cache is cleared before the
            // source sublots are handled.
            ManagerSupport.setData(batch, returnData.getDBatch(), true); //set the batch object with updated Data
            batch.clearSublotCache(); //clear the cached sublots for the batch

            //update the cached source sublots with the new data
            DSublot[] sourceSublots =  returnData.getDSourceSublots();
            // For each returned source sublot, an already-loaded Sublot gets the new data. Its
            // batch, which may differ from the target batch, is refreshed only if it is loaded;
            // sublots that are not loaded are left alone.
            for(int i = 0; i < sourceSublots.length; i++){
                Sublot cachedSublot = getServer().getSublotManager().getSublotIfLoaded(sourceSublots[i].getKey());
                if( cachedSublot != null ){
                    ManagerSupport.setData(cachedSublot, sourceSublots[i], true);
                }
                //also refresh the source sublot's batch if it is loaded
                getServer().getBatchManager().refreshIfLoaded(sourceSublots[i].getBatchKey());
            }

            //create the target sublot objects
            List sublots = createSublots(returnData.getDSublots());

            // The Response holds the target sublots built from the returned DSublot data.
            r.setResult(sublots);
        }
        catch(Exception ex) {
             EventLog.logException(ex, this, "transferSublots(...)");
             r = toResponse(ex, batch);
        }

        return r;
    }


    /**
     * Does nothing when the batch is not in the cache; otherwise it calls the base refresh, and
     * any exception from it is swallowed, so this method never throws.
     */
    public void refreshIfLoaded(long batchKey) {
        try {
            Object object = getBatchIfLoaded(batchKey);
            if (object != null) {
                Batch batch = (Batch)object;
                refresh(batch);
            }
        }
        catch (Exception ex) {
            //ignored - the cached batch is simply not refreshed
        }
    }


    public Batch getBatchIfLoaded(long batchKey) {

        // Keys of zero or less never match. Otherwise it scans the base's cached objects one by
        // one, casting each to Batch, and returns null when no key matches.
        if (batchKey > 0) {
            List cacheObjects = getCachedObjects(); //from ObjectManager collection
            Batch batch;

            for (Iterator i = cacheObjects.iterator(); i.hasNext(); ) {
                batch = (Batch)i.next();

                if (batch.getKey() == batchKey) {
                    return batch;
                }
            }
        }
        return null;
    }

  /**
   * Returns the next set of sublot sequence number values for the batch
   */
    public Response getNextSublotSequenceValues(Batch batch, int numValues,
                                               AccessPrivilege ap){

        Response r = new Response();
        try {

            int[] returnValues = null;

            //Batch is new, so the values are taken from the local sequence number
            if(batch.isNew()){
                // A negative numValues makes this array allocation throw, and the caught exception
                // comes back as a failed Response.
                returnValues = new int[numValues];

                DBatch dBatch = ManagerSupport.getData(batch);
                int currentSequenceValue = dBatch.getSublotSequenceNumber();

                for(int i=0; i<numValues; i++){
                    currentSequenceValue++;
                    returnValues[i] = currentSequenceValue;
                }
                //set the new sequence number value for the batch object
                dBatch.setSublotSequenceNumber(currentSequenceValue);
            }
            else{
                // A saved batch asks the server instead, passing null and an empty comment, and
                // the local counter is not touched.
                returnValues = getServer().getProxyFactory().getBatchHandlingProxy().getNextSublotSequenceValues(
                                        batch.getKey(), numValues,
                                        null, "",
                                        getCurrentTrxInfo( ap ));
            }

            r.setResult(returnValues);
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "getNextSublotSequenceValues(" + numValues + ")");
            r = toResponse(ex);
        }

        return r;
    }
    /**
     * Returns a historical batch for the specified site number.
     * If no such batch exists then <B>null</B> is returned.
     * @param batchKey - the batch key
     * @param siteNum - this is the hist site number of the batch
     * @return Batch - a historical batch
     * @throws com.lorvetro.compatibility.client.MESException if an error occurs
     */
    public Batch getHdbBatch(long batchKey, int siteNum) throws MESException {
        // Queries the historical source for the given site and batch key.
        BatchFilter filter = new BatchFilter(getServer());
        // Restricts the query to object source 3 and the given site number, with the single batch
        // key as the search value.
        filter.setObjectSource((short) 3);
        filter.forSiteNumberEqualTo(siteNum);
        Vector keys = new Vector();
        keys.add(Long.valueOf(batchKey));
        filter.addSearchBy((short) 2, (short) 2, keys);

        // Limits the query to one row, so a matching batch is returned and anything other than
        // exactly one result gives null.
        filter.setMaxRows(1);

        List batches = getObjects(filter);
        if (batches != null && batches.size() == 1) {
            return (Batch) batches.get(0);
        }

        return null;
    }
}
