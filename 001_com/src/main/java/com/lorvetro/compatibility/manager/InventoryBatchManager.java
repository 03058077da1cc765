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

/**
 * The InventoryBatchManager class is responsible for manipulating and maintaining
 * InventoryBatch instances for clients of the compatibility layer.
 *
 * This class extends ObjectManager which defines the interface that
 * specific object group manager classes will implement and provides common
 * functionality for object group managers.
 */
public class InventoryBatchManager extends ObjectManager
{
	/**
	 * Maps "containerKey_classType" to the key of the active inventory batch in that container. It
	 * is written only by the synchronized put/remove methods below, but
	 * getInventoryBatchByContainer reads it without that lock; Hashtable's own locking keeps each
	 * single get atomic.
	 */
	private Hashtable<String,Long> containerMap = new Hashtable<String,Long>();
	
public InventoryBatchManager(ServerImpl server)
{
	// The manager is bound to the site's inventory batch cache, which the getObject lookups in
	// this class read from and fill.
	super(server, server.getSiteCache().getInventoryBatchCache());
}
protected com.lorvetro.compatibility.client.Keyed createObject(Object dataObject)
{
	InventoryBatch inventoryBatch = null;

	// Null input returns null rather than throwing, which lets retrievals that find nothing return
	// null. Any other non-null type is a programming error and throws.
	if (dataObject instanceof DInventoryBatch)
	{
		inventoryBatch = ManagerSupport.createInventoryBatch((DInventoryBatch)dataObject, getServer());
	}
	else if (dataObject != null)
	{
		throw new IllegalArgumentException(dataObject.getClass().getName());
	}
	return inventoryBatch;
}
protected java.util.List createSublots(DSublot[] dataObjects)
{
	return getServer().getSublotManager().createSublots(dataObjects);
}
protected void updateObject(com.lorvetro.compatibility.client.Keyed obj, com.lorvetro.compatibility.client.Keyed updObj)
{
	// If either object is not an InventoryBatch, the update is silently skipped.
	if (obj instanceof InventoryBatch && updObj instanceof InventoryBatch)
	{
		DInventoryBatch dInventoryBatch = ManagerSupport.getData((InventoryBatch)updObj);

		//copy new data to local non-persistent object
		ManagerSupport.setData((InventoryBatch)obj, dInventoryBatch);
	}
}
/**
 * Retrieves an inventorybatch from the database, using a database proxy.
 * @param		key					Handle which uniquely indentifies an inventorybatch.
 * @return		Keyed object.
 * @exception   MESException
 */
protected com.lorvetro.compatibility.client.Keyed retrieveObjectFromDB(long key) throws MESException
{
	DInventoryBatch data = null;
	try
	{
		data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getInventoryBatchByKey(key,null);
	}
	catch (Exception ex)
	{
		// The key is included in the log text so a failed lookup can be traced to its batch.
		EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
		throw toMESException(ex);
	}
	return (createObject(data));
}
/**
 * Retrieves an inventorybatch from the database, using a database proxy.
 * @param		name					uniquely indentifies an inventorybatch.
 * @return		Keyed object.
 * @exception   MESException
 */
protected com.lorvetro.compatibility.client.Keyed retrieveObjectFromDB(String name) throws MESException
{
	DInventoryBatch data = null;
	try
	{
		// A name with no match yields null data, which createObject turns into a null result
		// instead of an exception.
		data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getInventoryBatchByName(name,null);
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
		throw toMESException(ex);
	}
	return (createObject(data));
}
/**
 * This is not really a retrieval by key but rather where in.
 * @param keys A list of batch keys.
 * @return A vector of Keyed objects.
 */
protected java.util.Vector retrieveObjectsFromDB(List keys) throws MESException
{
	Vector ret = new Vector();
	// An empty or null key list returns an empty Vector without calling the server. A "where in"
	// query with no values cannot be built.
	if (keys == null || keys.isEmpty())
		return ret;

	Filter f = new InventoryBatchFilter(getServer());
	// search by key, "where in" comparison
	f.addSearchBy((short) 2, (short) 2, keys);
	// Results come back in whatever order the server returns them, not necessarily in the order of
	// the keys.
	ret = retrieveObjectsFromDB(f);
	return ret;
}
/**
* Save to store or database.
*/
public long saveToDB(com.lorvetro.compatibility.client.Keyed obj, Calendar trxTime,
						java.lang.String comment, com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege)
					 throws com.lorvetro.compatibility.client.MESException
{
	try
	{
		InventoryBatch inventoryBatch = (InventoryBatch) obj;
		DInventoryBatch dInventoryBatch = ManagerSupport.getData(inventoryBatch);

		// Save to database, retrieve dInventoryBatch with key and rev set
		dInventoryBatch = getServer().getProxyFactory().getBatchHandlingProxy().saveInventoryBatch(dInventoryBatch, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

		// Refresh dataobjects
		ManagerSupport.setData(inventoryBatch, dInventoryBatch);
	
		//return key of inventory batch
		return inventoryBatch.getKey();
	}
	catch (Exception ex)
	{
        // obj.getName() is evaluated inside the handler, so a null obj raises a
        // NullPointerException here that replaces the original exception.
        EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
        throw toMESException(ex, obj);
	}
}
/**
 * Remove from database. Does nothing for inventory batches.
 */
protected void deleteFromDB(com.lorvetro.compatibility.client.Keyed obj, Calendar trxTime,
							java.lang.String comment, com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege)
					throws com.lorvetro.compatibility.client.MESException
{
}
protected Vector retrieveObjectsFromDB(Filter filter)
	throws MESException
{
	try
	{
		// A null filter skips the type check and is passed through as-is to the retrieval proxy.
		if (filter != null)
		{
			// 233 is the inventory batch object type
			if((filter.getObjectType() != 233))
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
		}

		DInventoryBatch[] dData = getServer().getProxyFactory().getObjectRetrieval2Proxy()
		               .getInventoryBatches(FilterSupport.getData(filter),null);

		return createObjects(dData);
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
		throw toMESException(ex, filter);
	}
}
/**
 * Verify length of inventory batch name.
 */
protected void validateObjectNameLength(Keyed obj) throws MESException
{
	String objName = getObjectName(obj);
	// A blank name, including one made only of whitespace, is rejected before the length check.
	if (objName == null || objName.trim().length() == 0)
	{
		throw ErrorHandling.createMESException(obj, "9104", null);
	}else {
		int maxSize = 128;
		// The length limit is measured on the untrimmed name, so surrounding spaces count toward
		// the 128 characters.
		if (objName.length() > maxSize)
		{
				throw ErrorHandling.createMESException(obj, "0432",
					new String[] {objName, String.valueOf(maxSize)});
		}
	}
}



/**Creates an client InventoryBatch.
 * @param trxTime the transaction time
 * @param container the container that this batch will be created in (cannot be null)
 * @param inventoryBatchName the name of the new batch
 * @param part the part that the batch is being created with (can be null)
 * @param inventoryManagementStyle the inventory management style of the new batch.
 * @param refreshFlag indicates if data should be refreshed
 * @param comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null).
 * @return the created and saved InventoryBatch
 * @exception com.lorvetro.compatibility.client.MESException
 */
public InventoryBatch createInventoryBatch(Time trxTime, ISublotContainer container, String inventoryBatchName, Part part, short inventoryManagementStyle,
										boolean refreshFlag,
										String comment,
										AccessPrivilege privilege)
	throws MESException
{
	InventoryBatch inventoryBatch = null;
	try
	{
		//make sure that the container does not already have an inventory batch
		if(container.getInventoryBatch() != null)
		{
			// The check only looks at the container's current batch. Two callers racing on the
			// same container can both pass it before either save completes.
			String params[] = {String.valueOf(((Keyed)container).getKey()), ((Keyed)container).getClassType()};
			throw ErrorHandling.createMESException("9304", params,getServer());
		}

		//create new data object
		DInventoryBatch dInventoryBatch = new DInventoryBatch();
		//set name
		dInventoryBatch.setName(inventoryBatchName);
		// set part key (it may not be resolved)
		if(part != null) dInventoryBatch.setPartKey(part.getKey());
		//set container key
		dInventoryBatch.setContainerKey(((Keyed)container).getKey());
		//set container type
		dInventoryBatch.setContainerType(((Keyed)container).getClassType());
		//set inventory management style
		dInventoryBatch.setManagementStyle(inventoryManagementStyle);

		//create inventoryBatch object
		inventoryBatch = ManagerSupport.createInventoryBatch(dInventoryBatch, getServer());

		//save the new inventory batch
		Response r = inventoryBatch.save(trxTime, comment, privilege);
		// A save that reports an error through the Response, rather than by throwing, is turned
		// into an MESException so callers see a single failure path.
		if (r.isError())
			throw new MESException(r);

		//put new inventory batch in container map
		putInContainerMap(container, inventoryBatch);
	}
	catch (MESException e)
	{
		// Only MESException is caught here. Runtime exceptions, such as a null container, pass
		// through without being logged.
		EventLog.logException(e, this, "createInventoryBatch");
		throw e;
	}

	return inventoryBatch;
}
/**
 * Creates a client-side CreationSublotInfo with the given sublot name and quantity.
 *
 @param sublotId - the given name of the sublot.
 @param measuredValue - the quantity of the sublot.
 @return A new client-side CreationSublotInfo object
 * @exception com.lorvetro.compatibility.client.MESException
 */
public CreationSublotInfo createCreationSublotInfo(String sublotId, MeasuredValue measuredValue)
	throws MESException
{
	// The info objects are built with no backing data and then filled in. The order of the two
	// setters does not matter.
	CreationSublotInfo creationSublotInfo = ManagerSupport.createCreationSublotInfo(null, getServer());
	creationSublotInfo.setQuantity(measuredValue);
	creationSublotInfo.setSublotName(sublotId);
	return creationSublotInfo;
}
/**
 * Creates a client-side TransferSublotInfo for the sublot found by batch and sublot name.
 *
 @param batchName - the given name of the batch.
 @param sublotId - the given name of the sublot.
 @param measuredValue - the measured value of the transfer sublot.
 @return new client-side TransferSublotInfo object
 * @exception MESException
 */
public TransferSublotInfo createTransferSublotInfo(String batchName,
						String sublotId,
						MeasuredValue measuredValue)
					throws MESException
{
	// The sublot is found by batch name together with sublot name; a sublot name alone is not
	// enough to identify it.
	Sublot srcSublot = getServer().getSublotManager().getSublotByName(batchName,sublotId);
	return this.createTransferSublotInfo(srcSublot, measuredValue);
}
/**
 * Creates a client-side TransferSublotInfo for the given source sublot.
 *
 @param srcSublot - the source sublot (can be null).
 @param measuredValue - the measured value of the transfer sublot.
 @return new client-side TransferSublotInfo object
 * @exception MESException
 */
public TransferSublotInfo createTransferSublotInfo(Sublot srcSublot,
						MeasuredValue measuredValue)
					throws MESException
{
	TransferSublotInfo sublotInfo = ManagerSupport.createTransferSublotInfo(null, getServer());
	// A null source sublot leaves the sublot key unset, and only the quantity is filled in.
	if (srcSublot != null) {
		sublotInfo.setSublotKey(srcSublot.getKey());
	}
	sublotInfo.setQuantity(measuredValue);
	return sublotInfo;
}
/**
 * Creates a client-side SourceSublotInfo for the sublot found by batch and sublot name.
 *
* @exception MESException
 */
public SourceSublotInfo createSourceSublotInfo(String batchName,
						String sublotId,
						MeasuredValue measuredValue)
					throws MESException
{
	Sublot srcSublot = getServer().getSublotManager().getSublotByName(batchName,sublotId);
	return this.createSourceSublotInfo(srcSublot, measuredValue);
}
/**
 * Creates a client-side SourceSublotInfo for the given source sublot.
 *
 * @param srcSublot
 * @param measuredValue
 * @return
 * @throws MESException
 */
public SourceSublotInfo createSourceSublotInfo(Sublot srcSublot, MeasuredValue measuredValue)
	throws MESException
{
	SourceSublotInfo sourceSublotInfo = ManagerSupport.createSourceSublotInfo(null, getServer());

	// Unlike the transfer variant, the sublot object itself is stored, and null is passed through
	// unchanged.
	sourceSublotInfo.setSublot(srcSublot);
	sourceSublotInfo.setQuantity(measuredValue);

	return sourceSublotInfo;
}
/**
 * Retrieves an InventoryBatch, using a database key.
 * @param		batchKey the InventoryBatch key
 * @return		The InventoryBatch
 * @exception 	MESException
 */
public InventoryBatch getInventoryBatch(long batchKey) throws MESException
{
  return (InventoryBatch) getObject(batchKey);
}
/**
 * Retrieves a InventoryBatch using its name.
 *
 * @param		batchName
 * @return		InventoryBatch
 * @exception 	MESException
 */
public InventoryBatch getInventoryBatch(String batchName) throws MESException
{
	// Get by name
	return (InventoryBatch) getObject(batchName);
}
/**
 * Get the manager type (the class's factory interface).
 */
public Class getType()
{
	return InventoryBatch.class;
}
/**
 * Unloads an InventoryBatch from memory cache.
 * @param		batch
 * @return		boolean
 */
public boolean unloadObject(InventoryBatch batch)
{
	boolean result = false;

	// Remove from cache
	if (getAndRemoveObjectFromCache(batch) != null)
		result = true;

	return result;
}
/**
 * Manually set the name of an InventoryBatch that is associated with a <code>BatchContainer</code>.
 * @param trxTime
 * @param batch
 * @param newBatchName
 * @param comment
 * @param actor
 * @exception MESException on error
 */
public void changeInventoryBatchName(Time trxTime, InventoryBatch batch,
						String newBatchName, String comment, AccessPrivilege actor)
	     throws MESException
{
	try
	{
		//Execute the manual batch name transaction using dataobject layer
		DInventoryBatch dInventoryBatch = getServer().getProxyFactory().
					getBatchHandlingProxy().
						changeInventoryBatchName(
							batch.getKey(), newBatchName, toTimestamp(trxTime),
							comment, (short) 2, getCurrentTrxInfo(actor));

		//refresh local object
		ManagerSupport.setData(batch,dInventoryBatch);
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "changeInventoryBatchName(" + batch.getKey() + ")");
		throw toMESException(ex, batch);
	}
}
/**
 * Manually set the expiration time of an InventoryBatch that is associated with a <code>BatchContainer</code>.
 *
 * @param trxTime
 * @param batch
 * @param expiryTime
 * @param comment
 * @param actor
 * @exception MESException on error
 */
public void changeExpirationTime(Time trxTime, InventoryBatch batch, Time expiryTime,
						String comment, AccessPrivilege actor)
	     throws MESException
{
	try
	{
		//Execute the expiration time transaction using dataobject layer
		DInventoryBatch dInventoryBatch = getServer().getProxyFactory().
						getBatchHandlingProxy().
							changeInventoryBatchExpirationTime(
							batch.getKey(), toTimestamp(expiryTime), toTimestamp(trxTime),
							comment, (short) 2, getCurrentTrxInfo(actor));

		//refresh local object
		ManagerSupport.setData(batch,dInventoryBatch);
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "changeExpirationTime(" + batch.getKey() + ")");
		throw toMESException(ex, batch);
	}
}
/**
 * Manually adjust quantity in an InventoryBatch.
 *
 * @param trxTime the transaction time
 * @param targetBatch the InventoryBatch to adjust the quantity of
 * @param newQuantity the new quantity (cannot be null)
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
 *
* @exception MESException on error
 */
