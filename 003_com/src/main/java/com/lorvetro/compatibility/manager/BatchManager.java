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

/**
 * Manages Batch objects.
 */
public class BatchManager extends ObjectManager {

	/**
	 * Creates a manager.
	 * 
	 * @param server MES server.
	 */
	public BatchManager(ServerImpl server) {
		super(server, server.getSiteCache().getBatchCache());
	}

	/**
	 * Creates a keyed object with the given data object.
	 * 
	 * @param data Inner data object.
	 */
	protected Keyed createObject(Object data) {
		if (data instanceof DBatch) {
			return ManagerSupport.createBatch((DBatch) data, getServer());
		} else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		} else {
			return null;
		}
	}

	/**
	 * Creates sublots from DSublot objects.
	 * 
	 * @param datas Array of DSublot.
	 * @return List of sublots.
	 */
	protected List createSublots(DSublot[] datas) {
		return getServer().getSublotManager().createSublots(datas);
	}

	/**
	 * Updates the object.
	 * 
	 * @param oldObj Object to be updated.
	 * @param newObj New object.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		if (oldObj instanceof Batch && newObj instanceof Batch) {
			DBatch dBatch = ManagerSupport.getData((Batch) newObj);
			ManagerSupport.setData((Batch) oldObj, dBatch);
		}
	}

	/**
	 * Retrieves an object by the given key.
	 * 
	 * @param key Key of the object to be retrieved
	 * @throws MESException Any error occurs.
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			DBatch data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBatchByKey(key, null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			throw toMESException(ex);
		}
	}

	/**
	 * Retrieves an object by the given name.
	 * 
	 * @param name Name of the object to be retrieved
	 * @throws MESException Any error occurs.
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DBatch data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBatchByName(name, null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			throw toMESException(ex);
		}
	}

	/**
	 * Retrieves objects by the given keys.
	 * 
	 * @param keys List of keys (nullable)
	 * @return Vector of batches, empty if no keys are given.
	 * @throws MESException Any error occurs.
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		if (keys == null || keys.isEmpty()) {
			return new Vector();
		} else {
			Filter filter = new BatchFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
	}

	/**
	 * Saves the given object to the database.
	 * 
	 * @param obj Object to be saved.
	 * @param trxTime Transaction time.
	 * @param comment Transaction comment.
	 * @param accessPrivilege Password of the current user.
	 *            (can be null if transaction privilege check is disabled)
	 * @return Key of the saved object.
	 * @throws MESException Any error occurs.
	 */
	public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			Batch batch = (Batch) obj;
			DBatch dbatch = ManagerSupport.getData(batch);
			DBatch result = getServer().getProxyFactory().getBatchHandlingProxy().saveBatch(dbatch, toTimestamp(trxTime),
					comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			// saveBatch returns the stored data object. It replaces the wrapper's data, so the key
			// and any server-set fields come from the result, and the returned key is read from
			// the batch after that.
			ManagerSupport.setData(batch, result);
			return batch.getKey();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Does nothing; batches are not deleted.
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
	}

	/**
	 * Retrieves objects from database with the given filter.
	 * 
	 * @param filter Filter
	 * @throws MESException Any error occurs.
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			if (filter != null) {
				if (filter.getObjectType() != 105)
					throw new IllegalArgumentException("Invalid type: " + filter.getObjectType()); //$NON-NLS-1$
			}
			DBatch[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBatches(
					FilterSupport.getData(filter), null);
			return createObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)"); //$NON-NLS-1$
			throw toMESException(ex, filter);
		}
	}

	/**
	 * Checks the length of the given object name.
	 */
	protected void validateObjectNameLength(Keyed obj) throws MESException {
		String objName = getObjectName(obj);
		// A null name, or one of only whitespace, fails with 9104. Otherwise the untrimmed length
		// is checked against 128: a 129-character name fails with 0432, which carries the name and
		// the limit.
		if (objName == null || objName != null && objName.trim().length() == 0)
			throw ErrorHandling.createMESException(obj, "9104", null); //$NON-NLS-1$
		else {
			int maxSize = 128;
			if (objName.length() > maxSize) // 0432: name too long
				throw ErrorHandling.createMESException(obj, "0432", new String[] {objName, maxSize + ""}); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Creates a batch with the given name.
	 * 
	 * @param name Name of the batch.
	 * @return Batch object.
	 */
	public Batch createBatch(String name) {
		Batch batch = ManagerSupport.createBatch(null, getServer());
		batch.setName(name);
		ManagerSupport.getData(batch).setKey(getNextNewKey());
		addObjectToCache(batch);
		return batch;
	}

	/**
	 * Creates a batch with the given spec.
	 * 
	 * @param name Name of the batch.
	 * @param part Part object reference.
	 * @param expirationTime Expiration time.
	 * @return Batch object.
	 */
	public Batch createBatch(String name, Part part, Time expirationTime) {
		DBatch dBatch = new DBatch();
		dBatch.setName(name);
		// A null part leaves the part key unset on the new batch.
		if (part != null)
			dBatch.setPartKey(part.getKey());
		dBatch.setExpirationTime(toTimestamp(expirationTime));
		Batch batch = ManagerSupport.createBatch(dBatch, getServer());
		ManagerSupport.getData(batch).setKey(getNextNewKey());
		addObjectToCache(batch);
		return batch;
	}

	/**
	 * Creates a CreationSublotInfo with the given spec.
	 * 
	 * @param sublotName Name of the sublot to be created.
	 * @param quantity Wanted quantity.
	 * @return CreationSublotInfo object.
	 */
	public CreationSublotInfo createCreationSublotInfo(String sublotName, MeasuredValue quantity) throws MESException {
		CreationSublotInfo creationSublotInfo;
		creationSublotInfo = ManagerSupport.createCreationSublotInfo(null, getServer());
		creationSublotInfo.setQuantity(quantity);
		creationSublotInfo.setSublotName(sublotName);
		return creationSublotInfo;
	}

	/**
	 * Creates a TransferSublotInfo with the given spec.
	 * 
	 * @param batchName Batch name.
	 * @param sublotName Sublot Name.
	 * @param quantity Wanted quantity.
	 * @return TransferSublotInfo object.
	 */
	public TransferSublotInfo createTransferSublotInfo(String batchName, String sublotName, MeasuredValue quantity)
			throws MESException {
		Sublot sublot = getServer().getSublotManager().getSublotByName(batchName, sublotName);
		return createTransferSublotInfo(sublot, quantity);
	}

	/**
	 * Creates a TransferSublotInfo with the given spec.
	 * 
	 * @param sublot Sublot object.
	 * @param quantity Wanted quantity.
	 * @return TransferSublotInfo object.
	 */
	public TransferSublotInfo createTransferSublotInfo(Sublot sublot, MeasuredValue quantity) throws MESException {
		TransferSublotInfo transferSublotInfo;
		transferSublotInfo = ManagerSupport.createTransferSublotInfo(null, getServer());
		if (sublot != null) {
			transferSublotInfo.setSublotKey(sublot.getKey());
		}
		transferSublotInfo.setQuantity(quantity);
		return transferSublotInfo;
	}

	/**
	 * Creates a SourceSublotInfo with the given spec.
	 * 
	 * @param batchName Batch name.
	 * @param sublotName Sublot name.
	 * @param quantity Affected quantity.
	 * @return SourceSublotInfo object.
	 */
	public SourceSublotInfo createSourceSublotInfo(String batchName, String sublotName, MeasuredValue quantity)
			throws MESException {
		Sublot sublot = getServer().getSublotManager().getSublotByName(batchName, sublotName);
		return createSourceSublotInfo(sublot, quantity);
	}

	/**
	 * Creates a SourceSublotInfo with the given spec.
	 * 
	 * @param sublot Sublot object
	 * @param quantity Affected quantity.
	 * @return SourceSublotInfo object.
	 */
	public SourceSublotInfo createSourceSublotInfo(Sublot sublot, MeasuredValue quantity) throws MESException {
		SourceSublotInfo sourceSublotInfo;
		sourceSublotInfo = ManagerSupport.createSourceSublotInfo(null, getServer());
		sourceSublotInfo.setSublot(sublot);
		sourceSublotInfo.setQuantity(quantity);
		return sourceSublotInfo;
	}

	/**
	 * Gets a batch by the given key.
	 * 
	 * @param batchKey Key of the batch to be retrieved.
	 * @return Batch object.
	 */
	public Batch getBatch(long batchKey) throws MESException {
		return (Batch) getObject(batchKey);
	}

	/**
	 * Gets a batch by the given name.
	 * 
	 * @param batchName Name of the batch to be retrieved.
	 * @return Batch object.
	 */
	public Batch getBatch(String batchName) throws MESException {
		return (Batch) getObject(batchName);
	}

	/**
	 * Get the Batch object type.
	 * 
	 * @return Class
	 */
	public Class getType() {
		return Batch.class;
	}

	/**
	 * Unloads the given batch.
	 * 
	 * @param batch
	 *            Batch to be unloaded.
	 * @return True if found in the cache, false otherwise.
	 */
	public boolean unloadObject(Batch batch) {
		// The result is true only when the batch was in the cache and was removed.
		return getAndRemoveObjectFromCache(batch) != null;
	}

	/**
	 * Changes the name of the given batch.
	 * 
	 * @param trxTime Transaction time.
	 * @param batch Target batch.
	 * @param newBatchName New name.
	 * @param comment Transaction comment.
	 * @param accessPrivilege Password of the current user.
	 *            (can be null if transaction privilege check is disabled)
	 */
	public void changeBatchName(Time trxTime, Batch batch, String newBatchName, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBatch dBatch = getServer().getProxyFactory().getBatchHandlingProxy().changeBatchName(batch.getKey(),
					newBatchName, toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));
			// The renamed data from the server replaces the batch's data, so the new name and any
			// server-set fields are visible at once.
			ManagerSupport.setData(batch, dBatch);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "changeBatchName(" + batch.getKey() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			throw toMESException(ex, batch);
		}
	}

	/**
	 * Changes the expiration time of the given batch.
	 * 
	 * @param trxTime Transaction time.
	 * @param batch Target batch.
	 * @param expirationTime New expiration time.
	 * @param comment Transaction comment.
	 * @param accessPrivilege Password of the current user.
	 *            (can be null if transaction privilege check is disabled)
	 */
	public void changeExpirationTime(Time trxTime, Batch batch, Time expirationTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServer().getProxyFactory().getBatchHandlingProxy().changeExpirationTime(batch.getKey(),
					toTimestamp(expirationTime), toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));
			// The local expiration time changes only after the server call succeeds, so a failure
			// leaves the batch unchanged.
			batch.setExpirationTime(expirationTime);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "changeExpirationTime(" + batch.getKey() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			throw toMESException(ex, batch);
		}
	}

	/**
	 * Creates sublots for the given batch.
	 * 
	 * @param trxTime Transaction time.
	 * @param batch Target batch.
	 * @param creationSublotInfoItems Vector<CreationSublotInfo> to be created.
	 * @param comment Transaction comment.
	 * @param accessPrivilege Password of the current user.
	 *            (can be null if transaction privilege check is disabled)
	 * @return Response containing the list of created sublots.
	 */
	public Response createSublots(Time trxTime, Batch batch, Vector creationSublotInfoItems, String comment,
			AccessPrivilege accessPrivilege) {
		// Failures are reported in the returned Response, never thrown to the caller.
		Response r = new Response();
		try {
			// The array is sized from the vector, and each element must be a CreationSublotInfo. A
			// wrong element type or a null vector throws, and the catch returns it as an error
			// response rather than throwing.
			DCreationSublotInfo[] infoItems = new DCreationSublotInfo[creationSublotInfoItems.size()];
			int index = 0;
			for (Iterator it = creationSublotInfoItems.iterator(); it.hasNext();) {
				CreationSublotInfo info = (CreationSublotInfo) it.next();
				infoItems[index] = ManagerSupport.getData(info);
				index++;
			}
			DBatchReturnData returnData = getServer().getProxyFactory().getBatchHandlingProxy().createSublots(
					ManagerSupport.getData(batch), infoItems, toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));
			// The batch data is replaced in place and its sublot cache is cleared, so sublots read
			// later are not stale after the server changed them.
			ManagerSupport.setData(batch, returnData.getDBatch(), true);
			batch.clearSublotCache();
			r.setResult(createSublots(returnData.getDSublots()));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "createSublots(...)"); //$NON-NLS-1$
			r = toResponse(ex, batch);
		}
		return r;
	}

	/**
	 * Transfers sublots for the given batch.
	 * 
	 * @param trxTime Transaction time.
	 * @param batch Target batch.
	 * @param container Container to move sublots to (nullable).
	 * @param comment Transaction comment.
	 * @param accessPrivilege Password of the current user.
	 *            (can be null if transaction privilege check is disabled)
	 * @return Response containing the list of created sublots.
	 */
	public Response transferSublots(Time trxTime, Batch batch, Vector transferSublotInfo, String targetSublotName,
			MeasuredValue targetQuantity, ISublotContainer container, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			DTransferSublotInfo[] infoItems = new DTransferSublotInfo[transferSublotInfo.size()];
			int index = 0;
			for (Iterator it = transferSublotInfo.iterator(); it.hasNext();) {
				TransferSublotInfo info = (TransferSublotInfo) it.next();
				infoItems[index++] = info.getInnerData();
			}
			// With no container, the server is sent a key of -1 and a type of 0.
			long containerKey = container != null ? ((Keyed) container).getKey() : -1;
			short containerType = container != null ? container.getObjectType() : (short) 0;
			DBatchReturnData returnData = getServer().getProxyFactory().getBatchHandlingProxy()
					.transferSublotsVersion2(ManagerSupport.getData(batch), infoItems, targetSublotName,
							toMeasuredValue(targetQuantity), containerKey, containerType, toTimestamp(trxTime),
							comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			// The same in-place replacement and cache clearing as in createSublots keeps the
			// target batch consistent with the server.
			ManagerSupport.setData(batch, returnData.getDBatch(), true);
			batch.clearSublotCache();
			DSublot[] sourceSublots = returnData.getDSourceSublots();
			// Source sublots can belong to other batches. Only sublots and batches already in the
			// cache are updated. refreshIfLoaded swallows its own errors, so a failed refresh
			// never fails the transfer.
			for (int i = 0; i < sourceSublots.length; i++) {
				Sublot cachedSublot = getServer().getSublotManager().getSublotIfLoaded(sourceSublots[i].getKey());
				if (cachedSublot != null)
					ManagerSupport.setData(cachedSublot, sourceSublots[i], true);
				// check whether the parent batch is in the cache already
				getServer().getBatchManager().refreshIfLoaded(sourceSublots[i].getBatchKey());
			}
			r.setResult(createSublots(returnData.getDSublots())); // returns new sublots created as result.
		} catch (Exception ex) {
			EventLog.logException(ex, this, "transferSublots(...)"); //$NON-NLS-1$
			r = toResponse(ex, batch);
		}
		return r;
	}

	/**
	 * Refreshes the batch if it is already in the cache.
	 * 
	 * @param batchKey Batch key.
	 */
	public void refreshIfLoaded(long batchKey) {
		try {
			Object object = getBatchIfLoaded(batchKey);
			// Only a batch already in the cache is refreshed; no database load is made for one
			// that is absent.
			if (object != null)
				refresh((Batch) object);
		} catch (Exception ex) {
			// refresh failures are ignored
		}
	}

	/**
	 * Gets the batch if it is already loaded.
	 * 
	 * @param batchKey Batch key.
	 * @return Batch object.
	 */
	public Batch getBatchIfLoaded(long batchKey) {
		// Keys of zero or below are never looked up. Otherwise the cache is scanned in order and
		// the first batch with a matching key is returned.
		if (batchKey > 0) {
			List cacheObjects = getCachedObjects();
			for (Iterator i = cacheObjects.iterator(); i.hasNext();) {
				Batch batch = (Batch) i.next();
				if (batch.getKey() == batchKey)
					return batch;
			}
		}
		return null;
	}

	/**
	 * Gets the next sequence values for sublots creation in the given batch.
	 * 
	 * @param batch Target batch.
	 * @param numValues Number of values.
	 * @param accessPrivilege Password of the current user.
	 *            (can be null if transaction privilege check is disabled)
	 * @return Response containing int[] returned
	 */
	public Response getNextSublotSequenceValues(Batch batch, int numValues, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			int[] returnValues = null;
			// A new batch has no stored counter, so numbers come from its local sequence number.
			// For example, a counter of 5 and numValues of 3 give 6, 7 and 8, and the counter is
			// left at 8. Stored batches ask the server instead. A negative numValues throws when
			// the array is made, and the catch returns that as an error response.
			if (batch.isNew()) {
				returnValues = new int[numValues];
				DBatch dBatch = ManagerSupport.getData(batch);
				int currentSequenceValue = dBatch.getSublotSequenceNumber();
				for (int i = 0; i < numValues; i++) {
					currentSequenceValue++;
					returnValues[i] = currentSequenceValue;
				}
				// Update DBatch with next sequence value
				dBatch.setSublotSequenceNumber(currentSequenceValue);
			} else
				returnValues = getServer().getProxyFactory().getBatchHandlingProxy().getNextSublotSequenceValues(
						batch.getKey(), numValues, null, "",
						getCurrentTrxInfo(accessPrivilege));
			r.setResult(returnValues);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getNextSublotSequenceValues(" + numValues + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			r = toResponse(ex);
		}
		return r;
	}

	/**
	 * Gets an HdbBatch at the given site number.
	 * 
	 * @param batchKey Batch key.
	 * @param siteNum Site number.
	 * @return Batch object (HdbBatch), null if not found.
	 */
	public Batch getHdbBatch(long batchKey, int siteNum) throws MESException {
		BatchFilter filter = new BatchFilter(getServer());
		filter.setObjectSource((short) 3);
		filter.forSiteNumberEqualTo(siteNum);
		filter.forBatchKeyEqualTo(batchKey);
		filter.setMaxRows(1);
		List batches = getObjects(filter);
		// A batch is returned only when exactly one match comes back. No match gives null.
		if (batches != null && batches.size() == 1)
			return (Batch) batches.get(0);
		else
			return null;
	}

}
