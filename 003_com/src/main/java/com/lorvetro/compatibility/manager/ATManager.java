/*
 * Manages the rows of one AT definition for a client. It creates new rows with provisional keys
 * and fetches rows one at a time or in batches through the server's retrieval proxy. Rows are kept
 * in a cache handed to the superclass at construction, so reads check the cache first and only
 * then go to the proxy. Saves turn each client row into its data object, send the whole batch
 * through a storage proxy, then copy the returned keys or refreshed data back into the rows and
 * cache them again. Audit, version, blob and cross-reference queries pass straight to proxies, and
 * their failures are converted into MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.ATRowBase;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DependentATRow;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ParentATRow;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DBlobData;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DKeySetItem;
import com.lorvetro.shopflow.common.dataobjects.DKeySetItemArray;
import com.lorvetro.shopflow.common.dataobjects.DRow;
import com.lorvetro.shopflow.common.dataobjects.DXRefResults;
import com.lorvetro.shopflow.common.utility.GUID;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Each instance is bound to a single AT definition, which fixes the cache, the filter name and the
 * definition key that most queries below use.
 */
public class ATManager extends ObjectManager implements IAuditManager
{
	/**
	 * Definition shared by every row this manager creates or wraps; its name scopes each
	 * ATRowFilter and its key selects revision and cross-reference queries.
	 */
	private ATDefinition atDef;

	public ATManager(ServerImpl server, ATDefinition atDef)
	{
		// The superclass cache is the site cache's factory cache for this definition's key, so
		// lookups by key or name only see rows stored in that cache.
		super(server, server.getSiteCache().getATFactoryCache(atDef.getKey()));
		this.atDef = atDef;
	}

/**
	 * creates the client object for the given data.
	 * @param data DATRow
	 * @return ATRow
	 */
	protected Keyed createObject(Object data)
	{
		// A DATRow is wrapped with this manager's definition, a DATDefinition yields a row built
		// from that definition and the server, null gives null, and any other type throws
		// IllegalArgumentException carrying the class name.
		if (data instanceof DATRow)
		{
			return ManagerSupport.createATRow((DATRow)data, atDef);
		}
		else if (data instanceof DATDefinition)
		{
			return ManagerSupport.createATRow(((DATDefinition)data), getServer());
		}
		else if (data != null)
		{
			throw new IllegalArgumentException(data.getClass().getName());
		}
		return null;
	}
	/**
	 * creates a new server object & adds it to the local cache.
	 * @return ATRow
	 */
	public ATRow createATRow(String atRowName)
	{
		ATRow atRow = ManagerSupport.createATRow(atDef, getServer());

		// The key comes from getNextNewKey and must be set before addObjectToCache so that the
		// cache can index the new row by it.
		ManagerSupport.getData(atRow).setKey(getNextNewKey());

		// A null or empty name is replaced by a fresh GUID string; if GUID creation throws, the
		// literal "NOTSET" is used, so the row always ends up with a non-empty name.
		if (atRowName == null || atRowName.length() == 0)
		{
			try
			{
				atRowName = new GUID().toString();
			}
			catch (Exception e)
			{
				atRowName = "NOTSET";
			}
		}
		ManagerSupport.getData(atRow).setName(atRowName);

		// Cached right away, so a key lookup before the first save returns this same unsaved
		// instance.
		addObjectToCache(atRow);

		return atRow;
	}

/**
	 * creates a new server object & adds it to the local cache.
	 * @param parent ParentATRow
	 * @param atRowName String
	 * @return DependentATRow
	 */
	public DependentATRow createDependentATRow(ParentATRow parent, String atRowName)
	{
		// Same steps as createATRow, except the row is built against the given parent row.
		DependentATRow atRow = ManagerSupport.createDepenentATRow(atDef, parent);

		ManagerSupport.getData(atRow).setKey(getNextNewKey());

		if (atRowName == null || atRowName.length() == 0)
		{
			try
			{
				atRowName = new GUID().toString();
			}
			catch (Exception e)
			{
				atRowName = "NOTSET";
			}
		}
		ManagerSupport.getData(atRow).setName(atRowName);

		addObjectToCache(atRow);

		return atRow;
	}