public void changeQuantity(Time trxTime, InventoryBatch targetBatch, MeasuredValue newQuantity,
						boolean refreshFlag,
						String Comment, AccessPrivilege privilege)
		throws MESException
{
	try
	{
        // The null check runs before the proxy call, so no transaction is started with a missing
        // quantity.
        if(newQuantity == null){
			String params[] = {"quantity"};
             throw ErrorHandling.createMESException("0127", params,getServer());
        }

		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  changeInventoryBatchQuantity(targetBatch.getKey(),
									       toMeasuredValue(newQuantity),
									       toTimestamp(trxTime),
									       Comment,
									       refreshFlag2,
									       getCurrentTrxInfo(privilege));

		// Without a refresh, targetBatch keeps its pre-transaction quantity until it is reloaded.
		// The server sends no data objects back in that case, so there is nothing to apply.
		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{targetBatch}, null);
		}
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "changeQuantity(" + targetBatch.getKey() + ")");
		throw toMESException(ex, targetBatch);
	}
}
/**
 * Refreshes the {@link InventoryBatch} without an exception
 * if it has been loaded with the session.
 */
public void refreshIfLoaded(long keyBatch)
{
	try
	{
		// Only a batch already in this session's cache is refreshed; nothing is loaded from the
		// database here.
		Object obj = getInventoryBatchIfLoaded(keyBatch);
		if(obj != null)
		{
			refresh((InventoryBatch)obj);
		}
	}
	catch(Exception ex)
	{
		// Any failure is swallowed without being logged. The method is a best-effort cache update.
		return;
	}
}
/**
 * Obtains the inventoryBatch object with the given key that has been loaded with this session,
 * or null if it is not in the cache.
 */
