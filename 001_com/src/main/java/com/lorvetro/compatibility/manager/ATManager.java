/*
 * Manages the rows of a single table definition (atDef). It creates new unsaved rows, fetches rows
 * by key, name, filter or key list through the server's retrieval proxy, and saves or deletes them
 * through the storage proxy. Reads check the inherited object cache first, and rows fetched from
 * the server are cached unless they are historical or audit rows. Saves write the server-assigned
 * keys back into each row and its dependent or detail rows, evict the stale cache entries through
 * each child's own manager, and then re-cache the row. Revision, version, blob and cross-reference
 * queries pass straight to the proxies, and failures are rethrown as MESException, most of them
 * after being logged.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DependentUTRow;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ParentUTRow;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.client.UTRow;
import com.lorvetro.compatibility.client.UTRowBase;
import com.lorvetro.compatibility.client.UTRowFilter;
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
 * Each instance is bound to one definition, and the cache it hands to the base class is looked up
 * by that definition's key.
 */
public class ATManager extends ObjectManager implements IAuditManager
{
	/**
	 * The definition supplies the name for every filter built here, the definition key for
	 * revision and cross-reference calls, and the template for every row built from DATRow data.
	 */
	private UTDefinition atDef; 
	public ATManager(ServerImpl server, UTDefinition atDef) 
	{
		super(server, server.getSiteCache().getATFactoryCache(atDef.getKey()));
		this.atDef = atDef; 
	}
	
	/**
	 * Wraps raw server data as client rows. A DATRow is bound to this manager's definition, while
	 * a DATDefinition is built against the server. A null input yields null, and any other type
	 * throws IllegalArgumentException carrying its class name.
	 */
	protected Keyed createObject(Object data)
	{
		if(data instanceof DATRow)
		{
			return(ManagerSupport.createATRow((DATRow)data, atDef));
		}
		else if(data instanceof DATDefinition)
		{
			return(ManagerSupport.createATRow((DATDefinition)data, getServer()));
		}
		else if(data != null)
		{
			throw new IllegalArgumentException(data.getClass().getName());
		}

		return null;
	}

	/**
	 * Builds an unsaved row whose key comes from getNextNewKey. The row is cached at once, so
	 * lookups by key or name find it before it is ever saved.
	 */
	public UTRow createATRow(String atRowName) 
	{
		UTRow atRow = ManagerSupport.createATRow(atDef, getServer());
		ManagerSupport.getData(atRow).setKey(getNextNewKey());
		
		// A null or empty name is replaced by a fresh GUID string, or by "NOTSET" if creating the
		// GUID throws.
		if(atRowName == null || atRowName.length() == 0)
		{
			try{atRowName = new GUID().toString();}catch(Exception gEx){atRowName = "NOTSET";}
		}
		ManagerSupport.getData(atRow).setName(atRowName);
		
		addObjectToCache(atRow); 
		return(atRow);
	}

	/**
	 * Works the same way as createATRow, but the new row is built as a dependent of the given
	 * parent.
	 */
	public DependentUTRow createDependentATRow(ParentUTRow parent, String atRowName)
	{
		DependentUTRow atRow =  ManagerSupport.createDepenentATRow(atDef, parent);
		ManagerSupport.getData(atRow).setKey(getNextNewKey());
		
		if(atRowName == null || atRowName.length() == 0)
		{
			try{atRowName = new GUID().toString();}catch(Exception gEx){atRowName = "NOTSET";}
		}
		ManagerSupport.getData(atRow).setName(atRowName);
		
		addObjectToCache(atRow); 
		return(atRow);
	}
	
	public UTRow getATRow(long key, boolean getDetails) throws MESException
	{
		UTRow atRow = null; 

		if(isCacheEnabled())
			atRow = (UTRow)getObjectFromCache(key); 


		// The server is queried when the row is not cached or caching is off, and also when
		// details are requested but the cached row has not fetched its detail rows.
		if(atRow == null || (getDetails && !atRow.isDetailRowsFetched()))
		{
			atRow = getATRow_(key, getDetails);	
	    	// Historical and audit rows are never cached. For other rows, the object returned by
	    	// addObjectToCache is what the caller receives.
	    	if(atRow != null && !atRow.isHistorical() && !atRow.isAudit() && isCacheEnabled())
	    	{
		    	atRow = (UTRow)addObjectToCache(atRow);
	    	}
		}

		return(atRow);
	}