	public ATRow getATRow(long key, boolean getDetails) throws MESException
	{
		ATRow atRow = null;

		// With the cache disabled every call goes to the proxy.
		if (isCacheEnabled())
			atRow = (ATRow)getObjectFromCache(key);

		// The proxy is called when the row is not cached, or when details are wanted but the
		// cached copy was loaded without its detail rows.
		if (atRow == null || (getDetails  && !atRow.isDetailRowsFetched()))
		{
			atRow = getATRow_(key, getDetails);

			// Historical and audit rows are returned but never cached; the caller gets back
			// whatever addObjectToCache returns rather than the row just fetched.
			if (atRow != null && !atRow.isHistorical() && !atRow.isAudit() && isCacheEnabled())
			{
				atRow = (ATRow)addObjectToCache(atRow);
			}
		}
		return atRow;
	}

	public ATRow getATRow(String name, boolean getDetails) throws MESException
	{
		ATRow atRow = null;

		if (isCacheEnabled())
			atRow = (ATRow)getObjectFromCache(name);

		// As written, any cached row whose detail rows were not fetched is reloaded, whatever
		// getDetails says.
		if (atRow == null || (getDetails && atRow == null) || !atRow.isDetailRowsFetched())
		{
			atRow = getATRow_(name, getDetails);

			if (atRow != null && !atRow.isHistorical() && !atRow.isAudit() && isCacheEnabled())
			{
				addObjectToCache(atRow);
			}
		}
		return atRow;
	}

	protected ATRow getATRow_(long key, boolean getDetails) throws MESException
	{
		try
		{
			// The filter is scoped to this definition's name and then narrowed to the one key.
			ATRowFilter filter = new ATRowFilter(getServer(), atDef.getName());
			filter = filter.forATRowKeyEqualTo(key);
			DATRow[] datRows = getServer().getProxyFactory().getObjectRetrievalProxy().getATRows(FilterSupport.getData(filter), getDetails, null);
			// Only the first returned row is used; an empty or null result gives null.
			return datRows != null && datRows.length > 0 ? (ATRow)createObject(datRows[0]) : null;
		}
		catch (Exception ex)
		{
			// Failures are logged with the arguments and rethrown as MESException.
			EventLog.logException(ex, this, "getATRow_(" + key + ", " + getDetails + ")");
			throw toMESException(ex);
		}
	}

	protected ATRow getATRow_(String name, boolean getDetails) throws MESException
	{
		try
		{
			ATRowFilter filter = new ATRowFilter(getServer(), atDef.getName());
			// match on the row name
			filter.addSearchBy((short) 3, (short) 1, name);

			DATRow[] datRows = getServer().getProxyFactory().getObjectRetrievalProxy().getATRows(FilterSupport.getData(filter), getDetails, null);
			return datRows != null && datRows.length > 0 ? (ATRow)createObject(datRows[0]) : null;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getATRow_(" + name + ", " + getDetails + ")");
			throw toMESException(ex);
		}
	}

	public int getATRowCount(Filter filter) throws MESException
	{
		try
		{
			long count = getServer().getProxyFactory().getObjectRetrievalProxy().getATRowCount(FilterSupport.getData(filter), null);
			// The long count is cast to int, which keeps only its low 32 bits.
			return (int)count;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getATRowCount(...)");
			throw toMESException(ex, filter);
		}
	}

	public Vector getATRows(Filter filter, boolean getDetails) throws MESException
	{
		// Fetched rows go through addObjectsToCache, and the list that call returns is what the
		// caller receives, as a Vector.
		List rList = addObjectsToCache(getATRows_(filter, getDetails));
		return Utility.toVector(rList);
	}

	public Vector getATRows(List keys, boolean getDetails) throws MESException
	{
		// A null or empty key list returns an empty Vector without contacting the server.
		if (keys == null || keys.isEmpty())
		    return new Vector();

		List rList = addObjectsToCache(getATRows_(keys, getDetails));
		return  Utility.toVector(rList);
	}