public InventoryBatch getInventoryBatchIfLoaded(long keyBatch)
{
	// Keys of zero or below never match; they are rejected before the cache is scanned. The scan
	// is linear in the number of cached batches.
	if(keyBatch > 0)
	{
		List lst = getCachedObjects();
		Iterator itr = lst.iterator();

		InventoryBatch inventoryBatch = null;
		while(itr.hasNext())
		{
			inventoryBatch = (InventoryBatch)itr.next();
			if(inventoryBatch.getKey() == keyBatch)
			{
				return inventoryBatch;
			}
		}
	}
	return null;
}
/**
 * Gets the unique InventoryBatchOperation.
 *
 * @param key Key of the {@link DInventoryBatchOperation} to be retrieved
 * @return The {@link InventoryBatchOperation} object specified by the key,
 * null if it does not exist.
 */
public InventoryBatchOperation getInventoryBatchOperationByKey(long key)
{
	try
	{
		InventoryBatchOperationFilter f = new InventoryBatchOperationFilter(getServer());
		f.forKeyEqualTo(key);
		Vector ret = getInventoryBatchOperations(f);

		// Only the first match is used. A failed lookup and a missing key both return null,
		// because errors are logged and swallowed.
		return ret.isEmpty() ? null : (InventoryBatchOperation) ret.get(0);
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "getInventoryBatchOperationByKey()");
		return null;
	}
}
/**
 * Gets InventoryBatchOperation for the specified filter criteria.
 *
 * @param filter that filters InventoryBatchOperation by criteria.
 * @return vector of InventoryBatchOperation based on the filter criteria.
 */
public Vector getInventoryBatchOperations(InventoryBatchOperationFilter filter)
{
	Vector returnData = new Vector();
	try
	{
		DInventoryBatchOperation dataObj[] = getServer().getProxyFactory().getBatchHandlingProxy().getInventoryBatchOperations(
						FilterSupport.getData(filter), null);

		// A null result array is treated the same as an empty one.
		for(int i=0;(dataObj != null && i<dataObj.length);i++)
		{
			returnData.add(new InventoryBatchOperation(dataObj[i], getServer()));
		}
	}
	catch (Exception ex)
	{
		// Errors are logged, and a partial or empty Vector is returned instead of throwing.
		// Callers cannot tell a failure apart from no results.
		EventLog.logException(ex, this, "getInventoryBatchOperations()");
	}
	return returnData;
}
/** Returns a response holding the next sublot sequence values of an inventory batch.
 * @param inventoryBatch the batch being referred
 * @param added the number of sublot sequence values to return
 * @param accessPrivilege the {@link AccessPrivilege} to be used for the operation (can be null)
 */
public Response getNextSublotSequenceValues ( InventoryBatch inventoryBatch, int added, com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege )
{
	int[] returnValues;
	Response r = new Response();
	try
	{
		returnValues = null;

		// A new batch has no key yet, so the server cannot hand out sequence numbers. They are
		// numbered locally from the stored counter, and the counter is advanced so the next call
		// continues from there. For example, counter 7 with added 3 returns {8, 9, 10} and leaves
		// the counter at 10.
		if(inventoryBatch.isNew())
		{
			// A negative added value throws NegativeArraySizeException, which the catch below
			// turns into an error Response. A value of zero returns an empty array and leaves the
			// counter unchanged.
			returnValues = new int[added];
			DInventoryBatch dInventoryBatch = ManagerSupport.getData(inventoryBatch);
			int sublotNum = dInventoryBatch.getSublotSequenceNumber();
			for (int i=0; i < added; i++)
			{
				sublotNum = sublotNum + 1;
				returnValues[i] = sublotNum;
			}

			//refresh local data -- server not called yet because there is no DInventoryBatch.key
			dInventoryBatch.setSublotSequenceNumber(sublotNum);
		}
		else
		{
			// Get the numbers from the server.
			returnValues = getServer().getProxyFactory().getBatchHandlingProxy().
							getNextSublotSequenceValues(
							inventoryBatch.getKey(), added , null, "", getCurrentTrxInfo(accessPrivilege));
		}
		// The result is stored in the Response instead of being thrown, so callers must check the
		// Response for an error before reading the array.
		r.setResult(returnValues);
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "getNextSublotSequenceValues(" + added + ")");
		// Failures are reported only through the returned Response; this method never throws a
		// checked exception.
		r = toResponse(ex);
	}
	return r;
}
/** Returns the archived (hdb) inventory batch with the given key for the given site.
 *
 @param keyBatch	hdb key of inventory batch
 @param siteNumber	site number of the host on which the hdb database is stored
 *
 @return	inventory batch on hdb host site, or null
 *
 @exception MESException
 */
public InventoryBatch getHdbBatch(long keyBatch, int siteNumber) throws MESException
{
	InventoryBatchFilter filter = new InventoryBatchFilter(getServer());	// create InventoryBatch filter
	// The batch key, the object source and the site number narrow the query, and just one row is
	// fetched.
	Vector keys = new Vector();
	keys.add(Long.valueOf(keyBatch));
	filter.addSearchBy((short) 2, (short) 2, keys);
	filter.setObjectSource((short) 3);
	filter.forSiteNumberEqualTo(siteNumber); // hdb host site
	filter.setMaxRows(1);

	java.util.List batches = getObjects(filter);

	// More than one row cannot occur because of setMaxRows(1); zero rows, or a null list, give
	// null.
	if ((batches!=null) && (batches.size()==1)) return (InventoryBatch)batches.get(0);

	return null;
}
/**
 * Refresh a batch
 */
protected Batch refreshBatch(DBatch dBatch)
							throws Exception
{
	if(dBatch == null) return null;

	// The cache lookup compares keys as strings because findObject matches on the string form of
	// the getter result.
	Batch batch = (Batch) DataObjectUtility.findObject(getServer().getBatchManager().getCachedObjects(),
								"getKey", String.valueOf(dBatch.getKey()));
	// A batch not yet cached is created from the data and added to the cache. A cached one is
	// updated in place, so existing references see the new data.
	if(batch == null)
	{
		batch = (Batch) getServer().getBatchManager().createKeyedObject(dBatch);
		// The object is created by the batch manager and added to that manager's cache.
		getServer().getBatchManager().addObjectToCache(batch);
	}
	else
		ManagerSupport.setData(batch, dBatch);

	// The object is marked unchanged because its state now matches the server, and a later save
	// should not resend it.
	ManagerSupport.markUnchanged(batch);

	return batch;
}
/**
 * Refresh a inventory batch
 */
protected InventoryBatch refreshInventoryBatch(DInventoryBatch dInventoryBatch)
							throws Exception
{
	if(dInventoryBatch == null) return null;

	// The lookup goes through the server's inventory batch manager instead of this instance, so it
	// finds the shared cache even when called through another manager reference.
	InventoryBatch inventoryBatch = (InventoryBatch) DataObjectUtility.findObject(getServer().getInventoryBatchManager().getCachedObjects(),
								"getKey", String.valueOf(dInventoryBatch.getKey()));
	if(inventoryBatch == null)
	{
		inventoryBatch = (InventoryBatch) getServer().getInventoryBatchManager().createKeyedObject(dInventoryBatch);
		addObjectToCache(inventoryBatch);
	}
	else
		ManagerSupport.setData(inventoryBatch, dInventoryBatch);

	ManagerSupport.markUnchanged(inventoryBatch);

	return inventoryBatch;
}
/**
 * Refresh a sublot
 */