	public UTRow getATRow(String name, boolean getDetails) throws MESException
	{
		UTRow atRow = null; 

		if(isCacheEnabled())
			atRow = (UTRow)getObjectFromCache(name); 

		// Because && binds tighter than ||, this refetches whenever the cached row lacks fetched
		// detail rows, whatever getDetails is. For example, a cached row without details is
		// reloaded even when getDetails is false.
		if((atRow == null) || (getDetails && (atRow ==  null ) || !atRow.isDetailRowsFetched()))
		{
	    	atRow = getATRow_(name, getDetails);
	    	if(atRow != null && !atRow.isHistorical() && !atRow.isAudit() && isCacheEnabled())
	    	{
	    	  // Unlike the key overload, the return value of addObjectToCache is ignored, so the
	    	  // freshly fetched instance is returned.
	    	  addObjectToCache(atRow); 
	    	}  
		}

		return(atRow);
	}

	/**
	 * Only the first returned row is used. A null or empty result gives null, and any exception is
	 * logged and then converted to MESException.
	 */
	protected UTRow getATRow_(long key, boolean getDetails) throws MESException
	{
		try
		{ 
	    	UTRowFilter filter = new UTRowFilter(getServer(), atDef.getName()); 
	    	filter = filter.forUTRowKeyEqualTo(key);
	    	
	    	DATRow[] datRows = getServer().getProxyFactory().getObjectRetrievalProxy().getATRows(FilterSupport.getData(filter), getDetails, null); 
			return(datRows != null && datRows.length > 0 ? (UTRow)createObject(datRows[0]) : null);
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getATRow_(" + key + ", " + getDetails +")");
			throw toMESException(ex); 
		}
	}

	protected UTRow getATRow_(String name, boolean getDetails) throws MESException
	{
		try
		{ 
	    	UTRowFilter filter = new UTRowFilter(getServer(), atDef.getName()); 
	    	// search by name, equal to
	    	filter.addSearchBy((short)3, (short)1, name);
	    	DATRow[] datRows = getServer().getProxyFactory().getObjectRetrievalProxy().getATRows(FilterSupport.getData(filter), getDetails, null); 
			return(datRows != null && datRows.length > 0 ? (UTRow)createObject(datRows[0]) : null);
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getATRow_(" + name + ", " + getDetails + ")");
			throw toMESException(ex); 
		}
	}
	
	/**
	 * The count is computed on the server from the filter data, and the long result is cast to
	 * int.
	 */
	public int getATRowCount(Filter filter) throws MESException
	{
		try
		{  
			long count = getServer().getProxyFactory().getObjectRetrievalProxy().getATRowCount(FilterSupport.getData(filter), null);
			return((int)count);
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getATRowCount(...)");
			throw toMESException(ex, filter); 
		}
	}

	/**
	 * Every fetched row passes through addObjectsToCache, and the list it returns is converted
	 * into the Vector that the caller receives.
	 */
	public Vector getATRows(Filter filter, boolean getDetails) throws MESException
	{
		List rList = addObjectsToCache(getATRows_(filter, getDetails));
		return(Utility.toVector(rList));
	}
	
	public Vector getATRows(List keys, boolean getDetails) throws MESException
	{
		// A null or empty key list returns an empty Vector without contacting the server.
		if(keys != null && !keys.isEmpty())
		{
			List rList = addObjectsToCache(getATRows_(keys, getDetails));
			return(Utility.toVector(rList));
		}
		else
		{
			return(new Vector());
		}
	}