	protected Vector getATRows_(Filter filter, boolean getDetails) throws MESException
	{
		try
		{
			Vector v = new Vector();
			DATRow[] datRows = getServer().getProxyFactory().getObjectRetrievalProxy().getATRows(FilterSupport.getData(filter), getDetails, null);

			if (datRows != null)
			{
				for (int i = 0; i < datRows.length; i++)
				{
					// Each row is wrapped with this manager's definition but not cached here;
					// caching is left to the callers.
					v.add(ManagerSupport.createATRow(datRows[i], atDef));
					// Detail rows of each fetched row are placed into the caches of their own
					// definitions.
					getATRowDetailsToCache(datRows[i]);
				}
			}
			return v;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getATRows_(...)");
			throw toMESException(ex, filter);
		}
	}
	/**
	 * Handles only one level: detail rows of detail rows are not visited.
	 */
	private void getATRowDetailsToCache(DATRow datRow)
	{
		ClientCache cache;
		DATRow[] detailRows = datRow.getDetailRows();
		if (detailRows != null && detailRows.length > 0)
		{
			for (int i = 0; i < detailRows.length; i++)
			{
				// The cache and the definition are both those of the detail row itself.
				try
				{
					// The cache and definition are looked up by the detail row's definition key
					// and cached under its key as a Long.
					cache = getServer().getSiteCache().getATFactoryCache(detailRows[i].getAtDefinitionKey());
					ATDefinition detailDef = (ATDefinition) getServer().getATDefinitionManager().getObject(detailRows[i].getAtDefinitionKey());
					ATRow freshDetailRow = ManagerSupport.createATRow(detailRows[i], detailDef);
					cache.addToCache(new Long(freshDetailRow.getKey()), freshDetailRow);
				}
				catch (Exception ex)
				{
					// A failing detail row is logged and skipped, so the remaining detail rows are
					// still cached.
					EventLog.logException(ex, this, "getATRowDetailsToCache(...)");
				}
			}
		}
	}

	protected Vector getATRows_(List keys, boolean getDetails) throws MESException
	{
		if (keys == null || keys.isEmpty())
		    return new Vector();

		// A single filter matches all requested keys, so the whole list is fetched in one proxy
		// call.
		ATRowFilter filter = new ATRowFilter(getServer(), atDef.getName());
		// match on any of the given keys
		filter.addSearchBy((short) 2, (short) 2, keys);

		// Unlike the filter overload of getATRows_, this path caches the fetched rows before
		// returning them.
		List rList = addObjectsToCache(getATRows_(filter, getDetails));
		return  Utility.toVector(rList);
	}

	public long getAuditRevisionCount(long rowKey, short objectSource) throws MESException
	{
		try
		{
			// The object source is passed through unchanged, together with this definition's key.
			return getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisionCount(atDef.getKey(), rowKey, objectSource, null);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getAuditRevisionCount(" + rowKey + ")");
			throw toMESException(ex);
		}
	}