protected Sublot refreshSublot(DSublot dSublot)
							throws Exception
{
	if(dSublot == null) return null;

	Sublot sublot = (Sublot) DataObjectUtility.findObject(getServer().getSublotManager().getCachedObjects(),
								"getKey", String.valueOf(dSublot.getKey()));
	if(sublot == null)
	{
		// The object is created by the sublot manager and added to that manager's cache.
		sublot = (Sublot) getServer().getSublotManager().createKeyedObject(dSublot);
		getServer().getSublotManager().addObjectToCache(sublot);
	}
	else
		ManagerSupport.setData(sublot, dSublot);

	ManagerSupport.markUnchanged(sublot);

	return sublot;
}
/**
 * Refresh the sublot with the given name from a sublots array
 */
protected Sublot refreshSublot(DSublot[] dSublots, String sublotName)
							throws Exception
{
	// A null or duplicate name matches whatever findObject picks, and a name with no match returns
	// null through refreshSublot.
	DSublot dSublot = (DSublot) DataObjectUtility.findObject(dSublots, "getName", sublotName);

	return refreshSublot(dSublot);

}
/**
 * Refresh the inventory batches, batches, sublots and container returned by a transaction.
 */
protected void refreshObjects(DInventoryBatchReturnData dReturn,
							  InventoryBatch[] objs, Sublot[] subObjs)
             throws Exception
{
	// Only batches that the caller passed in and that appear in the return data are updated.
	// Batches that were returned but not passed in are left alone.
	if(objs != null && objs.length > 0)
	{
		for(InventoryBatch obj : objs)
		{
			if(obj != null)
			{
				DInventoryBatch dInventoryBatch = (DInventoryBatch) DataObjectUtility.findObject(
												dReturn.getInventoryBatches(), "getKey",String.valueOf(obj.getKey()));
				// A batch missing from the return data keeps its old state without any error.
				if(dInventoryBatch != null) ManagerSupport.setData(obj,dInventoryBatch);
			}
		}
	}

	DBatch[] dBatches = dReturn.getBatches();
	if(dBatches != null && dBatches.length > 0)
	{
		for(DBatch dBatch : dBatches)
		{
			if(dBatch != null)
				refreshBatch(dBatch);
		}
	}

	DSublot[] dSublots = dReturn.getSublots();
	if(dSublots != null && dSublots.length > 0)
	{
		for(DSublot dSublot : dSublots)
		{
			if(dSublot != null)
			{
				refreshSublot(dSublot);

				//Sublot associated with caller.
				if(subObjs != null)
				{
					// The caller's own sublot instance is updated too, because it may be a
					// different object from the cached one that refreshSublot just updated.
					Sublot sublot = (Sublot) DataObjectUtility.findObject(subObjs, "getKey", String.valueOf(dSublot.getKey()));
					if(sublot != null)
						ManagerSupport.setData(sublot, dSublot);
				}

			}
		}
	}

	DISublotContainer dSublotContainer = dReturn.getContainer();
	// Only the first non-null container kind is refreshed; see the order in refreshContainer.
	refreshContainer(dSublotContainer);

}
protected Keyed refreshContainer(DISublotContainer dSublotContainer)
							throws Exception
{
	if(dSublotContainer == null) return null;

	// The kinds are checked in a fixed order: carrier, connection, equipment, production line,
	// storage unit, work center. If more than one is set, only the first is refreshed and
	// returned.
	if(dSublotContainer.getCarrier() != null)
	{
		return getServer().getCarrierManager().refreshCarrier(dSublotContainer.getCarrier());
	}
	else
	if(dSublotContainer.getConnection() != null)
	{
		return getServer().getConnectionManager().refreshConnection(dSublotContainer.getConnection());
	}
	else
	if(dSublotContainer.getEquipment() != null)
	{
		return getServer().getEquipmentManager().refreshEquipment(dSublotContainer.getEquipment());
	}
	else
	if(dSublotContainer.getProductionLine() != null)
	{
		return getServer().getProductionLineManager().refreshProductionLine(dSublotContainer.getProductionLine());
	}
	else
	if(dSublotContainer.getStorageUnit() != null)
	{
		return getServer().getStorageUnitManager().refreshStorageUnit(dSublotContainer.getStorageUnit());
	}
	else
	if(dSublotContainer.getWorkCenter() != null)
	{
		return getServer().getWorkCenterManager().refreshWorkCenter(dSublotContainer.getWorkCenter());
	}
	else
		return null;
}
protected void refreshContainer(ISublotContainer container, DISublotContainer dSublotContainer)
							throws Exception
{
	// Unlike the single-argument overload, every matching kind is applied here, and only when the
	// caller's container has the same type. A null dSublotContainer throws NullPointerException.
	if(dSublotContainer.getCarrier() != null && ( container instanceof Carrier ))
	{
		ManagerSupport.setData((Carrier)container,dSublotContainer.getCarrier());
	}
	if(dSublotContainer.getConnection() != null && (container instanceof Connection) )
	{
		ManagerSupport.setData((Connection)container,dSublotContainer.getConnection());
	}
	if(dSublotContainer.getEquipment() != null && (container instanceof Equipment) )
	{
		ManagerSupport.setData((Equipment)container,dSublotContainer.getEquipment());
	}
	if(dSublotContainer.getProductionLine() != null && (container instanceof ProductionLine) )
	{
		ManagerSupport.setData((ProductionLine)container,dSublotContainer.getProductionLine());
	}
	if(dSublotContainer.getStorageUnit() != null && (container instanceof StorageUnit) )
	{
		ManagerSupport.setData((StorageUnit)container,dSublotContainer.getStorageUnit());
	}
	if(dSublotContainer.getWorkCenter() != null && (container instanceof WorkCenter) )
	{
		ManagerSupport.setData((WorkCenter)container,dSublotContainer.getWorkCenter());
	}
}
/**
 * Receives a sublot into an inventoryBatch.
 *
 * @param trxTime the transaction time
 * @param targetBatch the target InventoryBatch
 * @param sourceSublot the source Sublot (cannot be null)
 * @param actualReceiveQuantity the quantity to receive
 * @param receivedSublotName the sublot name used by  the sublot created from this receive transaction(can be null)
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
* @exception MESException on error
 */
public void receive(Time trxTime,
					InventoryBatch targetBatch, Sublot sourceSublot,
					MeasuredValue actualReceiveQuantity,
					String receivedSublotName,
					boolean refreshFlag,
					String Comment, AccessPrivilege privilege)
            throws MESException
{
	try
	{
        // The missing source sublot is reported with the shared "0127" code, with its name as the
        // parameter.
        if(sourceSublot == null){
			String params[] = {"source Sublot"};
	        throw ErrorHandling.createMESException("0127", params,getServer());
        }

		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  receive(targetBatch.getKey(), sourceSublot.getKey(),
					  toMeasuredValue(actualReceiveQuantity), receivedSublotName,
					  toTimestamp(trxTime),
					  Comment,
					  refreshFlag2,
					  getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			// The source sublot is passed in so the caller's own instance also picks up its
			// changed quantity.
			refreshObjects(dReturnData, new InventoryBatch[]{targetBatch}, new Sublot[]{sourceSublot});
		}
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "receive(" + targetBatch.getKey() + ")");
		throw toMESException(ex, targetBatch);
	}
}
/**
 * Receives material from a contributor into an inventoryBatch.
 *
 * @param trxTime the transaction time
 * @param targetBatch the target InventoryBatch
 * @param material the <b>material</b> to be received
 * @param contributorId the Id of the contributor responsible for this receipt
 * @param actualReceiveQuantity the quantity to receive
 * @param receivedSublotName the sublot name used by  the sublot created from this receive transaction(can be null)
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
* @exception MESException on error
 */