	/**
	 * If the server returns a null array, the result is an empty Vector rather than null.
	 */
	protected Vector getATRows_(Filter filter, boolean getDetails) throws MESException
	{
		try
		{
			Vector v = new Vector();
			DATRow[] datRows = getServer().getProxyFactory().getObjectRetrievalProxy().getATRows(FilterSupport.getData(filter), getDetails, null);
			if(datRows != null)
			{
				for(int i = 0; i < datRows.length; i++)
				{
					v.add(ManagerSupport.createATRow(datRows[i], atDef));
					// Detail rows of each result go into the cache of their own definition key.
					getATRowDetailsToCache(datRows[i]);
				}
				return v;
			}
			else
			{
				return v;
			}
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getATRows_(...)");
			throw toMESException(ex, filter); 
		}
	}


	/**
	 * Detail rows can belong to other definitions, so each one is built with its own definition
	 * and stored in the factory cache for that definition's key. A failure on one detail row is
	 * logged and the loop moves on, and nothing is thrown to the caller.
	 */
	private void getATRowDetailsToCache(DATRow datRow)
	{
		DATRow[] detailRows = datRow.getDetailRows();
		UTRow freshDetailRow;
		ClientCache cache;
		if(detailRows != null && detailRows.length > 0)
		{
			for(int i = 0; i < detailRows.length; i++)
			{
				try
				{
				 cache = getServer().getSiteCache().getATFactoryCache(detailRows[i].getAtDefinitionKey());
				 UTDefinition detailDef = (UTDefinition)getServer().getATDefinitionManager().getObject(detailRows[i].getAtDefinitionKey());
				 freshDetailRow = ManagerSupport.createATRow(detailRows[i], detailDef);
				 cache.addToCache(new Long(freshDetailRow.getKey()), freshDetailRow);
				}
				catch(Exception ex)
				{
					EventLog.logException(ex, this, "getATRowDetailsToCache(...)");
				}
			}
		}
	}

	/**
	 * The fetched rows are cached here, and getATRows(List) caches the same result again.
	 */
	protected Vector getATRows_(List keys, boolean getDetails) throws MESException
	{
		if(keys != null && !keys.isEmpty())
		{
			UTRowFilter filter = new UTRowFilter(getServer(), atDef.getName());
			// search by key, in list
			filter.addSearchBy((short)2, (short)2, keys); 
			List rList = addObjectsToCache(getATRows_(filter, getDetails));
			return(Utility.toVector(rList));
		}
		else
		{
			return new Vector();
		}
	}

	/**
	 * The revision count is scoped to this definition's key, and the objectSource value is passed
	 * through unchanged.
	 */
	public long getAuditRevisionCount(long rowKey, short objectSource) throws MESException
	{
		try
		{
			return(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisionCount(atDef.getKey(), rowKey, objectSource, null));
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getAuditRevisionCount(" + rowKey + ")");
			throw toMESException(ex); 
		}
	}
	