	public List getAuditRevisions(long rowKey, int numRows, boolean getDetails, short objectSource) throws MESException
	{
		try
		{
			DATRow[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisions(atDef.getKey(), rowKey, objectSource, numRows, getDetails, null);
			// Returned revision data objects are turned into client objects by createObjects.
			return createObjects(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getAuditRevisions(" + rowKey + ")");
			throw toMESException(ex);
		}
	}

	public byte[] getDataBlob(long blobKey, String siteId) throws MESException
	{
		byte[] bytes = null;
		try
		{
			// Only one key is requested and only the first blob's bytes are returned; a null
			// result, an empty array or a null first element gives null.
			DBlobData[] dBlobData = getServer().getProxyFactory().getObjectRetrievalProxy().getATRowBlobs(new long[]{blobKey}, (short) 1, false, null);
			if (dBlobData != null && dBlobData.length > 0 && dBlobData[0] != null)
				bytes = dBlobData[0].getBlobData();
			return bytes;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getDataBlob(" + blobKey + ")");
			throw toMESException(ex);
		}
	}

	public byte[] getHdbDataBlob(long blobKey, String siteId) throws MESException
	{
		byte[] bytes = null;
		try
		{
			// Same as getDataBlob except for the source code passed to getATRowBlobs.
			DBlobData[] dBlobData = getServer().getProxyFactory().getObjectRetrievalProxy().getATRowBlobs(new long[]{blobKey}, (short) 3, false, null);
			if (dBlobData != null && dBlobData.length > 0 && dBlobData[0] != null)
				bytes = dBlobData[0].getBlobData();
			return bytes;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getHdbDataBlob(" + blobKey + ")");
			throw toMESException(ex);
		}
	}

	public long getVersionCount(Filter filter) throws MESException
	{
		try
		{
			return getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectCount(FilterSupport.getData(filter), null);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getVersionCount(...)");
			throw toMESException(ex, filter);
		}
	}

	public List getVersionSummaries(Filter filter) throws MESException
	{
		try
		{
			// Each summary row is reduced to its value array, in the order the server returned
			// them; a null result gives an empty list.
			DRow[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectSummaries(FilterSupport.getData(filter), null);

			List l = new ArrayList();
			if (data != null)
			{
				for (int i = 0; i < data.length; i++)
				{
					l.add(data[i].getValues());
				}
			}
			return l;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getVersionSummaries(...)");
			throw toMESException(ex, filter);
		}
	}

	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		((ATRowBase)obj).markAsDeleted();
		// The row is marked as deleted first and then saved through the normal save path, so the
		// delete travels as an ordinary save.
		DATRow datRow = ManagerSupport.getData((ATRowBase)obj);

		//if parent row, dependent row data must be removed before calling save
		DATRow[] dependentATRows = datRow.getDependentATRows();
		// Only parent rows have their dependent rows detached for the save; they are put back
		// afterwards so the caller's object still holds them. If saveToDB throws, that restore
		// step does not run.
		if (obj instanceof ParentATRow)
			datRow.setDependentATRows(null);

		saveToDB(obj, trxTime, comment, accessPrivilege);

		if (obj instanceof ParentATRow)
			datRow.setDependentATRows(dependentATRows);
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		// Rows loaded through this hook always include their detail rows.
		return getATRow_(key, true);
	}

	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{
		return getATRow_(name, true);
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		return getATRows_((ATRowFilter)filter, true);
	}

	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		return getATRows_(keys, true);
	}

	public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		List rows = new ArrayList();
		// A one-element list lets the single save share the batch path, with no reason given.
		rows.add(obj);

		saveATRows(trxTime, rows, null, comment, accessPrivilege);

		// The key is read after the save because saveATRows may have replaced the provisional key
		// with the key returned by the server.
		return ((ATRowBase)rows.get(0)).getKey();

	}

	public void saveATRows(Calendar trxTime, List rows, String reason, String comment) throws MESException
	{
		saveATRows(trxTime, rows, reason, comment, null);
	}

/**
	 * This method handles updating (insert/update/delete) objects to the dababase.
	 * @param trxTime java.util.Calendar
	 * @param rows java.util.List
	 * @param reason java.lang.String
	 * @param comment java.lang.String
	 * @param accessPrivilege com.lorvetro.compatibility.client.AccessPrivilege
	 * @exception com.lorvetro.compatibility.client.MESException
	 */