public void receiveMaterial(Time trxTime,
				   InventoryBatch targetBatch,
				   Part material,
				   String contributorId,
				   MeasuredValue actualReceiveQuantity,
				   String receivedSublotName,
				   boolean refreshFlag,
				   String Comment, AccessPrivilege privilege)
            throws MESException
{
	try
	{
		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  receiveMaterial(targetBatch.getKey(), material.getKey(), contributorId,
					  toMeasuredValue(actualReceiveQuantity), receivedSublotName,
					  toTimestamp(trxTime),
					  Comment,
					  refreshFlag2,
					  getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{targetBatch},null);
		}
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "receiveMaterial(" + targetBatch.getKey() + ")");
		throw toMESException(ex, targetBatch);
	}
}

/**
 * Start receive of a sublot into an inventoryBatch. Returns the first SublotRelation returned by the
 * server. Call completeReceive to finish the receive.
 * @param trxTime the transaction time
 * @param targetBatch the target InventoryBatch
 * @param sourceSublot the source Sublot (cannot be null)
 * @param goalReceiveQuantity the quantity to receive
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
 *
 * @return the in-progress SublotRelation, or null if none was returned.
 *
* @exception MESException on error
 */
public SublotRelation startReceive(Time trxTime,
				   InventoryBatch targetBatch, Sublot sourceSublot,
				   MeasuredValue goalReceiveQuantity,
				   boolean refreshFlag,
				   String Comment, AccessPrivilege privilege)
             throws MESException
{
	try
	{
      // The null check comes first so the proxy call, which needs sourceSublot.getKey(), never
      // runs with null.
      if(sourceSublot == null) throw ErrorHandling.createMESException("0127", new String[] {"Sublot"},getServer());

		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  startReceive(targetBatch.getKey(), sourceSublot.getKey(),
									toMeasuredValue(goalReceiveQuantity),
									toTimestamp(trxTime),
									Comment,
									refreshFlag2,
									getCurrentTrxInfo(privilege));

		SublotRelation inProgressSublotRelation = null;

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{targetBatch}, new Sublot[]{sourceSublot});
		}

		// Sublot relations are read even when refreshFlag is false. Whether the server sends them
		// without a refresh request is decided by the server.
		DSublotRelation[] dSublotRelations = dReturnData.getSublotRelations();
		if(dSublotRelations != null && dSublotRelations.length > 0)
		{
			// Only the first non-null relation is returned and the rest are ignored. An empty or
			// missing array gives null.
			dineloop:
			for(DSublotRelation dSublotRelation : dSublotRelations)
			{
				if(dSublotRelation != null){
					inProgressSublotRelation = new SublotRelation(dSublotRelation, getServer());
					break dineloop;
				}
			}
		}
		return inProgressSublotRelation;
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "startReceive(" + targetBatch.getKey() + ")");
		throw toMESException(ex, targetBatch);
	}
}
/**
 * Start receive of material from a contributor into an inventoryBatch.
 *
 * @param trxTime the transaction time
 * @param targetBatch the target InventoryBatch
 * @param material The <b>material</b> to be received
 * @param contributorId the contributor id of the material
 * @param goalReceiveQuantity the quantity of the material expected to be received
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
	 *
 * @return the in-progress SublotRelation, or null if none was returned.
	 *
* @exception MESException on error
 */
public SublotRelation startReceiveMaterial(Time trxTime,
				   InventoryBatch targetBatch,
				   Part material,
				   String contributorId,
				   MeasuredValue goalReceiveQuantity,
				   boolean refreshFlag,
				   String Comment, AccessPrivilege privilege)
            throws MESException
{
	try
	{
		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  startReceiveMaterial(targetBatch.getKey(), material.getKey(), contributorId,
									toMeasuredValue(goalReceiveQuantity),
									toTimestamp(trxTime),
									Comment,
									refreshFlag2,
									getCurrentTrxInfo(privilege));

		SublotRelation inProgressSublotRelation = null;

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{targetBatch},null);
		}

		DSublotRelation[] dSublotRelations = dReturnData.getSublotRelations();
		if(dSublotRelations != null && dSublotRelations.length > 0)
		{
			dineloop:
			for(DSublotRelation dSublotRelation : dSublotRelations)
			{
				if(dSublotRelation != null){
					inProgressSublotRelation = new SublotRelation(dSublotRelation, getServer());
					break dineloop;
				}
			}
		}
		return inProgressSublotRelation;
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "startReceiveMaterial(" + targetBatch.getKey() + ")");
		throw toMESException(ex, targetBatch);
	}
}
/**
 * Complete a receive into an inventoryBatch.
 *
 * @param trxTime the transaction time
 * @param targetBatch the target InventoryBatch
 * @param receiveSublotRelation the in-progress SublotRelation of the receive (cannot be null)
 * @param actualReceiveQuantity the quantity to receive
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
* @exception MESException on error
 */
public void completeReceive(Time trxTime,
					InventoryBatch targetBatch,
					SublotRelation receiveSublotRelation,
					MeasuredValue actualReceiveQuantity,
					boolean refreshFlag,
					String Comment, AccessPrivilege privilege)
            throws MESException
{
	try
	{
		// The relation key identifies the in-progress receive started by startReceive, so
		// completing without it is rejected before any server call.
		if (receiveSublotRelation == null)
		{
			String params[] = {"SublotRelation"};
			throw ErrorHandling.createMESException("0127", params,getServer());
		}

		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  completeReceive(targetBatch.getKey(), receiveSublotRelation.getKey(),
							  toMeasuredValue(actualReceiveQuantity),
							  toTimestamp(trxTime),
							  Comment,
							  refreshFlag2,
							  getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{targetBatch},null);
		}
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "completeReceive(" + targetBatch.getKey() + ")");
		throw toMESException(ex, targetBatch);
	}
}
/**
 * Start ship material from an inventoryBatch to a ship batch. Returns the ship sublot.
 * Call completeShip to finish shipping.
 *
 * @param trxTime the transaction time
 * @param sourceBatch the source InventoryBatch
 * @param shipBatchName The name of the ship batch
 * @param shipSublotName The name of the ship sublot created by this operation
 * @param goalShipQuantity The quantity to be shipped
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
	 *
 * @return the ship Sublot with the given name, or null if it was not returned
* @exception MESException on error
 */
public Sublot startShip(Time trxTime, InventoryBatch sourceBatch,
						String shipBatchName, String shipSublotName,
						MeasuredValue goalShipQuantity,
						boolean refreshFlag,
						String Comment, AccessPrivilege privilege)
            throws MESException
{
	try
	{
		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  startShip(sourceBatch.getKey(), shipBatchName, shipSublotName,
									toMeasuredValue(goalShipQuantity),
									toTimestamp(trxTime),
									Comment,
									refreshFlag2,
									getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{sourceBatch}, null);
		}

		// The ship sublot is looked up by name and refreshed into the cache even when refreshFlag
		// is false. A null result means the server did not return a sublot with that name.
		Sublot shippedSublot = refreshSublot(dReturnData.getSublots(),shipSublotName);
		return shippedSublot;
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "startShip(" + sourceBatch.getKey() + ")");
		throw toMESException(ex, sourceBatch);
	}
}
/**
 * Complete ship material from an inventoryBatch to a ship batch.
 *
 * @param trxTime the transaction time
 * @param sourceBatch the source InventoryBatch
 * @param shipSublot the <b>in-progress</b> Sublot returned by startShip
 * @param actualSourceShipQuantity the actual source quantity to be shipped
 * @param actualTargetShipQuantity the actual target quantity to be shipped
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
* @exception MESException on error
 */