	public List getAuditRevisions(long rowKey, int numRows, boolean getDetails, short objectSource) throws MESException
	 {
	 	try
	 	{
			DATRow[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisions(atDef.getKey(), rowKey,  objectSource, numRows, getDetails, null);
			return(createObjects(data));
	 	}
	 	catch(Exception ex)
	 	{
			EventLog.logException(ex, this, "getAuditRevisions(" + rowKey + ")");
		 	throw toMESException(ex); 
	 	}
	 }

	/**
	 * Requests one blob by key with source code 1. It returns null when the result is null, empty,
	 * or has a null first entry.
	 */
	public byte[] getDataBlob(long blobKey, String siteId) throws MESException 
	{ 
		byte [] bytes = null;
		try
		{
			DBlobData[] dBlobData = getServer().getProxyFactory().getObjectRetrievalProxy().getATRowBlobs(new long [] { blobKey}, (short)1, false, null);
			if(dBlobData != null && dBlobData.length >0 && dBlobData[0] != null)
			{
				bytes = dBlobData[0].getBlobData();
			}
			return bytes;
		
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getDataBlob(" + blobKey + ")");
			throw toMESException(ex); 
		}

	}

	/**
	 * Works the same way as getDataBlob, but asks for source code 3.
	 */
	public byte[]  getHdbDataBlob(long blobKey, String siteId) throws MESException
	{
		byte [] bytes = null;
		try
		{
			DBlobData[] dBlobData= getServer().getProxyFactory().getObjectRetrievalProxy().getATRowBlobs(new long [] { blobKey}, (short)3,  false, null);
			if(dBlobData != null && dBlobData.length > 0 && dBlobData[0] != null)
			{
				bytes = dBlobData[0].getBlobData();
			}
			return bytes;
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getHdbDataBlob(" + blobKey + ")");
			throw toMESException(ex); 
		}
	}
	
	public long getVersionCount(Filter filter) throws MESException
	{
		try
		{
			  return(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectCount(FilterSupport.getData(filter), null));
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getVersionCount(...)");
			throw toMESException(ex, filter); 
		}
	}

	/**
	 * Each summary row contributes its values array as one list element. A null server result
	 * yields an empty list.
	 */
	public List getVersionSummaries(Filter filter) throws MESException
	{
		List l;
		
		try
		{
			DRow[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectSummaries(
				FilterSupport.getData(filter), null);
				
			l = new ArrayList();

			if(data != null)
			{
				for(int i = 0; i < data.length; i++)
				{
					l.add(data[i].getValues());
				}
				return(l);
			}
			else
			{
				return l;
			}
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getVersionSummaries(...)");
			throw toMESException(ex, filter); 
		}
	}

	/**
	 * The row is marked as deleted and then saved. For a parent row, the dependent rows are
	 * detached while saveToDB runs, so the saved data does not carry them. They are reattached
	 * afterwards, so the in-memory object still holds them.
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{   
		((UTRowBase)obj).markAsDeleted();
		DATRow datRow = ManagerSupport.getData((UTRowBase)obj);
		DATRow[]dependentATRows = datRow.getDependentATRows();
		if( obj instanceof ParentUTRow) 
		{	
			datRow.setDependentATRows(null);	
		}
		saveToDB(obj, trxTime, comment, accessPrivilege);
		if(obj instanceof ParentUTRow)
		{	
			datRow.setDependentATRows(dependentATRows);	
		}
	}
	
	/**
	 * Every fetch made for the base class requests detail rows.
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		return(getATRow_(key, true)); 
	}
	
	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{
		return(getATRow_(name, true));
	}

	/**
	 * The filter is cast to UTRowFilter, so passing any other Filter type throws
	 * ClassCastException.
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		return(getATRows_((UTRowFilter)filter, true));
	}

	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		return(getATRows_(keys, true));
	}

	/**
	 * Saves a single object by wrapping it in a list with a null reason. The key is read after the
	 * save, so a row that received a key from the server returns that key.
	 */
	public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		List rows = new ArrayList();
		rows.add(obj);
		saveATRows(trxTime, rows, null, comment, accessPrivilege);
		return(((UTRowBase)rows.get(0)).getKey());
	}
	
	public void saveATRows(Calendar trxTime, List rows, String reason, String comment) throws MESException
	{
		saveATRows(trxTime, rows, reason, comment, null);
	}
	
	/**
	 * The definition of the first row decides whether the whole batch goes through saveATRows3 or
	 * saveATRows2. The keys come back in the first key-set item's long array, in the same order as
	 * the rows.
	 */
	public void saveATRows(Calendar trxTime, List rows, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DATRow[] datRows = new DATRow[rows != null ? rows.size() : 0];
			
			for(int i = 0; i < datRows.length; i++)
			{
				datRows[i] = ManagerSupport.getData((UTRowBase)rows.get(i)); 
			}
			DKeySet result = null;
			boolean supportStateProxy = false;

			if (rows != null && rows.size() > 0)
			{
				UTRowBase arow = (UTRowBase) rows.get(0);
				supportStateProxy = arow.getUTDefinition().isSupportStateProxy();
			}
			
			if (supportStateProxy)
			{
				result = getServer().getProxyFactory().getObjectStorageProxy().saveATRows3(datRows, reason, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege), (short)1 );
			}
			else
			{
				 result = getServer().getProxyFactory().getObjectStorageProxy().saveATRows2(datRows, reason, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege), (short)1); 
			}


