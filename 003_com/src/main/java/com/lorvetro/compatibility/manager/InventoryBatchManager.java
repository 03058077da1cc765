package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.CreationSublotInfo;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.ISublotContainer;
import com.lorvetro.compatibility.client.InventoryBatch;
import com.lorvetro.compatibility.client.InventoryBatchFilter;
import com.lorvetro.compatibility.client.InventoryBatchOperation;
import com.lorvetro.compatibility.client.InventoryBatchOperationFilter;
import com.lorvetro.compatibility.client.InventoryBatchRelation;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.SourceSublotInfo;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.SublotRelation;
import com.lorvetro.compatibility.client.TransferSublotInfo;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DBatch;
import com.lorvetro.shopflow.common.dataobjects.DISublotContainer;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatch;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchOperation;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchRelation;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchReturnData;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.dataobjects.DSublotRelation;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class InventoryBatchManager extends ObjectManager 
{
    /**
     * Maps a container, written as its key, an underscore and its class type, to the key of the
     * inventory batch held in it. Entries are written only for a batch whose removed time is null,
     * and each hit is checked again on read, so the map only saves a query and never decides the
     * answer alone.
     */
    private Hashtable<String,Long> containerMap = new Hashtable<String,Long>();
    
    /**
     * The server must already have its site cache, since the inventory batch cache is taken from
     * it here and handed to the base manager.
     */
    public InventoryBatchManager(ServerImpl server)
    {
        super(server,server.getSiteCache().getInventoryBatchCache());
    }

    /**
     * Turns raw DInventoryBatch data from the server into a client InventoryBatch. Null input
     * gives null, which the retrieve methods pass back as their result. Any other data type is
     * rejected with an IllegalArgumentException that carries its class name.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DInventoryBatch)
            return ManagerSupport.createInventoryBatch((DInventoryBatch)data,getServer());
        else if (data != null)
            throw new IllegalArgumentException(data.getClass().getName());
        return null;
    }
    
    /**
     * Builds sublot objects through the server's sublot manager and returns whatever list it
     * produces for the given data array.
     */
    protected List createSublots(DSublot datas[])
    {
        return getServer().getSublotManager().createSublots(datas);
    }
    
    /**
     * Copies the new object's data into the old one instead of replacing it, so every reference
     * that already holds the old InventoryBatch sees the new state. If either argument is not an
     * InventoryBatch, the call does nothing.
     */
    protected void updateObject(Keyed oldObj,Keyed newObj)
    {
        if (oldObj instanceof InventoryBatch && newObj instanceof InventoryBatch)
        {
            DInventoryBatch dInventoryBatch = ManagerSupport.getData((InventoryBatch)newObj);
            ManagerSupport.setData((InventoryBatch)oldObj,dInventoryBatch);
        }
        return;
    }
    
    /**
     * Fetches one batch by key from the object retrieval proxy, and a null result becomes a null
     * Keyed through createObject. Any failure is logged with the key and rethrown through
     * toMESException.
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException
    {        
        try {            
            DInventoryBatch data = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getInventoryBatchByKey(key, null);
            
            return createObject(data);            
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB("+key+")");
            throw toMESException(ex);
        }
    }
    
    /**
     * Same as the key lookup, but by name, and the name appears in the logged message.
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException
    {
        try {
            DInventoryBatch data = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getInventoryBatchByName(name, null);
            
            return createObject(data);            
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB("+name+")");
            throw toMESException(ex);
        }
    }

    /**
     * A null or empty key list returns an empty Vector without any server call. Otherwise the keys
     * go into one InventoryBatchFilter search term and the filter overload does the fetch, so its
     * type check and error handling apply.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException
    {
        if (keys != null && keys.isEmpty() == false)
        {                
            Filter filter = new InventoryBatchFilter(getServer());
            filter.addSearchBy((short) 2,(short) 2,keys);            
            return retrieveObjectsFromDB(filter);
        }
        return new Vector();
    }

    /**
     * Sends the batch's data object to the batch handling proxy and writes the returned data back
     * into the same InventoryBatch before reading its key, so the key returned comes from the
     * server's result. Failures are logged with the object's name and converted with the object
     * attached.
     */
    public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException 
    {               
        try {
            // The cast expects an InventoryBatch. Anything else throws ClassCastException inside
            // the try, which the catch converts to an MESException.
            InventoryBatch inventoryBatch = (InventoryBatch)obj;
            DInventoryBatch dInventoryBatch = ManagerSupport.getData(inventoryBatch);
            
            DInventoryBatch result = this.getServer().getProxyFactory().getBatchHandlingProxy().saveInventoryBatch(dInventoryBatch, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            
            ManagerSupport.setData(inventoryBatch, result);
            return inventoryBatch.getKey();                      
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "saveToDB("+obj.getName()+")");
            throw toMESException(ex,obj);
        }        
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        return;        
    }

    /**
     * Only a null filter or one whose object type is 233 goes to the server. Any other type throws
     * IllegalArgumentException inside the try, so after logging it reaches the caller as an
     * MESException built from the filter.
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
    {
        try {
            if (filter == null || filter.getObjectType() == 233) {
                DInventoryBatch[] data = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getInventoryBatches(FilterSupport.getData(filter),null);
                
                return createObjects(data);
            }
            else {
                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
            }
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex,filter);
        }
    }

    /**
     * Rejects a null, empty or all-whitespace name with error 9104, and a name longer than 128
     * characters with error 0432 and the arguments {name, "128"}. Length is measured on the
     * untrimmed name, so a 126-character name with three trailing spaces (129 characters) fails
     * the length check although its trimmed form would pass.
     */
    protected void validateObjectNameLength(Keyed obj) throws MESException {
        String objName = this.getObjectName(obj);
        if (objName == null || (objName != null && objName.trim().length() == 0))
        {
            throw ErrorHandling.createMESException(obj,"9104",null);            
        }
        else
        {
            // Check for maximum length
            int maxSize = 128;
            if (objName.length() > maxSize)
            {
                String errorArgs[] = {objName,maxSize+""};
            
                throw ErrorHandling.createMESException(obj,"0432",errorArgs);
            }
        }
    }

    

    /**
     * Creates and saves a new batch in a container that holds none. The container check runs
     * first, so nothing is saved when container.getInventoryBatch() already returns a batch, and
     * that case throws 9304 with the container's key and class type. The part is optional, and the
     * batch takes the container's key and class type as its location. Only MESException is caught,
     * logged and rethrown, so other exceptions pass up unlogged.
     */
    public InventoryBatch createInventoryBatch(
        Time trxTime,
        ISublotContainer container,
        String name,
        Part part,        
        short managementStyle,
        boolean refreshObjects,
        String comment,
        AccessPrivilege accessPrivilege
    ) throws MESException
    {
        try {
            InventoryBatch inventoryBatch = null;
            
            if (container.getInventoryBatch() != null)
            {
                // Both values are read through a Keyed cast, so the container must also be Keyed,
                // and the same cast supplies the key and type stored on the new batch below.
                String messageArgs[] = {String.valueOf(((Keyed)container).getKey()),((Keyed)container).getClassType()};
                throw ErrorHandling.createMESException("9304",messageArgs,getServer());
            }
            
            DInventoryBatch dInventoryBatch = new DInventoryBatch();            
            dInventoryBatch.setName(name);            
            if (part != null)
                dInventoryBatch.setPartKey(part.getKey());
            dInventoryBatch.setContainerKey(((Keyed)container).getKey());
            dInventoryBatch.setContainerType(((Keyed)container).getClassType());            
            dInventoryBatch.setManagementStyle(managementStyle);
            
            inventoryBatch = ManagerSupport.createInventoryBatch(dInventoryBatch,getServer());

            // save reports failure through its returned Response, and the error is rethrown as an
            // MESException carrying that Response, which the catch below logs.
            Response r = inventoryBatch.save(trxTime, comment, accessPrivilege);
           
            if (r.isError()) 
                throw new MESException(r);

            // Reached only after a successful save, so a failed save leaves no mapping behind, and
            // the next getInventoryBatchByContainer for this container can skip the filter query.
            putInContainerMap(container, inventoryBatch);
            
            return inventoryBatch;
        }
        catch(MESException e) {
            EventLog.logException(e,this,"createInventoryBatch");
            throw e;
        }
        
    }
    
    /**
     * Builds a creation-sublot descriptor from only the name and quantity. It reads no server
     * data, so neither value is checked here.
     */
    public CreationSublotInfo createCreationSublotInfo(String sublotName, MeasuredValue quantity)
        throws MESException
    {
        CreationSublotInfo creationSublotInfo = ManagerSupport.createCreationSublotInfo(null,getServer());
        creationSublotInfo.setQuantity(quantity);
        creationSublotInfo.setSublotName(sublotName);
        return creationSublotInfo;
    }            

    /**
     * Looks up the sublot by batch name and sublot name, then builds the descriptor through the
     * Sublot overload, which leaves the sublot key unset if that lookup yields null.
     */
    public TransferSublotInfo createTransferSublotInfo(String batchName, String sublotName, MeasuredValue quantity)
        throws MESException
    {
        Sublot sublot = getServer().getSublotManager().getSublotByName(batchName, sublotName);
                
        return createTransferSublotInfo(sublot,quantity);                
    }    

    /**
     * A null sublot is accepted, and the descriptor then carries only the quantity and no sublot
     * key.
     */
    public TransferSublotInfo createTransferSublotInfo(Sublot sublot, MeasuredValue quantity)
        throws MESException
    {
        TransferSublotInfo transferSublotInfo = ManagerSupport.createTransferSublotInfo(null,getServer());
        if (sublot != null)
            transferSublotInfo.setSublotKey(sublot.getKey());
        transferSublotInfo.setQuantity(quantity);
        return transferSublotInfo;
    }    

    /**
     * Same lookup as the transfer variant, feeding the Sublot overload of createSourceSublotInfo.
     */
    public SourceSublotInfo createSourceSublotInfo(String batchName, String sublotName, MeasuredValue quantity)
        throws MESException
    {
        Sublot sublot = getServer().getSublotManager().getSublotByName(batchName, sublotName);
        
        return createSourceSublotInfo(sublot,quantity);                
    }            

    /**
     * Unlike the transfer variant, this stores the Sublot object itself rather than its key, and
     * stores it even when it is null.
     */
    public SourceSublotInfo createSourceSublotInfo(Sublot sublot, MeasuredValue quantity)
        throws MESException
    {
        SourceSublotInfo sourceSublotInfo = ManagerSupport.createSourceSublotInfo(null,getServer());
        sourceSublotInfo.setSublot(sublot);
        sourceSublotInfo.setQuantity(quantity);
        return sourceSublotInfo;
    }        
    
    /**
     * A null from the base manager's getObject passes through the cast as null.
     */
    public InventoryBatch getInventoryBatch(long batchKey) throws MESException {
        return (InventoryBatch)getObject(batchKey);
    }
    
    public InventoryBatch getInventoryBatch(String batchName) throws MESException {
        return (InventoryBatch)getObject(batchName);
    }

    public Class getType()
    {
        return InventoryBatch.class;
    }

    /**
     * Returns true only when getAndRemoveObjectFromCache handed back an object, so false means
     * nothing was removed from this manager's cache.
     */
    public boolean unloadObject(InventoryBatch batch)
    {
        return (getAndRemoveObjectFromCache(batch) != null);
    }

    /**
     * Renames the batch on the server and writes the returned data into the given batch, so the
     * caller's object shows the new name at once. The transfer type is fixed at 2 here, and no
     * other objects are refreshed. containerMap stores batch keys, not names, so a rename leaves
     * it valid.
     */
    public void changeInventoryBatchName(Time trxTime, InventoryBatch batch, String newBatchName, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            DInventoryBatch dInventoryBatch = getServer().getProxyFactory().getBatchHandlingProxy().
                    changeInventoryBatchName(batch.getKey(), newBatchName, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
        
            ManagerSupport.setData(batch,dInventoryBatch);            
            return;                      
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "changeInventoryBatchName("+batch.getKey()+")");
            throw toMESException(ex,batch);
        }        
    }

    /**
     * Follows the same pattern as the rename: the server receives the new expiration time and the
     * trx time as timestamps, and its returned data replaces the batch's data.
     */
    public void changeExpirationTime(Time trxTime, InventoryBatch batch, Time expirationTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            DInventoryBatch dInventoryBatch = getServer().getProxyFactory().getBatchHandlingProxy().
                    changeInventoryBatchExpirationTime(batch.getKey(), toTimestamp(expirationTime), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
        
            ManagerSupport.setData(batch,dInventoryBatch);            
            return;                      
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "changeExpirationTime("+batch.getKey()+")");
            throw toMESException(ex,batch);
        }        
    }
    
    /**
     * Sets the batch quantity on the server. A null quantity is rejected with error 0127 naming
     * "quantity" before any server call. That exception is thrown inside the try, so it is logged
     * and passed through toMESException with the target batch like any server failure.
     */
    public void changeQuantity(Time trxTime, InventoryBatch targetBatch, MeasuredValue newQuantity, boolean refreshObjects,
            String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            if (newQuantity == null)
            {
                String messageArgs[] = {"quantity"};
                throw ErrorHandling.createMESException("0127",messageArgs,getServer());
            }            
                        
            // The transfer type sent is 0 unless refreshObjects is set, then 2. Every movement
            // method below derives it the same way, and only in the second case is the returned
            // data applied locally.
            short xferType = 0;
            if (refreshObjects)
                xferType = 2;                    
            
            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    changeInventoryBatchQuantity(targetBatch.getKey(),toMeasuredValue(newQuantity),
                        toTimestamp(trxTime), comment, xferType, getCurrentTrxInfo(accessPrivilege));
            
            // Refresh returned objects
            if (refreshObjects) 
            {
                // Only the target batch is synced in place, and any batches and sublots in the
                // return data still go into their managers' caches through refreshObjects.
                refreshObjects(dReturnData,new InventoryBatch[] {targetBatch},null);
            }
            return;                      
        }
        catch(Exception ex) {   
            EventLog.logException(ex, this, "changeQuantity("+targetBatch.getKey()+")");
            throw toMESException(ex,targetBatch);
        }                                
    }        
    
    /**
     * Refreshes a batch only if it is already cached, so calling this for an unloaded key never
     * loads the batch. Any failure, including a failed refresh, is swallowed and the call simply
     * returns.
     */
    public void refreshIfLoaded(long batchKey)
    {
        try
        {
            Object object = getInventoryBatchIfLoaded(batchKey);
            if (object != null)
            {
                refresh((InventoryBatch)object);
            }
        }
        catch(Exception e)
        {
            // Not worried
        }
    }

    /**
     * Scans the cached objects one by one by key, and keys of zero or below return null without
     * scanning. Every cached object is cast to InventoryBatch, so the cache must hold only that
     * type.
     */
    public InventoryBatch getInventoryBatchIfLoaded(long batchKey)
    {
        if (batchKey>0)
        {        
            List cacheObjects = getCachedObjects();
            for (Iterator i = cacheObjects.iterator();i.hasNext();) 
            {
                InventoryBatch batch = (InventoryBatch)i.next();
                if (batch.getKey() == batchKey)
                {
                    return batch;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the first operation whose key matches, or null. getInventoryBatchOperations logs and
     * swallows its own failures, so null here can mean no match or a failed query. The catch
     * covers only errors raised in this method, such as building the filter.
     */
    public InventoryBatchOperation getInventoryBatchOperationByKey(long key)
    {
        try 
        {
            InventoryBatchOperationFilter filter = new InventoryBatchOperationFilter(getServer());
            filter.forKeyEqualTo(key);
            
            Vector<InventoryBatchOperation> operations = getInventoryBatchOperations(filter);
            if (operations.isEmpty())
                return null;
            else
                return operations.get(0);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getInventoryBatchOperationByKey()");
            return null;
        }
    }
    
    /**
     * Never throws. A proxy failure is logged and gives an empty Vector, and a failure partway
     * through wrapping keeps the operations already added. A null array from the proxy also gives
     * an empty Vector.
     */
    public Vector getInventoryBatchOperations(InventoryBatchOperationFilter filter) 
    {
        Vector returnData = new Vector();
        try 
        {
            DInventoryBatchOperation data[] = getServer().getProxyFactory().getBatchHandlingProxy().getInventoryBatchOperations(FilterSupport.getData(filter),null);            
            for (int i=0;data != null && i<data.length;i++)
            {
                returnData.add(new InventoryBatchOperation(data[i],getServer()));
            }
        }
        catch (Exception ex) 
        {
            EventLog.logException(ex, this, "getInventoryBatchOperations()");
        }
        return returnData;        
    }            
    
    /**
     * Hands out numValues consecutive sublot sequence numbers inside a Response. A batch not yet
     * saved gets them from its own counter, which advances to the last value handed out, while a
     * saved batch asks the server. For example, a new batch with counter 5 and numValues 3 returns
     * {6, 7, 8} and leaves the counter at 8, and numValues 0 returns an empty array and leaves it
     * at 5. A negative numValues fails when sizing the array, and like any other error it comes
     * back as an error Response.
     */
    public Response getNextSublotSequenceValues(InventoryBatch batch, int numValues, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();        
        try 
        {           
            int returnValues[] = null;
            // Values for a new batch live only in its local data until it is saved. A second call
            // before saving continues from the advanced counter, so numbers are not handed out
            // twice.
            if (batch.isNew())
            {
                returnValues = new int[numValues];
                DInventoryBatch dInventoryBatch = ManagerSupport.getData(batch);
                int currentSequenceValue = dInventoryBatch.getSublotSequenceNumber();
                for (int i=0;i<numValues;i++)
                {
                    currentSequenceValue++;
                    returnValues[i] = currentSequenceValue;
                }
                dInventoryBatch.setSublotSequenceNumber(currentSequenceValue);
            }
            else
            {
                returnValues = getServer().getProxyFactory().getBatchHandlingProxy().getNextSublotSequenceValues(batch.getKey(), numValues, null, "", getCurrentTrxInfo(accessPrivilege));
            }
            r.setResult(returnValues);
        }
        catch (Exception ex) 
        {
            EventLog.logException(ex, this, "getNextSublotSequenceValues("+numValues+")");
            r = toResponse(ex); 
        }
        return r;
    }
    
    /**
     * The query selects by batch key, source type 3 and site number, limited to one row, and
     * returns null unless exactly one batch comes back.
     */
    public InventoryBatch getHdbBatch(long batchKey,int siteNum)
        throws MESException
    {
        InventoryBatchFilter filter = new InventoryBatchFilter(getServer());
        filter.forBatchKeyEqualTo(batchKey);
        filter.setObjectSource((short) 3);
        filter.forSiteNumberEqualTo(siteNum);
        filter.setMaxRows(1);

        List batches = getObjects(filter);

        if(batches != null && batches.size() == 1)
        {
            return (InventoryBatch)batches.get(0);
        }
        else
        {
            return null;
        }
    }    
    
    
    /**
     * Puts returned batch data into the batch manager's cache: an uncached key gets a new object
     * added there, and a cached one is updated in place so existing references see the change.
     * Either way the object is marked unchanged, since its state was just taken from the server's
     * data. Null input gives null.
     */
    protected Batch refreshBatch(DBatch returnDBatch) 
        throws Exception
    {                
        if(returnDBatch == null)
        {
            return null;
        }

        // Searches the cache by calling getKey on each cached object and matching it against the
        // returned key, passed as a string.
        Batch cachedBatch = (Batch)DataObjectUtility.findObject(getServer().getBatchManager().getCachedObjects(), "getKey",String.valueOf(returnDBatch.getKey()));
        if (cachedBatch == null) 
        {
            cachedBatch = (Batch)getServer().getBatchManager().createKeyedObject(returnDBatch);
            // The new object is added to the batch manager's cache.
            getServer().getBatchManager().addObjectToCache(cachedBatch);
        } 
        else 
        {
            // Update it with returned data
            ManagerSupport.setData(cachedBatch,returnDBatch);
        }        
        
        ManagerSupport.markUnchanged(cachedBatch);
        return cachedBatch;
    }

    /**
     * Works like refreshBatch but for inventory batches, adding new objects to this manager's own
     * cache. getTransformedInventoryBatch uses it so the caller receives the cached instance.
     */
    protected InventoryBatch refreshInventoryBatch(DInventoryBatch returnDInventoryBatch) 
        throws Exception
    {                
        if (returnDInventoryBatch == null)
        {
            return null;
        }

        InventoryBatch cachedInventoryBatch = (InventoryBatch)DataObjectUtility.findObject(getServer().getInventoryBatchManager().getCachedObjects(), "getKey",String.valueOf(returnDInventoryBatch.getKey()));
        if (cachedInventoryBatch == null) 
        {
            cachedInventoryBatch = (InventoryBatch)getServer().getInventoryBatchManager().createKeyedObject(returnDInventoryBatch);
            addObjectToCache(cachedInventoryBatch);
        } 
        else 
        {
            // Update it with returned data
            ManagerSupport.setData(cachedInventoryBatch,returnDInventoryBatch);
        }        
        
        ManagerSupport.markUnchanged(cachedInventoryBatch);
        return cachedInventoryBatch;
    }
        
    /**
     * Same pattern for sublots, using the sublot manager's cache. startShip and withdraw hand its
     * result to their callers.
     */
    protected Sublot refreshSublot(DSublot returnDSublot) 
        throws Exception
    {                
        if (returnDSublot == null)
        {
            return null;
        }

        Sublot cachedSublot = (Sublot)DataObjectUtility.findObject(getServer().getSublotManager().getCachedObjects(), "getKey",String.valueOf(returnDSublot.getKey()));
        if (cachedSublot == null) 
        {
            cachedSublot = (Sublot)getServer().getSublotManager().createKeyedObject(returnDSublot);
            getServer().getSublotManager().addObjectToCache(cachedSublot);
        } 
        else 
        {
            // Update it with returned data
            ManagerSupport.setData(cachedSublot,returnDSublot);
        }        
        
        ManagerSupport.markUnchanged(cachedSublot);
        return cachedSublot;
    }        
    
    /**
     * Picks the returned sublot with the given name and refreshes it. A null from findObject
     * passes through refreshSublot as a null result.
     */
    protected Sublot refreshSublot(DSublot returnDSublots[], String sublotName) 
        throws Exception
    {   
        DSublot returnDSublot = (DSublot)DataObjectUtility.findObject(returnDSublots, "getName",sublotName);        
        return refreshSublot(returnDSublot);
    }        
    
    /**
     * Applies a server's return data locally in a fixed order. First the caller's own
     * InventoryBatch objects receive the data with their key. Then every returned plain batch and
     * sublot goes into its manager's cache, and each sublot is also copied into the matching
     * caller Sublot when an array is passed. Last, the returned container is refreshed. returnData
     * must not be null. Returned inventory batches that match none of the caller's batches are not
     * applied here.
     */
    protected void refreshObjects(DInventoryBatchReturnData returnData,          
            InventoryBatch inventoryBatches[], Sublot sublots[])
        throws Exception
    {        
        // Sync the passed InventoryBatches with their returned data
        if (inventoryBatches != null && inventoryBatches.length > 0)
        {
            for (int i=0;i<inventoryBatches.length;i++) 
            {
                InventoryBatch inventoryBatch = inventoryBatches[i];
                if (inventoryBatch != null)
                {
                    // Caller batches are matched by key and updated with setData only. Unlike
                    // cached objects they are not marked unchanged, and a batch with no returned
                    // data keeps its old state.
                    DInventoryBatch returnDInventoryBatch = (DInventoryBatch)DataObjectUtility.findObject(
                        returnData.getInventoryBatches(),
                        "getKey",String.valueOf(inventoryBatch.getKey())
                    );
                    
                    if (returnDInventoryBatch != null)
                    {
                        ManagerSupport.setData(inventoryBatch,returnDInventoryBatch);
                    }
                }
            }         
        }

        // Refresh batches
        DBatch returnDBatches[] = returnData.getBatches();
        if (returnDBatches != null && returnDBatches.length > 0)
        {
            for (int i=0;i<returnDBatches.length;i++) 
            {
                DBatch returnDBatch = returnDBatches[i];
                if (returnDBatch != null)
                {
                    refreshBatch(returnDBatch);
                }
            }         
        }

        // Refresh returned Sublots
        DSublot returnDSublots[] = returnData.getSublots();
        if (returnDSublots != null && returnDSublots.length > 0)
        {
            for (int i=0;i<returnDSublots.length;i++) 
            {
                DSublot returnDSublot = returnDSublots[i];
                if (returnDSublot != null)
                {
                    // Refresh Sublot                    
                    refreshSublot(returnDSublot);
                    
                    // If input sublots array was passed, then make sure it is in sync with returned value
                    if (sublots != null)
                    {
                        // Sublots are matched by key, so a caller Sublot whose key is not among
                        // the returned sublots is left unchanged.
                        Sublot sublot = (Sublot)DataObjectUtility.findObject(
                            sublots,
                            "getKey",String.valueOf(returnDSublot.getKey())
                        );
                        
                        if (sublot != null)
                        {
                            ManagerSupport.setData(sublot,returnDSublot);
                        }
                    }
                }
            }         
        }

        // Refresh returned container
        DISublotContainer dContainer = returnData.getContainer();        
        // The container is refreshed last, and a null container in the return data changes
        // nothing.
        refreshContainer(dContainer);        
    }        
    
    /**
     * Routes container data to the manager for its type, checking carrier, connection, equipment,
     * production line, storage unit and work center in that order. Only the first non-null part is
     * used, and data with none of them, or a null argument, gives null.
     */
    protected Keyed refreshContainer(DISublotContainer dContainer)
        throws Exception
    {
        if (dContainer == null)
            return null;
        else if (dContainer.getCarrier() != null)
            return getServer().getCarrierManager().refreshCarrier(dContainer.getCarrier());
        else if (dContainer.getConnection() != null)
            return getServer().getConnectionManager().refreshConnection(dContainer.getConnection());
        else if (dContainer.getEquipment() != null)
            return getServer().getEquipmentManager().refreshEquipment(dContainer.getEquipment());
        else if (dContainer.getProductionLine() != null)
            return getServer().getProductionLineManager().refreshProductionLine(dContainer.getProductionLine());
        else if (dContainer.getStorageUnit() != null)
            return getServer().getStorageUnitManager().refreshStorageUnit(dContainer.getStorageUnit());
        else if (dContainer.getWorkCenter() != null)
            return getServer().getWorkCenterManager().refreshWorkCenter(dContainer.getWorkCenter());
        else
            return null;
    }
    
    /**
     * Writes container data straight into the given container object rather than through a
     * manager. Unlike the single-argument overload, every check here is independent, so each part
     * whose type matches the container is applied. dContainer must not be null, because it is read
     * without a check.
     */
    protected void refreshContainer(ISublotContainer container, DISublotContainer dContainer)
        throws Exception
    {
        if (dContainer.getCarrier() != null &&
            container instanceof Carrier)
             ManagerSupport.setData((Carrier)container,dContainer.getCarrier());
        if (dContainer.getConnection() != null && 
           container instanceof Connection)
             ManagerSupport.setData((Connection)container,dContainer.getConnection());
        if (dContainer.getEquipment() != null && container instanceof Equipment)  
             ManagerSupport.setData((Equipment)container,dContainer.getEquipment());
        if (dContainer.getProductionLine() != null && container instanceof ProductionLine)
             ManagerSupport.setData((ProductionLine)container,dContainer.getProductionLine());
        if (dContainer.getStorageUnit() != null && container instanceof StorageUnit)
             ManagerSupport.setData((StorageUnit)container,dContainer.getStorageUnit());
        if (dContainer.getWorkCenter() != null && container instanceof WorkCenter)
             ManagerSupport.setData((WorkCenter)container,dContainer.getWorkCenter());
    }
    
    /**
     * Receives material from an existing source sublot into the target batch, optionally naming
     * the received sublot. The source sublot is required and is checked before any server call,
     * failing with 0127.
     */
    public void receive(Time trxTime, InventoryBatch targetBatch, Sublot sourceSublot,
            MeasuredValue actualReceiveQuantity, String receivedSublotName, boolean refreshObjects,
            String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            if (sourceSublot == null)
            {
                String messageArgs[] = {"source Sublot"};
                throw ErrorHandling.createMESException("0127",messageArgs,getServer());
            }            
                        
            short xferType = 0;
            if (refreshObjects)
                xferType = 2;                    
            
            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    receive(targetBatch.getKey(), sourceSublot.getKey(), 
                            toMeasuredValue(actualReceiveQuantity),receivedSublotName, toTimestamp(trxTime), 
                            comment, xferType, getCurrentTrxInfo(accessPrivilege));
            
            // Refresh returned objects
            if (refreshObjects) 
            {
                // Passing the source sublot lets refreshObjects copy the returned data into the
                // caller's Sublot as well as into the sublot cache.
                refreshObjects(dReturnData,new InventoryBatch[] {targetBatch}, new Sublot[] {sourceSublot});
            }
            return;                      
        }
        catch(Exception ex) {   
            EventLog.logException(ex, this, "receive("+targetBatch.getKey()+")");
            throw toMESException(ex,targetBatch);
        }                                        
    }            

    /**
     * Like receive, but the material comes from a part and a contributor id instead of a sublot,
     * so only the target batch is synced. No null check guards material, so a null part fails at
     * getKey inside the try and reaches the caller as an MESException.
     */
    public void receiveMaterial(Time trxTime, InventoryBatch targetBatch, Part material,
            String contributorId, MeasuredValue actualReceiveQuantity, String receivedSublotName, boolean refreshObjects,
            String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            short xferType = 0;
            if (refreshObjects)
                xferType = 2;                    
            
            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    receiveMaterial(targetBatch.getKey(), material.getKey(), 
                            contributorId, toMeasuredValue(actualReceiveQuantity),receivedSublotName, toTimestamp(trxTime), 
                            comment, xferType, getCurrentTrxInfo(accessPrivilege));
            
            // Refresh returned objects
            if (refreshObjects) 
            {
                refreshObjects(dReturnData,new InventoryBatch[] {targetBatch}, null);
            }
            return;                      
        }
        catch(Exception ex) {   
            EventLog.logException(ex, this, "receiveMaterial("+targetBatch.getKey()+")");
            throw toMESException(ex,targetBatch);
        }                                        
    }            
    
    /**
     * First step of a two-step receive. It returns a new SublotRelation built from the first
     * non-null relation in the return data, which the caller passes to completeReceive. The
     * relation is read whether or not refreshObjects is set, and null comes back when the server
     * returns none.
     */
    public SublotRelation startReceive(Time trxTime, InventoryBatch targetBatch, Sublot sourceSublot,
            MeasuredValue goalReceiveQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            if (sourceSublot == null) {
                throw ErrorHandling.createMESException("0127", new String[]{"Sublot"}, getServer());
            }
            
            short xferType = 0;
            if (refreshObjects) {
                xferType = 2;
            }

            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    startReceive(
                    targetBatch.getKey(), 
                    sourceSublot.getKey(),
                    toMeasuredValue(goalReceiveQuantity),
                     toTimestamp(trxTime), comment, xferType, getCurrentTrxInfo(accessPrivilege));
            
            // Refresh returned objects
            SublotRelation inProgressSublotRelation = null;
            if (refreshObjects) {
                refreshObjects(dReturnData, new InventoryBatch[]{targetBatch}, new Sublot[]{sourceSublot});
            }
            // Only the first non-null relation is kept, and any others in the array are ignored.
            DSublotRelation dSublotRelations[] = dReturnData.getSublotRelations();
            if (dSublotRelations != null && dSublotRelations.length > 0) {
                for (DSublotRelation dSublotRelation : dSublotRelations) {
                    if (dSublotRelation != null) {
                        inProgressSublotRelation = new SublotRelation(dSublotRelation, getServer());
                        break;
                    }
                }
            }
            return inProgressSublotRelation;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "startReceive(" + targetBatch.getKey() + ")");
            throw toMESException(ex, targetBatch);
        }
    }

    /**
     * Part-based counterpart of startReceive with the same relation lookup, but only the target
     * batch is synced because there is no source sublot.
     */
    public SublotRelation startReceiveMaterial(Time trxTime, InventoryBatch targetBatch, Part material,
            String contributorId, MeasuredValue goalReceiveQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            short xferType = 0;
            if (refreshObjects) {
                xferType = 2;
            }
            
            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    startReceiveMaterial(
                    targetBatch.getKey(), 
                    material.getKey(),
                    contributorId,
                    toMeasuredValue(goalReceiveQuantity),
                     toTimestamp(trxTime), comment, xferType, getCurrentTrxInfo(accessPrivilege));
            
            // Refresh returned objects
            SublotRelation inProgressSublotRelation = null;
            if (refreshObjects) {
                refreshObjects(dReturnData, new InventoryBatch[]{targetBatch}, null);
            }
            DSublotRelation dSublotRelations[] = dReturnData.getSublotRelations();
            if (dSublotRelations != null && dSublotRelations.length > 0) {
                for (DSublotRelation dSublotRelation : dSublotRelations) {
                    if (dSublotRelation != null) {
                        inProgressSublotRelation = new SublotRelation(dSublotRelation, getServer());
                        break;
                    }
                }
            }
            return inProgressSublotRelation;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "startReceiveMaterial(" + targetBatch.getKey() + ")");
            throw toMESException(ex, targetBatch);
        }
    }

    /**
     * Second step of a receive: it finishes the relation from startReceive or startReceiveMaterial
     * by that relation's key. A null relation is rejected with 0127 before any server call. The
     * relation object itself is not updated from the return data.
     */
    public void completeReceive(Time trxTime, InventoryBatch targetBatch, SublotRelation receiveSublotRelation,
            MeasuredValue actualReceiveQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            if (receiveSublotRelation == null) {
                String messageArgs[] = {"SublotRelation"};
                throw ErrorHandling.createMESException("0127", messageArgs, getServer());
            }
            short xferType = 0;
            if (refreshObjects) {
                xferType = 2;
            }
            
            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    completeReceive(
                    targetBatch.getKey(),
                    receiveSublotRelation.getKey(),
                    toMeasuredValue(actualReceiveQuantity),
                     toTimestamp(trxTime), comment, xferType, getCurrentTrxInfo(accessPrivilege));
            
            // Refresh returned objects
            if (refreshObjects) {
                refreshObjects(dReturnData, new InventoryBatch[]{targetBatch}, null);
            }
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "completeReceive(" + targetBatch.getKey() + ")");
            throw toMESException(ex, targetBatch);
        }
    }
    
    /**
     * First step of a two-step ship. The ship batch and sublot are named by the caller, and the
     * returned sublot called shipSublotName is refreshed into the sublot cache and returned for
     * completeShip. This lookup runs even when refreshObjects is false, and it yields null when no
     * returned sublot has that name.
     */
    public Sublot startShip(Time trxTime, InventoryBatch sourceBatch, String shipBatchName, String shipSublotName, MeasuredValue goalShipQuantity,
            boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            short xferType = 0;
            if (refreshObjects) {
                xferType = 2;
            }
            
            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    startShip(
                    sourceBatch.getKey(),
                    shipBatchName,
                    shipSublotName,
                    toMeasuredValue(goalShipQuantity),
                    toTimestamp(trxTime), 
                    comment, 
                    xferType, 
                    getCurrentTrxInfo(accessPrivilege));

            // Refresh returned objects
            if (refreshObjects) {
                 refreshObjects(dReturnData, 
                        new InventoryBatch[]{sourceBatch}, 
                        null);
            }

            // Sync up returned Sublot and return to caller
            return refreshSublot(dReturnData.getSublots(), shipSublotName);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "startShip(" + sourceBatch.getKey() + ")");
            throw toMESException(ex, sourceBatch);
        }
    }

    /**
     * Finishes a ship started by startShip, with separate actual quantities for the source and
     * target sides. When refreshing, the caller's ship Sublot is synced with its returned data
     * together with the source batch.
     */
    public void completeShip(Time trxTime, InventoryBatch sourceBatch, Sublot shipSublot,
            MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
            boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            short xferType = 0;
            if (refreshObjects) {
                xferType = 2;
            }

            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    completeShip(
                    sourceBatch.getKey(),
                    shipSublot.getKey(),
                    toMeasuredValue(actualSourceShipQuantity),
                    toMeasuredValue(actualTargetShipQuantity),
                    toTimestamp(trxTime),
                    comment,
                    xferType,
                    getCurrentTrxInfo(accessPrivilege));

            // Refresh returned objects
            if (refreshObjects) {
                refreshObjects(dReturnData, new InventoryBatch[]{sourceBatch}, new Sublot[]{shipSublot});
            }
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "completeShip(" + sourceBatch.getKey() + ")");
            throw toMESException(ex, sourceBatch);
        }
    }
    
    /**
     * One-step ship that takes startShip's names plus both actual quantities and returns nothing.
     * Any sublot the server returns reaches the sublot cache only when refreshObjects is set.
     */
    public void ship(Time trxTime, InventoryBatch sourceBatch, String shipBatchName, String shipSublotName,
            MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
            boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            short xferType = 0;
            if (refreshObjects) {
                xferType = 2;
            }

            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    ship(
                    sourceBatch.getKey(),
                    shipBatchName,
                    shipSublotName,
                    toMeasuredValue(actualSourceShipQuantity),
                    toMeasuredValue(actualTargetShipQuantity),
                    toTimestamp(trxTime),
                    comment,
                    xferType,
                    getCurrentTrxInfo(accessPrivilege));

            // Refresh returned objects
            if (refreshObjects) {
                refreshObjects(dReturnData, 
                        new InventoryBatch[]{sourceBatch}, 
                        null);
            }
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "ship(" + sourceBatch.getKey() + ")");
            throw toMESException(ex, sourceBatch);
        }
    }

    /**
     * First step of a transfer from sourceBatch into targetBatch. A null source batch fails with
     * 0127 before the server call. Both batches are synced when refreshing. Nothing is returned,
     * so completeTransfer is later called with the same two batches.
     */
    public void startTransfer(Time trxTime, InventoryBatch targetBatch, InventoryBatch sourceBatch,
            MeasuredValue goalTransferQuantity,
            String withdrawalBatchName, String withdrawalSublotName, 
            boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            if (sourceBatch == null) {
                String messageArgs[] = {"source InventoryBatch"};
                throw ErrorHandling.createMESException("0127", messageArgs, getServer());
            }
            short xferType = 0;
            if (refreshObjects) {
                xferType = 2;
            }
            // When no named path is given, the key sent is -1.
            long namedPathKey = (namedPath == null) ? -1 : namedPath.getKey();

            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    startTransfer(
                    targetBatch.getKey(),
                    sourceBatch.getKey(),
                    toMeasuredValue(goalTransferQuantity),
                    withdrawalBatchName,
                    withdrawalSublotName,
                    namedPathKey,
                    toTimestamp(trxTime),
                    comment,
                    xferType,
                    getCurrentTrxInfo(accessPrivilege));

            // Refresh returned objects
            if (refreshObjects) {
                refreshObjects(dReturnData, 
                        new InventoryBatch[]{targetBatch, sourceBatch}, 
                        null);
            }
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "startTransfer(" + targetBatch.getKey() + ")");
            throw toMESException(ex, targetBatch);
        }
    }

    /**
     * Second step of a transfer, identified only by the target and source batch keys, with an
     * actual quantity for each side.
     */
    public void completeTransfer(Time trxTime, InventoryBatch targetBatch, InventoryBatch sourceBatch,
            MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity,
            boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            if (sourceBatch == null) {
                String messageArgs[] = {"source InventoryBatch"};
                throw ErrorHandling.createMESException("0127", messageArgs, getServer());
            }
            short xferType = 0;
            if (refreshObjects) {
                xferType = 2;
            }

            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    completeTransfer(
                    targetBatch.getKey(),
                    sourceBatch.getKey(),
                    toMeasuredValue(actualSourceTransferQuantity),
                    toMeasuredValue(actualTargetTransferQuantity),
                    toTimestamp(trxTime),
                    comment,
                    xferType,
                    getCurrentTrxInfo(accessPrivilege));

            // Refresh returned objects
            if (refreshObjects) {
                refreshObjects(dReturnData, 
                        new InventoryBatch[]{targetBatch, sourceBatch}, 
                        null);
            }
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "completeTransfer(" + targetBatch.getKey() + ")");
            throw toMESException(ex, targetBatch);
        }
    }

    /**
     * One-step transfer that combines both steps' arguments with a destination sublot name. As in
     * the other transfer methods, errors are logged and converted against the target batch.
     */
    public void transfer(Time trxTime, InventoryBatch targetBatch, InventoryBatch sourceBatch,
            MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity,
            String withdrawalBatchName, String withdrawalSublotName, String destinationSublotName, boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            if (sourceBatch == null) {
                String messageArgs[] = {"source InventoryBatch"};
                throw ErrorHandling.createMESException("0127", messageArgs, getServer());
            }
            short xferType = 0;
            if (refreshObjects) {
                xferType = 2;
            }
            long namedPathKey = (namedPath == null) ? -1 : namedPath.getKey();

            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    transfer(
                    targetBatch.getKey(),
                    sourceBatch.getKey(),
                    toMeasuredValue(actualSourceTransferQuantity),
                    toMeasuredValue(actualTargetTransferQuantity),
                    withdrawalBatchName,
                    withdrawalSublotName,
                    destinationSublotName,
                    namedPathKey,
                    toTimestamp(trxTime),
                    comment,
                    xferType,
                    getCurrentTrxInfo(accessPrivilege));

            // Refresh returned objects
            if (refreshObjects) {
                refreshObjects(dReturnData, 
                        new InventoryBatch[]{targetBatch, sourceBatch}, 
                        null);
            }
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "transfer(" + targetBatch.getKey() + ")");
            throw toMESException(ex, targetBatch);
        }
    }

    /**
     * First step of a transform, like startTransfer but with a goal transform quantity and a
     * target part. The transformed batch is looked up and cached even when refreshObjects is
     * false. targetTransformPart is read without a null check, so a null part fails inside the try
     * and surfaces as an MESException.
     */
    public InventoryBatch startTransform(Time trxTime, InventoryBatch targetBatch, InventoryBatch sourceBatch,
            MeasuredValue goalSourceTransferQuantity, MeasuredValue goalTransformQuantity,
            String withdrawalBatchName, String withdrawalSublotName, Part targetTransformPart,
            boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            if (sourceBatch == null) {
                String messageArgs[] = {"source InventoryBatch"};
                throw ErrorHandling.createMESException("0127", messageArgs, getServer());
            }
            short xferType = 0;
            if (refreshObjects) {
                xferType = 2;
            }
            long namedPathKey = (namedPath == null) ? -1 : namedPath.getKey();

            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    startTransform(
                    targetBatch.getKey(),
                    sourceBatch.getKey(),
                    toMeasuredValue(goalSourceTransferQuantity),
                    toMeasuredValue(goalTransformQuantity),
                    withdrawalBatchName,
                    withdrawalSublotName,
                    targetTransformPart.getKey(),
                    namedPathKey,
                    toTimestamp(trxTime),
                    comment,
                    xferType,
                    getCurrentTrxInfo(accessPrivilege));

            // Refresh returned objects
            if (refreshObjects) {
                refreshObjects(dReturnData, 
                        new InventoryBatch[]{targetBatch, sourceBatch}, 
                        null);
            }
            // The container comes from targetBatch, so the batch returned is the active one that
            // now sits in the target's container, or null if the return data holds none.
            InventoryBatch transformBatch = getTransformedInventoryBatch(dReturnData, targetBatch.getContainer());

            return transformBatch;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "startTransform(" + targetBatch.getKey() + ")");
            throw toMESException(ex, targetBatch);
        }
    }

    /**
     * Second step of a transform, with actual quantities for source, target and transform. Unlike
     * startTransform, it returns nothing.
     */
    public void completeTransform(Time trxTime, InventoryBatch targetBatch, InventoryBatch sourceBatch,
            MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity,
            MeasuredValue actualTransformQuantity,
            boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            if (sourceBatch == null) {
                String messageArgs[] = {"source InventoryBatch"};
                throw ErrorHandling.createMESException("0127", messageArgs, getServer());
            }
            short xferType = 0;
            if (refreshObjects) {
                xferType = 2;
            }

            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    completeTransform(
                    targetBatch.getKey(),
                    sourceBatch.getKey(),
                    toMeasuredValue(actualSourceTransferQuantity),
                    toMeasuredValue(actualTargetTransferQuantity),
                    toMeasuredValue(actualTransformQuantity),
                    toTimestamp(trxTime),
                    comment,
                    xferType,
                    getCurrentTrxInfo(accessPrivilege));

            // Refresh returned objects
            if (refreshObjects) {
                refreshObjects(dReturnData, 
                        new InventoryBatch[]{targetBatch, sourceBatch}, 
                        null);
            }
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "completeTransform(" + targetBatch.getKey() + ")");
            throw toMESException(ex, targetBatch);
        }
    }

    /**
     * One-step transform. Like startTransform, it returns the active batch found in the target
     * batch's container, which is cached whether or not refreshObjects is set.
     */
    public InventoryBatch transform(Time trxTime, InventoryBatch targetBatch, InventoryBatch sourceBatch,
            MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity,
            MeasuredValue actualTransformQuantity,
            String withdrawalBatchName, String withdrawalSublotName, String destinationSublotName, Part targetTransformPart,
            boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            if (sourceBatch == null) {
                String messageArgs[] = {"source InventoryBatch"};
                throw ErrorHandling.createMESException("0127", messageArgs, getServer());
            }
            short xferType = 0;
            if (refreshObjects) {
                xferType = 2;
            }
            long namedPathKey = (namedPath == null) ? -1 : namedPath.getKey();

            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    transform(
                    targetBatch.getKey(),
                    sourceBatch.getKey(),
                    toMeasuredValue(actualSourceTransferQuantity),
                    toMeasuredValue(actualTargetTransferQuantity),
                    toMeasuredValue(actualTransformQuantity),
                    withdrawalBatchName,
                    withdrawalSublotName,
                    destinationSublotName,
                    targetTransformPart.getKey(),
                    namedPathKey,
                    toTimestamp(trxTime),
                    comment,
                    xferType,
                    getCurrentTrxInfo(accessPrivilege));

            // Refresh returned objects
            if (refreshObjects) {
                refreshObjects(dReturnData, 
                        new InventoryBatch[]{targetBatch, sourceBatch}, 
                        null);
            }
            InventoryBatch transformBatch = getTransformedInventoryBatch(dReturnData, targetBatch.getContainer());

            return transformBatch;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "transform(" + targetBatch.getKey() + ")");
            throw toMESException(ex, targetBatch);
        }
    }
    
    /**
     * Finds the active batch in a container, first through containerMap and otherwise with a
     * filter for batches whose removed time is null. When several active batches match, the first
     * one returned wins, and the filter path alone does not write to the map. A map hit whose
     * batch cannot be loaded returns null and leaves the entry in place.
     */
    public InventoryBatch getInventoryBatchByContainer(ISublotContainer container)
        throws MESException
    {
        // The key format must match putInContainerMap and removeFromContainerMap: a container with
        // key 42 and class type "Carrier" maps under "42_Carrier".
        String key = String.valueOf(((Keyed)container).getKey())+"_"+container.getClassType(); 
        Long inventoryBatchKey = containerMap.get(key);
        if (inventoryBatchKey == null) {
            InventoryBatchFilter filter = new InventoryBatchFilter(container, getServer());
            filter.forRemovedTimeIsNull(true);
            
            Vector batches = (Vector)getObjects(filter);
            return batches.isEmpty() ? null : (InventoryBatch)batches.get(0);
        } else {
            // A map hit is loaded by key through the base manager, and its removed time is checked
            // before it is trusted.
            var inventoryBatch = (InventoryBatch)getObject(inventoryBatchKey.longValue());
            if (inventoryBatch == null) {
                return null;
            }

            if (inventoryBatch.getRemovedTime() != null) {
                removeFromContainerMap(container);
                // The entry was dropped first, so this repeated call skips the map and takes the
                // filter path, and its result is then written back to the map unless it is null or
                // removed.
                inventoryBatch = getInventoryBatchByContainer(container);
            }

            putInContainerMap(container, inventoryBatch);

            return inventoryBatch;
        }
    }

    /**
     * Records only an active batch and ignores null or removed ones, so a put never points a
     * container at a batch already known to be removed. It is synchronized together with
     * removeFromContainerMap, so building and writing a key does not interleave with a removal.
     */
    protected synchronized void putInContainerMap(ISublotContainer container, InventoryBatch inventoryBatch) {
        if ((inventoryBatch != null) && (inventoryBatch.getRemovedTime() == null)) {
            String key = String.valueOf(((Keyed)container).getKey())+"_"+container.getClassType();
            containerMap.put(key, inventoryBatch.getKey());
        }
    }
    
    /**
     * Drops the container's entry, so the next getInventoryBatchByContainer for it goes back to
     * the filter query.
     */
    protected synchronized void removeFromContainerMap(ISublotContainer container) {
        String key = String.valueOf(((Keyed)container).getKey())+"_"+container.getClassType();
        containerMap.remove(key);
    }

    /**
     * Lists the batch relations still in progress for the given batch. Failures are logged and
     * give an empty or partial Vector instead of an exception, so an empty result does not prove
     * there are none.
     */
    public Vector<InventoryBatchRelation> getInProgressInventoryBatchRelations(long inventoryBatchKey)
    {
        Vector returnData = new Vector();
        try 
        {
            DInventoryBatchRelation dInventoryBatchRelations[] = getServer().getProxyFactory().getObjectRetrieval2Proxy().getInProgressInventoryBatchRelations(inventoryBatchKey, null);
            for (int j=0;dInventoryBatchRelations != null && j<dInventoryBatchRelations.length;j++)
            {
                returnData.add(new InventoryBatchRelation(dInventoryBatchRelations[j],getServer()));
            }
        }
        catch (Exception ex) 
        {
            EventLog.logException(ex, this, "getInProgressInventoryBatchRelations("+inventoryBatchKey+")");
        }
        return returnData;        
    }
    
    /**
     * Same as the in-progress query, but for outgoing relations, with the start and end timestamps
     * passed to the server unchanged.
     */
    public Vector<InventoryBatchRelation> getOutgoingInventoryBatchRelations(long inventoryBatchKey, 
        DTimestamp startTime, DTimestamp endTime)
    {
        Vector returnData = new Vector();
        try 
        {
            DInventoryBatchRelation dInventoryBatchRelations[] = getServer().getProxyFactory().getObjectRetrieval2Proxy().getOutgoingInventoryBatchRelations(inventoryBatchKey, startTime, endTime);
            for (int j=0;dInventoryBatchRelations != null && j<dInventoryBatchRelations.length;j++)
            {
                returnData.add(new InventoryBatchRelation(dInventoryBatchRelations[j],getServer()));
            }
        }
        catch (Exception ex) 
        {
            EventLog.logException(ex, this, "getOutgoingInventoryBatchRelations("+inventoryBatchKey+")");
        }
        return returnData;        
    }
    
    /**
     * Returns the first returned sublot whose batch type equals batchType, or null when none
     * matches or the return data has no sublots.
     */
    private DSublot getSublotByBatchType(DInventoryBatchReturnData dReturnData, short batchType) {
        DSublot normalSublot = null;
        DSublot sublots[] = dReturnData.getSublots();
        if (sublots != null && sublots.length > 0) {
            for (DSublot sublot : sublots) {
                if (sublot.getBatchType() == batchType) {
                    normalSublot = sublot;
                    break;
                }
            }
        }
        return normalSublot;
    }
    
    /**
     * Picks the first returned inventory batch that sits in the given container, with the same key
     * and class type, and has no removed time, then passes it through refreshInventoryBatch so the
     * caller gets the cached instance. Removed batches in the same container are skipped.
     */
    private InventoryBatch getTransformedInventoryBatch(DInventoryBatchReturnData dReturnData, ISublotContainer container) throws Exception {        
        InventoryBatch transformBatch = null;
        DInventoryBatch dInventoryBatches[] = dReturnData.getInventoryBatches();
        if (dInventoryBatches != null && dInventoryBatches.length > 0) {
            for (DInventoryBatch batch : dInventoryBatches) {
                if (batch.getContainerKey() == ((Keyed)container).getKey()
                         && batch.getContainerType().equals(container.getClassType())
                         && batch.getRemovedTime() == null) {
                    transformBatch = refreshInventoryBatch(batch);
                    break;
                }
            }
        }        
        return transformBatch;
    }

    /**
     * Withdraws from sourceBatch on the server under the given withdrawal batch and sublot names,
     * and returns the resulting sublot from the sublot cache. The returned sublot is refreshed
     * even when refreshObjects is false.
     */
    public Sublot withdraw(Time trxTime, InventoryBatch sourceBatch, String withdrawalBatchName, String withdrawalSublotName, 
            MeasuredValue actualSourceWithdrawalQuantity, MeasuredValue actualTargetWithdrawalQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try {
            short xferType = 0;
            if (refreshObjects)
                xferType = 2;                    

            // Call proxy
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    withdraw(sourceBatch.getKey(), 
                            withdrawalBatchName, withdrawalSublotName,
                            toMeasuredValue(actualSourceWithdrawalQuantity),
                            toMeasuredValue(actualTargetWithdrawalQuantity),
                            toTimestamp(trxTime), 
                            comment, xferType, getCurrentTrxInfo(accessPrivilege));
            
            // Refresh returned objects
            if (refreshObjects) 
            {
                 refreshObjects(dReturnData,new InventoryBatch[] {sourceBatch},null);
            }
                        
            // Sync up returned Sublot and return to caller
            DSublot returnDSublot = (DSublot)DataObjectUtility.findObject(dReturnData.getSublots(), "getName",withdrawalSublotName);
            
            // If no returned sublot matches the name, fall back to the first one of batch type 105
            if (returnDSublot == null) {
                // The name match comes first. If nothing matches, the first returned sublot of
                // batch type 105 is used, and if there is none of those either, refreshSublot
                // receives null and the result is null.
                returnDSublot = getSublotByBatchType(dReturnData, (short) 105);                
            }
                        
            return refreshSublot(returnDSublot);
        }
        catch(Exception ex) {
            EventLog.logException(ex, this, "withdraw("+sourceBatch.getKey()+")");
            throw toMESException(ex,sourceBatch);
        }
    }
    
    /**
     * Removes the container's batch on the server using the container's key and object type, which
     * differs from the class type used in containerMap keys. Errors are converted against the
     * container rather than the batch. The inventoryBatch argument is used only to sync the
     * caller's object when refreshing.
     */
    public void removeInventoryBatchFromContainer(Time trxTime, ISublotContainer container, 
            InventoryBatch inventoryBatch, String relationshipName, String transitionName, boolean refreshObjects, String comment,
            AccessPrivilege accessPrivilege) 
        throws MESException
    {
        try 
        {            
            short xferType = 0;
            if (refreshObjects)
                xferType = 2;                
            
            DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
                    removeInventoryBatchFromContainer(
                    ((Keyed)container).getKey(),
                    container.getObjectType(),  
                    relationshipName,
                    transitionName,
                    toTimestamp(trxTime), 
                    comment,
                    xferType,
                    getCurrentTrxInfo(accessPrivilege));             

            // Refresh returned objects
            if (refreshObjects) 
            {
                refreshObjects(dReturnData,new InventoryBatch[] {inventoryBatch}, null);
            }                        
            // Runs only after the server call succeeds, so a failure leaves the mapping as it was.
            // Without this step, the map would keep pointing at this batch until
            // getInventoryBatchByContainer noticed its removed time.
            removeFromContainerMap(container);
            return;            
        }
        catch (Exception ex) 
        {
            EventLog.logException(ex, this, "removeInventoryBatchFromContainer()");
            throw toMESException(ex, (Keyed)container);
        }        
    }
}