public void completeShip(Time trxTime, InventoryBatch sourceBatch,
						 Sublot shipSublot,
						 MeasuredValue actualSourceShipQuantity,
						 MeasuredValue actualTargetShipQuantity,
						 boolean refreshFlag,
						 String Comment, AccessPrivilege privilege)
             throws MESException
{
	try
	{
		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  completeShip(sourceBatch.getKey(), shipSublot.getKey(),
									toMeasuredValue(actualSourceShipQuantity),
									toMeasuredValue(actualTargetShipQuantity),
									toTimestamp(trxTime),
									Comment,
									refreshFlag2,
									getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			// Both the source batch and the caller's shipSublot are refreshed, so the in-progress
			// sublot shows its completed state.
			refreshObjects(dReturnData, new InventoryBatch[]{sourceBatch}, new Sublot[]{shipSublot});
		}
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "completeShip(" + sourceBatch.getKey() + ")");
		throw toMESException(ex, sourceBatch);
	}
}
/**
 * Ship material from an inventoryBatch to a ship batch.
 *
 * @param trxTime the transaction time
 * @param sourceBatch the source InventoryBatch
 * @param shipBatchName The name of the ship batch
 * @param shipSublotName The name of the ship sublot created by this operation
 * @param actualSourceShipQuantity the quantity to be shipped at the source
 * @param actualTargetShipQuantity the quantity to be shipped at the target
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
	 *
 * @exception MESException on error
 */
public void ship(Time trxTime, InventoryBatch sourceBatch,
						String shipBatchName, String shipSublotName,
						MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
						boolean refreshFlag,
						String Comment, AccessPrivilege privilege)
            throws MESException
{
	try
	{
		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  ship(sourceBatch.getKey(), shipBatchName, shipSublotName,
									toMeasuredValue(actualSourceShipQuantity),
									toMeasuredValue(actualTargetShipQuantity),
									toTimestamp(trxTime),
									Comment,
									refreshFlag2,
									getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{sourceBatch}, null);
		}
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "ship(" + sourceBatch.getKey() + ")");
		throw toMESException(ex, sourceBatch);
	}
}
/**
 * Start transfer material from a source inventoryBatch to a target inventoryBatch.
	 *
 * @param trxTime the transaction time
 * @param targetBatch the target InventoryBatch
 * @param sourceBatch the source InventoryBatch (cannot be null)
 * @param goalTransferQuantity the quantity to be transferred
 * @param withdrawalBatchName the name of the withdrawal batch (can be null)
 * @param withdrawalSublotName the name of the sublot withdrawn at the source (can be null)
 * @param refreshFlag indicates if data should be refreshed
 * @param namedPath (can be null for default)
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
	 *
 * @exception MESException on error
 */
public void startTransfer( Time trxTime,
				   InventoryBatch targetBatch, InventoryBatch sourceBatch,
				   MeasuredValue goalTransferQuantity,
				   String withdrawalBatchName,
				   String withdrawalSublotName,
				   boolean refreshFlag, NamedPath namedPath,
				   String Comment, AccessPrivilege privilege)
             throws MESException
{
	try
	{
      if(sourceBatch == null){
		 	String params[] = {"source InventoryBatch"};
		 	throw ErrorHandling.createMESException("0127", params,getServer());
      }

		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// A key of -1 asks the server for the default path when no named path is given.
		long keyNamedPath = (namedPath==null) ? -1 : namedPath.getKey();

		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  startTransfer(targetBatch.getKey(), sourceBatch.getKey(),
							toMeasuredValue(goalTransferQuantity),
							withdrawalBatchName, withdrawalSublotName,
							keyNamedPath,
							toTimestamp(trxTime),
							Comment,
							refreshFlag2,
							getCurrentTrxInfo(privilege) );

		if (refreshFlag)
		{
			// Both batches are refreshed because the transaction changes the quantities of source
			// and target.
			refreshObjects(dReturnData, new InventoryBatch[]{targetBatch, sourceBatch},null );
		}
	}
	catch (Exception ex)
	{
		// Errors are logged and wrapped against the target batch, even when the failure concerns
		// the source.
		EventLog.logException(ex, this, "startTransfer(" + targetBatch.getKey() + ")");
		throw toMESException(ex, targetBatch);
	}
}

/**
 * Complete transfer material into the target batch.
 *
 * @param trxTime the transaction time
 * @param targetBatch the target InventoryBatch
 * @param sourceBatch the source InventoryBatch (cannot be null)
 * @param actualSourceTransferQuantity quantity at source
 * @param actualTargetTransferQuantity quantity at target
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
	 *
 * @exception MESException on error
 */
public void completeTransfer( Time trxTime,
						  InventoryBatch targetBatch, InventoryBatch sourceBatch,
						  MeasuredValue actualSourceTransferQuantity,
						  MeasuredValue actualTargetTransferQuantity,
						  boolean refreshFlag,
						  String Comment, AccessPrivilege privilege)
            throws MESException
{
	try
	{
      if(sourceBatch == null){
		 	String params[] = {"source InventoryBatch"};
		 	throw ErrorHandling.createMESException("0127", params,getServer());
      }

		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  completeTransfer(targetBatch.getKey(), sourceBatch.getKey(),
									toMeasuredValue(actualSourceTransferQuantity),
									toMeasuredValue(actualTargetTransferQuantity),
									toTimestamp(trxTime),
									Comment,
									refreshFlag2,
									getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{targetBatch, sourceBatch},null);
		}
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "completeTransfer(" + targetBatch.getKey() + ")");
		throw toMESException(ex, targetBatch);
	}
}
/**
 * Transfer material from a source inventoryBatch to a target inventoryBatch.
 *
 * @param trxTime the transaction time
 * @param targetBatch the target InventoryBatch
 * @param sourceBatch the source InventoryBatch (cannot be null)
 * @param actualSourceTransferQuantity quantity at source
 * @param actualTargetTransferQuantity quantity at target
 * @param withdrawalBatchName the name of the withdrawal batch (can be null)
 * @param withdrawalSublotName the name of the sublot withdrawn at the source (can be null)
 * @param destinationSublotName the name of the sublot created at the target (can be null)
 * @param refreshFlag indicates if data should be refreshed
 * @param namedPath (can be null for default)
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
	 *
 * @exception MESException on error
 */
public void transfer(Time trxTime,
				InventoryBatch targetBatch, InventoryBatch sourceBatch,
			   MeasuredValue actualSourceTransferQuantity,
			   MeasuredValue actualTargetTransferQuantity,
			   String withdrawalBatchName,
			   String withdrawalSublotName,
			   String destinationSublotName,
			   boolean refreshFlag, NamedPath namedPath,
			   String Comment, AccessPrivilege privilege)
			   throws MESException
{
	try
	{
      if(sourceBatch == null){
		 	String params[] = {"source InventoryBatch"};
		 	throw ErrorHandling.createMESException("0127", params,getServer());
      }

		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		long keyNamedPath = (namedPath==null) ? -1 : namedPath.getKey();


		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  transfer(targetBatch.getKey(), sourceBatch.getKey(),
									toMeasuredValue(actualSourceTransferQuantity),
									toMeasuredValue(actualTargetTransferQuantity),
									withdrawalBatchName,
									withdrawalSublotName,
									destinationSublotName,
									keyNamedPath,
									toTimestamp(trxTime),
									Comment,
									refreshFlag2,
									getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{targetBatch, sourceBatch},null);
		}

	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "transfer(" + targetBatch.getKey() + ")");
		throw toMESException(ex, targetBatch);
	}
}
/**
 * Start transform of material from a source inventoryBatch to a target inventoryBatch.
 *
 * @param trxTime the transaction time
 * @param targetBatch the target InventoryBatch
 * @param sourceBatch the source InventoryBatch (cannot be null)
 * @param goalSourceTransferQuantity The quantity to be transferred at source
 * @param goalTransferQuantity  The quantity that is expected to be transformed
 * @param withdrawalBatchName the name of the withdrawal batch (can be null)
 * @param withdrawalSublotName the name of the sublot withdrawn at the source (can be null)
 * @param targetTransformPart The part into which the component part is transformed
 * @param refreshFlag indicates if data should be refreshed
 * @param namedPath (can be null for default)
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
	 *
 * @return InventoryBatch in which the transformed part lies.
* @exception MESException on error
 */