			if(result != null && result.getItemKeys() != null && result.getItemKeys().length > 0)
			{
				long[] keys =  result.getItemKeys()[0].getLongArray();
				if(keys != null)
				{
					for(int i = 0; i < keys.length; i++)
					{
						// The cache entries are evicted before the row is rekeyed, so entries held
						// under the old key, such as one from getNextNewKey, do not linger.
						removeATRowsFromCache(datRows[i]);
						// A row whose modification flag is 3 keeps its old key and is not
						// re-cached. Every other row takes keys[i] and modification flag 1.
						if(datRows[i].getModificationFlag() != 3)
						{
							datRows[i].setKey(keys[i]); 
							datRows[i].setModificationFlag((short)1);
							
							if(result.getKeySetItemArrays() != null)
							{
								// Child keys are taken from the i-th key-set item array, which
								// pairs with the i-th saved row.
								DKeySetItemArray keySetItemArrays = result.getKeySetItemArrays()[i]; 
								if(keySetItemArrays != null && keySetItemArrays.getKeySetItems() != null && keySetItemArrays.getKeySetItems().length > 0)
								{ 
									DATRow[] dDATRow = null; 
									DKeySetItem[] keySetItem = keySetItemArrays.getKeySetItems();
									
									// object type 169 carries keys for the dependent rows, otherwise for the detail rows
									if(keySetItemArrays.getObjectType() == 169)
									{
										dDATRow = datRows[i].getDependentATRows();
										// Child keys are applied only when there are no more
										// children than returned items, and a null item gives key
										// 0. For example, two dependents with three items take
										// items 0 and 1, while three dependents with two items
										// stay unchanged.
										if(keySetItem != null && dDATRow.length <= keySetItem.length)
										{
											for(int l = 0; l < dDATRow.length; l++)
											{
												if(dDATRow[l].getModificationFlag() != 3)
												{
													dDATRow[l].setKey(keySetItem[l] != null ? keySetItem[l].getObjectKey() : 0); 
													dDATRow[l].setModificationFlag((short)1);
												}
											} 
										}
									}
									else
									{
										dDATRow = datRows[i].getDetailRows();
										if(keySetItem != null && dDATRow.length <= keySetItem.length)
										{
											for(int l = 0; l < dDATRow.length; l++)
											{
												if(dDATRow[l].getModificationFlag() != 3)
												{
													dDATRow[l].setKey(keySetItem[l] != null ? keySetItem[l].getObjectKey() : 0); 
													dDATRow[l].setModificationFlag((short)1);
												}
											}  
										}
									}
								}
							}
							// The updated data is set back on the caller's row object, which is
							// then re-cached under its new key.
							UTRowBase atRow = (UTRowBase)rows.get(i);
					        ManagerSupport.setData(atRow, datRows[i]);
					        addObjectToCache(atRow); 
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "saveATRows(...)");
			throw toMESException(ex); 
		}
	}

	/**
	 * A single saveATRows4 call returns fresh server rows in the same order as the input. No keys
	 * are copied by hand: each row's data is replaced wholesale by the returned row.
	 */
	public void saveATRowsWithRefresh(Calendar trxTime, List<UTRow> rows,
									String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		
		try
		{
			DATRow[] datRows = new DATRow[(rows != null) ? rows.size() : 0];
			DATRow[] atRowFromDB = null;
			boolean supportStateProxy = false; 
			
			if (rows != null && rows.size() > 0)
			{
				UTRowBase arow = rows.get(0);
				supportStateProxy = arow.getUTDefinition().isSupportStateProxy();
			} 
			
			for(int i = 0; i < datRows.length; i++)
			{
				datRows[i] = ManagerSupport.getData(rows.get(i));
			}
			
			atRowFromDB = getServer().getProxyFactory().getObjectStorageProxy().saveATRows4(datRows, reason, toTimestamp(trxTime), 
							comment, getCurrentTrxInfo(accessPrivilege), (short)1,supportStateProxy);
		
			// The loop runs over the returned rows, so datRows[i] and rows.get(i) are paired with
			// atRowFromDB[i] by position.
			if (atRowFromDB != null && atRowFromDB.length > 0)
			{
				for(int i = 0; i < atRowFromDB.length; i++)
				{
					
					removeATRowsFromCache(datRows[i]);
					if(datRows[i].getModificationFlag() != 3)
					{
						UTRowBase atRow = rows.get(i);
						DATRow ddRow = atRowFromDB[i];
						
						// update the fresh data on to the client Row that needs to be updated
						ManagerSupport.setData(atRow, ddRow);
						// update the fresh data to cache
						addObjectToCache(atRow); 
					}
				}
			}
		
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "saveATRowsWithRefresh(...)");
			throw toMESException(e);
		}
		
	}
		