	public void saveATRows(Calendar trxTime, List rows, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			//
			// get DATRows. need to do this irregardless if we use "SaveATRowsStateProxy" (saveATRows3)
			// OR "SaveATRows" (saveATRows2)
			//
			DATRow[] datRows = new DATRow[rows != null ? rows.size() : 0];
			for (int i = 0; i < datRows.length; i++)
			{
				datRows[i] = ManagerSupport.getData((ATRowBase)rows.get(i));
			}

			DKeySet result = null;
			boolean supportStateProxy = false;
			// Use rows.get(0) to decide(retrieve atDefinition) to use SaveATRowsStateProxy (saveATRows3)
			if (rows != null && rows.size() > 0)
			{
				ATRowBase arow = (ATRowBase) rows.get(0);
				// The first row's definition decides which storage call is used for the whole
				// batch.
				supportStateProxy = arow.getATDefinition().isSupportStateProxy();
			}
			// save
            if (supportStateProxy)
            {
                result = getServer().getProxyFactory().getObjectStorageProxy().saveATRows3(
                        datRows,
                        reason,
                        toTimestamp(trxTime),
                        comment,
                        getCurrentTrxInfo(accessPrivilege),
                        (short) 1);

            }
            else
            {
				result = getServer().getProxyFactory().getObjectStorageProxy().saveATRows2(
						datRows,
						reason,
						toTimestamp(trxTime),
						comment,
						getCurrentTrxInfo(accessPrivilege),
						(short) 1);
			}
			// null check
			if (result != null &&
					result.getItemKeys() != null &&
					result.getItemKeys().length > 0 )
			{
				// Only the first key array is used, and it is read in parallel with datRows:
				// keys[i] belongs to datRows[i].
				long[] keys = result.getItemKeys()[0].getLongArray();
				if (keys != null)
				{
					for (int i = 0; i < keys.length; i++)
					{
						// Each saved row and all of its detail and dependent rows leave the cache
						// before any update, so stale copies are not kept.
						removeATRowsFromCache(datRows[i]);
						
						
						// Rows whose modification flag is 3 stay out of the cache and keep their
						// old key.
						if (datRows[i].getModificationFlag() != 3)
						{
							datRows[i].setKey(keys[i]);
							// The server key replaces the provisional key and the flag is reset to
							// 1 after the save.
							datRows[i].setModificationFlag((short) 1);
							
							/*
							 * Set Key of Detail & Depedent rows
							 */
							if (result.getKeySetItemArrays() != null)
							{
								// Key-set item arrays are indexed by the same position as the
								// saved rows.
								DKeySetItemArray keySetItemArrays = result.getKeySetItemArrays()[i];
								if (keySetItemArrays != null &&
									keySetItemArrays.getKeySetItems() != null &&
									keySetItemArrays.getKeySetItems().length > 0 )
								{
									DATRow[] dDATRow = null;
									DKeySetItem[] keySetItem = keySetItemArrays.getKeySetItems();
									
									if (keySetItemArrays.getObjectType() == 169)
									{
										// DependentAT
										dDATRow = datRows[i].getDependentATRows();
										// Child keys are copied by position only when the server
										// returned at least as many items as there are child rows;
										// a null item gives key 0. For example, with 2 dependent
										// rows and 3 items, the rows take items 0 and 1.
										if (keySetItem != null &&
											dDATRow.length <= keySetItem.length )
										{
											for (int l = 0; l < dDATRow.length; l++)
											{
												if (dDATRow[l].getModificationFlag() != 3 )
												{
													dDATRow[l].setKey(keySetItem[l] != null ? keySetItem[l].getObjectKey():0);
													dDATRow[l].setModificationFlag((short) 1);
												}
											} // for
										}
									}
									else
									{
										// Detail row
										dDATRow = datRows[i].getDetailRows();
										// Same positional copy as for dependent rows, applied to
										// detail rows.
										if (keySetItem != null &&
											dDATRow.length <= keySetItem.length )
										{
											for (int l = 0; l < dDATRow.length; l++)
											{
												if (dDATRow[l].getModificationFlag() != 3 )
												{
													dDATRow[l].setKey(keySetItem[l] != null ? keySetItem[l].getObjectKey():0);
													dDATRow[l].setModificationFlag((short) 1);
												}
											}
										}
									}
								}
							}
							
							ATRowBase atRow = (ATRowBase)rows.get(i);
							// The updated data object is put back into the client row, which is
							// then cached again under its new key.
							ManagerSupport.setData(atRow, datRows[i]);
							addObjectToCache(atRow);
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "saveATRows(...)");
			throw toMESException(ex);
		}
	}

	/**
	 * This method handles updating (insert/update/delete) objects to the dababase
	 * and refreshes the rows with the data returned by the server.
	 * @param trxTime java.util.Calendar
	 * @param rows java.util.List
	 * @param reason java.lang.String
	 * @param comment java.lang.String
	 * @param accessPrivilege com.lorvetro.compatibility.client.AccessPrivilege
	 * @exception com.lorvetro.compatibility.client.MESException
	 */

	public void saveATRowsWithRefresh(Calendar trxTime, List<ATRow> rows, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// Built from the rows the caller passed in, so the refreshed results below are matched
			// to those rows by position.
			DATRow[] datRows = new DATRow[rows != null ? rows.size() : 0];
			DATRow[] atRowFromDB = null;
			boolean supportStateProxy = false;
			// Use rows.get(0) to decide(retrieve atDefinition) whether to save through the state proxy
			if (rows != null && rows.size() > 0)
			{
				ATRowBase arow =  rows.get(0);
				// Here the first row's flag is passed to one storage call instead of choosing
				// between two calls.
				supportStateProxy = arow.getATDefinition().isSupportStateProxy();
			}
			for (int i = 0; i < datRows.length; i++)
			{
				datRows[i] = ManagerSupport.getData(rows.get(i));
			}

            // The server sends back refreshed data objects, which replace the local ones entirely,
            // keys included.
            atRowFromDB = getServer().getProxyFactory().getObjectStorageProxy().saveATRows4(
                    datRows,
                    reason,
                    toTimestamp(trxTime),
                    comment,
                    getCurrentTrxInfo(accessPrivilege),
                    (short) 1,
                    supportStateProxy);

			if(atRowFromDB != null && atRowFromDB.length > 0)
			{
				// The loop runs over the server's array and indexes datRows and rows in parallel
				// with it.
				for (int i = 0; i < atRowFromDB.length; i++)
				{
					removeATRowsFromCache(datRows[i]);
					
					
					// Rows whose modification flag is 3 are only removed from the cache.
					if (datRows[i].getModificationFlag() != 3)
					{
						ATRowBase atRow = rows.get(i);
						DATRow ddRow = atRowFromDB[i]; // refreshed dd row
						ManagerSupport.setData(atRow,ddRow);
						addObjectToCache(atRow);
					}
				}
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "saveATRowsWithRefresh(...)");
			throw toMESException(e);
		}
	}
	/**
	 * removes the row and, recursively, its detail and dependent rows from the cache.
	 */
	public void removeATRowsFromCache(DATRow obj) throws Exception
	{
		// The row is evicted from this manager's cache; each child is then handled by the manager
		// for that child's own definition, recursing to every depth.
		removeObjectFromCache(obj.getKey());

		DATRow[] details = obj.getDetailRows();
		if (details != null)
		{
			// Exceptions from definition lookups propagate to the caller.
			ATDefinitionManager atDefinitionManager = getServer().getATDefinitionManager();
			for (int i = 0; i < details.length; i++)
			{
				ATDefinition atDefinition = (ATDefinition)atDefinitionManager.getObject(details[i].getAtDefinitionKey());
				getServer().getATManager(atDefinition).removeATRowsFromCache(details[i]);
			}
		}

		DATRow[] dependents = obj.getDependentATRows();
		if (dependents != null)
		{
			ATDefinitionManager atDefinitionManager = getServer().getATDefinitionManager();
			for (int i = 0; i < dependents.length; i++)
			{
				ATDefinition atDefinition = (ATDefinition)atDefinitionManager.getObject(dependents[i].getAtDefinitionKey());
				getServer().getATManager(atDefinition).removeATRowsFromCache(dependents[i]);
			}
		}
	}

	public void removeATRowFromCache(long key)
	{
			// Evicts just this key; detail and dependent rows stay in their caches.
			removeObjectFromCache(key);
	}
	/**
	 * update the server object (in memory) with contents of client row object.
	 * Could assume newObj is an ATRow, but code is written to fail gracefully if this is
	 * not true.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj)
	{
		 // A pair that is not made of two ATRowBase objects is ignored; otherwise only the data
		 // object moves and the old wrapper instance is kept.
		 if (oldObj instanceof ATRowBase && newObj instanceof ATRowBase)
		{
			DATRow data = ManagerSupport.getData((ATRowBase)newObj);
			ManagerSupport.setData((ATRowBase)oldObj, data);
		}
	}
	public long getAuditRevisionCount(long rowKey) throws MESException
	{
		try
		{
			// Always uses source 1 and, unlike the overload that takes a source, converts failures
			// without logging them.
			return getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisionCount(atDef.getKey(), rowKey, (short) 1, null);
		}
		catch (Exception ex)
		{
			throw toMESException(ex);
		}
	}

	public List getAuditRevisions(long rowKey, int numRows) throws MESException
	{
		// Revisions are fetched with their detail rows by default.
		return getAuditRevisions(rowKey, numRows, true);
	}
	public List getAuditRevisions(long rowKey, int numRows, boolean getDetails) throws MESException
	{
		try
		{
			// Source 1 is used, as in the single-argument count method.
			DATRow[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisions(atDef.getKey(), rowKey, (short) 1, numRows, getDetails, null);
			return createObjects(data);
		}
		catch (Exception ex)
		{
			throw toMESException(ex);
		}
	}

	public XRefResults xref(ATRowBase row) throws MESException
	{
		try
		{			
			// The query uses this definition's key and the row's key; a failure is converted with
			// the row attached as context.
			DXRefResults result = getServer().getProxyFactory().getObjectRetrievalProxy().getATRowCrossReferences(atDef.getKey(), row.getKey(), null);
			return ManagerSupport.createXRefResults(result, getServer());
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "xref(...)");
			throw toMESException(ex, row);
		}
	}
}