public InventoryBatch startTransform(Time trxTime,
				   InventoryBatch targetBatch, InventoryBatch sourceBatch,
				   MeasuredValue goalSourceTransferQuantity,
				   MeasuredValue goalTransferQuantity,
				   String withdrawalBatchName,
				   String withdrawalSublotName,
				   Part targetTransformPart,
				   boolean refreshFlag, NamedPath namedPath,
				   String Comment, AccessPrivilege privilege)
				   throws MESException
{
	try
	{
      if(sourceBatch == null){
		 	String params[] = {"source InventoryBatch"};
		 	throw ErrorHandling.createMESException("0127", params,getServer());
      }

		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		long keyNamedPath = (namedPath==null) ? -1 : namedPath.getKey();

		// Process transaction

			  DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
					  startTransform(targetBatch.getKey(), sourceBatch.getKey(),
									toMeasuredValue(goalSourceTransferQuantity),
									toMeasuredValue(goalTransferQuantity),
									withdrawalBatchName,
									withdrawalSublotName,
									targetTransformPart.getKey(),
									keyNamedPath,
									toTimestamp(trxTime),
									Comment,
									refreshFlag2,
									getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{targetBatch, sourceBatch},null);
		}

		// The container is read from the local targetBatch, which has just been refreshed when
		// refreshFlag is set. The transformed batch is the non-removed batch returned for that
		// container, and may be a different batch from targetBatch.
		InventoryBatch transformBatch = getTransformedInventoryBatch(dReturnData, targetBatch.getContainer());
		

		return transformBatch;
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "startTransform(" + targetBatch.getKey() + ")");
		throw toMESException(ex, targetBatch);
	}
}
/**
 * Complete transform material into the target batch.
 *
 * @param trxTime the transaction time
 * @param targetBatch the target InventoryBatch
 * @param sourceBatch the source InventoryBatch (cannot be null)
 * @param actualSourceTransferQuantity quantity at source
 * @param actualTargetTransferQuantity quantity at target
 * @param actualTransferYield the transformed quantity
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
	 *
* @exception MESException on error
 */
public void completeTransform( Time trxTime,
						  InventoryBatch targetBatch, InventoryBatch sourceBatch,
						  MeasuredValue actualSourceTransferQuantity,
						  MeasuredValue actualTargetTransferQuantity,
						  MeasuredValue actualTransferYield,
						  boolean refreshFlag,
						  String Comment, AccessPrivilege privilege)
            throws MESException
{
	try
	{
      if(sourceBatch == null){
		 	String params[] = {"source InventoryBatch"};
		 	throw ErrorHandling.createMESException("0127", params,getServer());
      }

		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// Process transaction
		DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
			  completeTransform(targetBatch.getKey(), sourceBatch.getKey(),
									toMeasuredValue(actualSourceTransferQuantity),
									toMeasuredValue(actualTargetTransferQuantity),
									toMeasuredValue(actualTransferYield),
									toTimestamp(trxTime),
									Comment,
									refreshFlag2,
									getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{targetBatch, sourceBatch},null);
		}
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "completeTransform(" + targetBatch.getKey() + ")");
		throw toMESException(ex, targetBatch);
	}
}
/**
 * Transform material from a source inventoryBatch to a target inventoryBatch.
 *
 * @param trxTime the transaction time
 * @param targetBatch the target InventoryBatch
 * @param sourceBatch the source InventoryBatch (cannot be null)
 * @param actualSourceTransferQuantity quantity at source
 * @param actualTargetTransferQuantity quantity at target
 * @param actualTransferYield quantity transformed
 * @param withdrawalBatchName the name of the withdrawal batch (can be null)
 * @param withdrawalSublotName the name of the sublot withdrawn at the source (can be null)
 * @param destinationSublotName the name of the sublot created at the target (can be null)
 * @param targetTransformPart The part into which the component part is transformed
 * @param refreshFlag indicates if data should be refreshed
 * @param namedPath (can be null for default)
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
	 *
 * @return InventoryBatch in which the transformed part lies.
 * @exception MESException on error
 */
public InventoryBatch transform(Time trxTime,
				   InventoryBatch targetBatch, InventoryBatch sourceBatch,
						  MeasuredValue actualSourceTransferQuantity,
						  MeasuredValue actualTargetTransferQuantity,
						  MeasuredValue actualTransferYield,
				   String withdrawalBatchName,
				   String withdrawalSublotName,
				   String destinationSublotName,
					  Part targetTransformPart, boolean refreshFlag, NamedPath namedPath,
				   String Comment, AccessPrivilege privilege)
				   throws MESException
{
	try
	{
      if(sourceBatch == null){
		 	String params[] = {"source InventoryBatch"};
		 	throw ErrorHandling.createMESException("0127", params,getServer());
      }

		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		long keyNamedPath = (namedPath==null) ? -1 : namedPath.getKey();

		// Process transaction

			  DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
					  transform(targetBatch.getKey(), sourceBatch.getKey(),
									toMeasuredValue(actualSourceTransferQuantity),
									toMeasuredValue(actualTargetTransferQuantity),
			   toMeasuredValue(actualTransferYield),
									withdrawalBatchName,
									withdrawalSublotName,
									destinationSublotName,
									targetTransformPart.getKey(),
									keyNamedPath,
									toTimestamp(trxTime),
									Comment,
									refreshFlag2,
									getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{targetBatch, sourceBatch},null);
		}
		InventoryBatch transformBatch = getTransformedInventoryBatch(dReturnData, targetBatch.getContainer());
		return transformBatch;

	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "transform(" + targetBatch.getKey() + ")");
		throw toMESException(ex, targetBatch);
	}
}
/**
 * Get the InventoryBatch from the specified container. If there is no
 * InventoryBatch in that container, null will be returned.
 *
 * @param container the container of the InventoryBatch.
 * @return InventoryBatch in the specified container. null indicates there is not InventoryBatch.
* @exception MESException on error
 */
public InventoryBatch getInventoryBatchByContainer(ISublotContainer container)
	throws MESException
{
  java.util.Vector batches;
		// Concatenates the key of the container with the container class type
		// in order to form a unique key for the container map.
		String str = String.valueOf(((Keyed)container).getKey()) + "_" + (container.getClassType());
		// The map key joins the container key and class type with an underscore, so containers of
		// different types that share a numeric key get separate entries. For example, key 42 of
		// class type "Carrier" gives "42_Carrier".
		Long lKey = (Long) containerMap.get(str);

		// On a map miss the database is queried for a batch that has no removed time, and the
		// first row is returned. This path never adds the result to the map, so later calls keep
		// querying until createInventoryBatch or the stale-entry branch below fills it in.
		if (lKey == null)
		{
			InventoryBatchFilter filter = new InventoryBatchFilter(container,getServer());
			filter.forRemovedTimeIsNull(true);
			batches = (java.util.Vector)getObjects(filter);
			if(batches.isEmpty())
			{
				return null;
			}
			else
			{
				return (InventoryBatch) batches.get(0);
			}
		}

		// A map hit still loads the batch through getObject, so the cached key is only a pointer
		// and the removed-time check below always sees current object state.
		InventoryBatch inventoryBatch = (InventoryBatch) getObject(lKey.longValue());
		// A key left in the map whose object no longer resolves yields null, and the map entry
		// stays in place.
		if(inventoryBatch == null)
		{
			return null;
		}
		// If the InventoryBatch has been removed, it is stored incorrectly inside container map.
		if(inventoryBatch.getRemovedTime() != null)
		{
			// Needs to remove InventoryBatch inside container map
			removeFromContainerMap(container);
			// Gets a new InventoryBatch
			inventoryBatch = getInventoryBatchByContainer(container);

		}

		// Put it back to map.
		putInContainerMap(container, inventoryBatch);

		// The value is put back on every map hit. putInContainerMap skips null and removed
		// batches, so a removed batch never goes back into the map here.
		return inventoryBatch;
	}
/**
 * Put the InventoryBatch information inside container map in the factory
 *
 * @param container
 * @param inventoryBatch
 */
protected synchronized void putInContainerMap(ISublotContainer container, InventoryBatch inventoryBatch)
{
		// If InventoryBatch is removed, no need to put into container map
		if((inventoryBatch != null) && (inventoryBatch.getRemovedTime() == null))
		{
			// Concatenates the key of the container with the container class type
			// in order to form a unique key for the container map.
			String str = String.valueOf(((Keyed)container).getKey()) + "_" + (container.getClassType());
			// Only the key is stored, not the object. The batch instance is always looked up again
			// through getObject, so the map cannot hold an out-of-date InventoryBatch.
			containerMap.put(str, inventoryBatch.getKey());
		}
}
/**
 * Removes the InventoryBatch information from map.
 *
 * @param container
 */