	/**
	 * Evicts the row and then recurses into its detail and dependent rows through the manager of
	 * each child's own definition, so descendants at any depth leave their own caches. Failures
	 * from the definition lookup propagate to the caller.
	 */
	public void removeATRowsFromCache(DATRow obj) throws Exception
	{

		removeObjectFromCache(obj.getKey());  
		DATRow[] details = obj.getDetailRows();
		if(details != null)
		{
			ATDefinitionManager atDefinitionManager = getServer().getATDefinitionManager(); 
			for(int i = 0; i < details.length; i++)
			{
				UTDefinition atDefinition = (UTDefinition)atDefinitionManager.getObject(details[i].getAtDefinitionKey());
				 getServer().getATManager(atDefinition).removeATRowsFromCache(details[i]); 
			}
		} 
			
		DATRow[] dependents = obj.getDependentATRows();
		if(dependents != null)
		{
			ATDefinitionManager atDefinitionManager = getServer().getATDefinitionManager(); 
			for(int i = 0; i < dependents.length; i++)
			{
				UTDefinition atDefinition = (UTDefinition)atDefinitionManager.getObject(dependents[i].getAtDefinitionKey());
				getServer().getATManager(atDefinition).removeATRowsFromCache(dependents[i]); 
			}
		}
	}

	/**
	 * Only the entry for this key is removed, and child rows stay cached.
	 */
	public void removeATRowFromCache(long key)
	{
		removeObjectFromCache(key);  
	}

	
	/**
	 * Copies the new object's data into the old instance, so existing references to the old
	 * instance see the new data. Objects that are not UTRowBase are left unchanged.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj)
	{
		if(oldObj instanceof UTRowBase && newObj instanceof UTRowBase)
		{
			DATRow data = ManagerSupport.getData((UTRowBase)newObj);
			ManagerSupport.setData((UTRowBase)oldObj, data);
		}
	}
	
	//
	// These methods are provided as part of IAuditManager interface
	//
	public long getAuditRevisionCount(long rowKey) throws MESException
	{
		try
		{
			return(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisionCount(atDef.getKey(), rowKey, (short)1, null));
		}
		catch(Exception ex)
		{
			throw toMESException(ex); 
		}
	}
	
	public List getAuditRevisions(long rowKey, int numRows) throws MESException
	{
		// Detail rows are always requested by this overload.
		return getAuditRevisions(rowKey, numRows, true);
	}
	
	public List getAuditRevisions(long rowKey, int numRows, boolean getDetails) throws MESException
	 {
		try
		{
			DATRow[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATRowRevisions(atDef.getKey(), rowKey,  (short)1, numRows, getDetails, null);
			return(createObjects(data));
		}
		catch(Exception ex)
		{
		 	throw toMESException(ex); 
		}
	 }
	
	/**
	 * Cross-references are looked up by this definition's key and the row's key, and then
	 * converted into client XRefResults.
	 */
	public XRefResults xref(UTRowBase row) throws MESException
	{
		try
		{
			DXRefResults result = getServer().getProxyFactory().getObjectRetrievalProxy().getATRowCrossReferences(atDef.getKey(), row.getKey(), null);
			return(ManagerSupport.createXRefResults(result, getServer()));
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "xref(...)");
			throw toMESException(ex, row); 
		}
	}
}