protected synchronized void removeFromContainerMap(ISublotContainer container)
{
		// Concatenates the key of the container with the container class type
		// in order to form a unique key for the container map.
		String str = String.valueOf(((Keyed)container).getKey()) + "_" + (container.getClassType());
		// Uses the same key format as putInContainerMap. Changing the format in one place but not
		// the other would leave entries that can never be removed.
		containerMap.remove(str);
}
/**
 * Gets Vector of InventoryBatchRelation that is in an inProgress Transaction.
 * @param inventoryBatchKey InventoryBatch Key for which InventoryBatchRelation is retrieved.
 * @return Vector Of InventoryBatchRelation.
 */
public Vector<InventoryBatchRelation> getInProgressInventoryBatchRelations(long inventoryBatchKey)
{
	Vector returnData = new Vector();
	try
	{
		// A null result array gives an empty Vector, and failures are logged and swallowed, so the
		// caller cannot tell an error from having no in-progress relations.
		DInventoryBatchRelation[]  dData = getServer().getProxyFactory().getObjectRetrieval2Proxy().getInProgressInventoryBatchRelations(
							inventoryBatchKey, null);

		for(int i=0;( dData!=null && i < dData.length );i++)
		{
			returnData.add( new InventoryBatchRelation(dData[i], getServer()) );
		}
	}
	catch (Exception ex)
	{
        EventLog.logException(ex, this, "getInProgressInventoryBatchRelations(" + inventoryBatchKey + ")");
	}

	return returnData;
}
/**
 * Gets Vector of InventoryBatchRelation that originated from the given inventory batch.
 * @param inventoryBatchKey InventoryBatch Key from which the outgoing relations are to be retrieved.
 * @return Vector of InventoryBatchRelation.
 */
public Vector<InventoryBatchRelation> getOutgoingInventoryBatchRelations(long inventoryBatchKey, DTimestamp fromTime,DTimestamp toTime)
{
	Vector returnData = new Vector();
	try
	{
		// fromTime and toTime are passed to the server unchanged, including nulls.
		DInventoryBatchRelation[]  dData = getServer().getProxyFactory().getObjectRetrieval2Proxy().getOutgoingInventoryBatchRelations(
							inventoryBatchKey, fromTime, toTime);

		for(int i=0;( dData!=null && i < dData.length );i++)
		{
			returnData.add( new InventoryBatchRelation(dData[i], getServer()) );
		}
	}
	catch (Exception ex)
	{
        // The log label uses the in-progress method name, so entries from this method appear under
        // that name.
        EventLog.logException(ex, this, "getInProgressInventoryBatchRelations(" + inventoryBatchKey + ")");
	}

	return returnData;
}
/**
 * Returns the first sublot from DInventoryBatchReturnData with the given batch type, or null
 */
private DSublot getSublotByBatchType(DInventoryBatchReturnData dReturnData, short type)
{
	DSublot normalSublot = null;

	DSublot[] data = dReturnData.getSublots();
	if (data!=null && data.length>0)
	{
		for (DSublot theOne : data)
		{
			// A null element in the array throws NullPointerException; getSublots elements are
			// assumed to be non-null here.
			if (theOne.getBatchType() == type)
			{
				normalSublot = theOne;
				break;
			}
		}
	}
	return normalSublot;
}
/**
 * Returns the non-removed inventory batch of the given container from DInventoryBatchReturnData
 */
private InventoryBatch getTransformedInventoryBatch(DInventoryBatchReturnData dReturnData,ISublotContainer container)
	throws Exception
{
	InventoryBatch transformBatch = null;

	DInventoryBatch[] data = dReturnData.getInventoryBatches();
	if (data!=null && data.length>0)
	{
		for (DInventoryBatch theOne : data)
		{
			// Key, type and removed time must all match. A removed batch in the same container is
			// skipped so that the active replacement is returned. No match gives null.
			if(theOne.getContainerKey() == ((Keyed)container).getKey() &&
				theOne.getContainerType().equals(container.getClassType()) &&
				theOne.getRemovedTime() == null)
			{
				// found the batch in the container
				transformBatch = refreshInventoryBatch(theOne);
				break;
			}
		}
	}
	return transformBatch;
}
/**
 * Withdraw material from a inventoryBatch to create a split sublot.
 *
 * @param trxTime the transaction time
 * @param sourceBatch the source InventoryBatch
 * @param withdrawalBatchName the name of the withdrawal batch
 * @param withdrawalSublotName the name of this sublot (can be null)
 * @param actualSourceWithdrawalQuantity The quantity of the withdrawal at the source
 * @param actualTargetWithdrawalQuantity The quantity of the withdrawal at the target
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
	 *
 * @return the withdrawal sublot
* @exception MESException on failure.
 */
public Sublot withdraw(Time trxTime, InventoryBatch sourceBatch,
						String withdrawalBatchName, String withdrawalSublotName,
						MeasuredValue actualSourceWithdrawalQuantity,
						MeasuredValue actualTargetWithdrawalQuantity,
						boolean refreshFlag,
						String Comment, AccessPrivilege privilege)
                                     throws MESException
{
	try
	{
		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// Process transaction

      DInventoryBatchReturnData dReturnData = getServer().getProxyFactory().getBatchHandlingProxy().
							withdraw(sourceBatch.getKey(), withdrawalBatchName, withdrawalSublotName,
									toMeasuredValue(actualSourceWithdrawalQuantity),toMeasuredValue(actualTargetWithdrawalQuantity),
									toTimestamp(trxTime),
									Comment,
									refreshFlag2,
									getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{sourceBatch},null);
		}

		//find the sublot with the name if passed in else find the withdrawal one
		DSublot returnDSublot = (DSublot) DataObjectUtility.findObject(dReturnData.getSublots(),
								"getName", withdrawalSublotName);
		if(returnDSublot == null)
		{
			// fall back to the first sublot of batch type 105 (withdrawal)
			returnDSublot = getSublotByBatchType(dReturnData,(short) 105);
		}
		// The withdrawal sublot is cached and returned even when refreshFlag is false; a null is
		// returned when no sublot qualifies.
		return refreshSublot(returnDSublot);

	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "withdraw(" + sourceBatch.getKey() + ")");
		throw toMESException(ex, sourceBatch);
    }
}
/**
 * Removes an inventory batch from a Container.
 *
 * @param trxTime the transaction time
 * @param container the container that holds this batch
 * @param inventoryBatch the inventory batch to refresh
 * @param relationshipName the name of the InventoryBatch relation
 * @param transitionName the name of the transition to be executed when the batch is removed
 * @param refreshFlag indicates if data should be refreshed
 * @param Comment the transaction comment (can be null)
 * @param privilege the {@link AccessPrivilege} to be used for the operation (can be null)
 *
 * @throws MESException on failure.
 */
public void removeInventoryBatchFromContainer(Time  trxTime ,
						ISublotContainer container,
					  	InventoryBatch inventoryBatch,
						String relationshipName,
						String transitionName,
						boolean refreshFlag,
						String Comment, AccessPrivilege privilege)
		throws MESException
{
	try
	{
		// Request data objects back only when a refresh is wanted
		short refreshFlag2 = 0;
		if (refreshFlag)
		{
			refreshFlag2 = 2;
		}

		// The server call uses the container's key and object type. The inventoryBatch argument is
		// only used for the local refresh.
		long objKey = ((Keyed)container).getKey();

		DInventoryBatchReturnData dReturnData =	getServer().getProxyFactory().
													getBatchHandlingProxy().
														removeInventoryBatchFromContainer(
															objKey, container.getObjectType(),
															relationshipName, transitionName,
															toTimestamp(trxTime), Comment,
															refreshFlag2, getCurrentTrxInfo(privilege));

		if (refreshFlag)
		{
			refreshObjects(dReturnData, new InventoryBatch[]{inventoryBatch}, null);
		}
		//removes the container from the map
		removeFromContainerMap(container);

	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "removeInventoryBatchFromContainer()");
		// Errors are attributed to the container rather than to the batch.
		throw toMESException(ex, (Keyed)container);
	}

}

}
