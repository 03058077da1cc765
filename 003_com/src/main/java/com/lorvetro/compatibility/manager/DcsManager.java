package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataCollectionSetFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.compatibility.utility.FilterUtility;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DBlobData;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DDCSInstance;
import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.common.exceptions.MESClientException;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manages data collection set objects and data collection data.
 */
public class DcsManager extends ObjectManager implements IAuditManager, IAccessControlManager
{
	
	protected final static String STANDALONE_TYPE = "StandAlone";

/**
 * Constructs the dcs manager.
 * 
 * @param server The server.
 */
public DcsManager(ServerImpl server) {
	super(server, server.getSiteCache().getDCSDefinitionCache());
}

/**
 * Create new DataCollectionSet.
 */
public DataCollectionSet create(String name) {
	DataCollectionSet result = ManagerSupport.createDCS(null, getServer());
	result.setName(name);
	// Set key to new number
	ManagerSupport.getData(result).setKey(getNextNewKey());
	addObjectToCache(result);
	return result;
}

/**
 * Creates and returns a new Keyed object. The Keyed value is built from the
 * specified data.
 * @param data The object to build the Keyed value from.
 */
protected Keyed createObject(Object data) {
	if (data instanceof DDCSDefinition) {
		return ManagerSupport.createDCS((DDCSDefinition)data, getServer());
	} else if (data instanceof DDCSInstance) {
		return ManagerSupport.createDCInstance((DDCSInstance)data, getServer());
	} else if (data != null) {
		throw new IllegalArgumentException(data.getClass().getName());
	} else {
		return null;
	}
}

/**
 * Returns true if access control is enabled and the data is checked out by the logged in user.
 * @param data The data to check.
 */
private boolean isCheckedOut(IAccessControlled data) {
	// Compares the checkout user key to the logged-in user with ==, so both must be of a type
	// where this gives value equality; null data or disabled access control always yields false.
	return getServer().isAccessControlEnabled() && data != null && 
		(data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser);
}

/**
 * Swaps in the checkout revision of a definition when one exists; if the lookup returns null the
 * committed revision passed in is kept, so callers always get a non-null result for non-null
 * input.
 */
private DDCSDefinition _retrieveCheckoutObject(DDCSDefinition data) throws Exception {
	DDCSDefinition result = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutDCSDefinitionByKey(data.getKey(), null); 
	return result != null ? result : data;
}

/**
 * Set the data from the newObj into the oldObj.
 * @param oldObj  Was previously in the cache and will be updated.
 * @param newObj  The new (latest) values from the database.  Temporary objects.
 */
protected void updateObject(Keyed oldObj, Keyed newObj) {
	if (oldObj instanceof DataCollectionSet && newObj instanceof DataCollectionSet) {
		DDCSDefinition ddcsDefinition = ManagerSupport.getData((DataCollectionSet)newObj);
		ManagerSupport.setData((DataCollectionSet)oldObj, ddcsDefinition);
	}
}

/**
 * Retrieve a data collection set definition from the database by the key.
 * 
 * @param key The key of the data object to load.
 * @return The Keyed object.
 */
protected Keyed retrieveObjectFromDB(long key) throws MESException {
	try {
		DDCSDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSDefinitionByKey(key, null); 
		// If the object is checked out, there may also be a checkout revision that is the one to see.
		if (isCheckedOut(data)) {
			data = _retrieveCheckoutObject(data);
		}
		return createObject(data);
	} catch (Exception ex) {
		EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
		throw toMESException(ex);			
	}
}

/**
 * Retrieve a data collection set definition from the database by the name.
 * 
 * @param name The unique name of the DC set to load.
 * @return The Keyed object.
 */
protected Keyed retrieveObjectFromDB(String name) throws MESException
{
	try {
		DDCSDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSDefinitionByName(name, null); 
		// If the object is checked out, there may also be a checkout revision that is the one to see.
		if (isCheckedOut(data)) {
			data = _retrieveCheckoutObject(data);
		}
		return createObject(data);
	} catch (Exception ex) {
		EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
		throw toMESException(ex);			
	}
}

/**
 * Retrieves multiple DCSdefinitions from the db, given a list of keys.
 * @param keys A list of keys that identifies existing DC Set objects.
 */
protected Vector retrieveObjectsFromDB(List keys) throws MESException {
	if (keys != null && !keys.isEmpty()) {
		Filter filter = new DataCollectionSetFilter(getServer());
        // An empty key list must not reach the filter, since a filter with no search criteria
        // would match every definition.
        filter.addSearchBy((short) 2, (short) 2, keys);
		return retrieveObjectsFromDB(filter);
	} else {
		// Return an empty vector. Otherwise we get all objects!
		return new Vector();
	}
}

/**
 * Save in the database. If the object does not already exist, it is created;
 * otherwise it is updated. A definition without any non-deleted item is rejected.
 * 
 * @param obj The object to store in the database.
 * @param comment The comment to associate with the revision.
 * @return The key of the object (that was passed in, or one that was generated if it didn't exist already).
 */
protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
{
	try {
		DDCSDefinition data = ManagerSupport.getData((DataCollectionSet)obj);
		// If a new DC set has been created via the client API but no items have been added, we
		// should not be able to save it as it is considered invalid
		String dcsName = data.getName();
		boolean hasItem = false;
		// The save is refused unless at least one item is not flagged for deletion; a set whose
		// items are all flagged 3 counts as empty, the same as one with no items.
		DDCSDefinitionItem[] items = data.getDefinitionItems();
		if (items.length > 0) {
			for(int i = 0; i < items.length; i++) {
				// 3 marks an item flagged for deletion
				if (items[i].getModificationFlag() != 3) {
					hasItem = true;
					break;
				}
			}
		}
		
		if(!hasItem) {
			DError derror = new DError();
			derror.setFormattedMessage("At least one item must be specified in " + dcsName);
		    throw new MESClientException(derror);
		}
		
		// The validation above runs before this call, so an empty set never reaches storage and
		// its key stays the temporary one.
		long key = getServer().getProxyFactory().getObjectStorageProxy().saveDCSDefinition(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		// Backfill key if it was a new object
		if (data.getKey() != key) {
			data.setKey(key);
		}
		return key;
	} catch (Exception ex) {
		EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
		throw toMESException(ex, obj);
	}
}

/**
 * Delete from the database (the object is a temporary "just use me for the primary key"
 * object).
 * 
 * @param obj The object to delete.
 */
protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
{
	try {
		getServer().getProxyFactory().getObjectStorageProxy().removeDCSDefinition(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
	} catch (Exception ex) {
		EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
		throw toMESException(ex, obj);
	}
}

/**
 * Retrieves the data collection set definitions matching the filter.
 */
protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
{
	try {
		// A null filter passes this check and goes on to the historical-query validation and the
		// proxy as is; any other filter must be of object type 8, the type used for definitions in
		// this class.
		if (filter != null && filter.getObjectType() != 8) {
			throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
		}
		// Validate historical query
		FilterUtility.validateFilterForHistoricalQuery(filter, getServer().getDBInfo().getSiteNumber());
		DDCSDefinition[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSDefinitions(FilterSupport.getData(filter), null);
		
		// Each checked-out row is replaced in place by its checkout revision before wrapping, the
		// same as in the single-object lookups.
		for(int i = 0; i < data.length; i++) {
			if(isCheckedOut(data[i])) {
				data[i] = _retrieveCheckoutObject(data[i]);
			}
		}
		
		return createObjects(data);
	} catch (Exception ex) {
		EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
		throw toMESException(ex, filter);
	}
}

/*
 * @see com.lorvetro.compatibility.manager.ObjectManager#validateObjectNameLength(Keyed)
 */
protected void validateObjectNameLength(Keyed obj) throws MESException {
    String objName = getObjectName(obj);
    // Blank or whitespace-only names fail with 9104 before the length check; the length limit is
    // checked on the untrimmed name, so "  ABC  " counts 7 characters.
    if (objName == null || (objName != null && objName.trim().length() == 0)) {
        throw ErrorHandling.createMESException(obj, "9104", null);
    }
    // Names up to 26 characters are accepted; a 27-character name fails with 0432, given the name
    // and 26 as arguments.
    int maxSize = 26;
    if (objName != null && objName.length() > maxSize) {
        throw ErrorHandling.createMESException(obj, "0432", 
                                    new String[] { objName, "" + maxSize });
    }
}

/**
 * Create a data collection instance. must call saveDCInstance to persist it.
 */
public DCInstance createDCInstance(DDCSDefinition ddcsDefinition) {
	return ManagerSupport.createDCInstance(ddcsDefinition, getServer());
}

/**
 * Returns the data blob.
 */
public byte[] getDataBlob(long blobKey)
{
	byte[] bytes = null;
	try {
		DBlobData[] dBlobData = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstanceBlobs(new long[] {blobKey}, (short) 1, false, null);
		if(dBlobData != null && dBlobData.length > 0 && dBlobData[0] != null) {
			bytes = dBlobData[0].getBlobData();
		}
	} catch (Exception ex) {
		EventLog.logException(ex, this, "getDataBlob(" + blobKey + ")");
	}
	return bytes;
}

/**
 * Returns true if there is collected data for the specified data collection set.
 */
public boolean hasData(Keyed object) throws MESException
{
	try {
		return getServer().getProxyFactory().getObjectRetrievalProxy().hasDCSInstanceData(object.getName(), null);
	} catch (Exception ex) {
		throw toMESException(ex);
	}
}

/**
 * Returns the total number of dc instances that are valid for the filter
 * (ignoring requested startRow and numRows).
 * 
 * @param filter the filter that's used to load the data.
 */
public int getDCInstanceCount(Filter filter) throws MESException {
	try {
		// Validate historical query
		FilterUtility.validateFilterForHistoricalQuery(filter, getServer().getDBInfo().getSiteNumber());
		long count = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstanceCount(FilterSupport.getData(filter), null);
		// The long count is narrowed to int, so counts above Integer.MAX_VALUE do not survive the
		// cast.
		return (int)count;
	} catch (Exception ex) {
		EventLog.logException(ex, this, "getDCInstanceCount(...)");
		throw toMESException(ex, filter);
	}
}

/**
 * Get a single DC Instance.
 */
public DCInstance getDCInstance(String dcsName, long key) throws MESException {
	try {
		DCInstanceFilter filter = new DCInstanceFilter(dcsName, getServer());
		filter = filter.forDCInstanceKeyEqualTo(key);
		DDCSInstance[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstances(FilterSupport.getData(filter), null);
		// Returns null when no instance matches the key; only the first row is used.
		return data != null && data.length > 0 ? (DCInstance)createObject(data[0]) : null;
	} catch (Exception ex) {
		EventLog.logException(ex, this, "getDCInstance(" + dcsName + "," + key + ")");
		throw toMESException(ex);
	}
}

/**
 * Retrieves data collection instances.
 */
public Vector getDCInstances(Filter filter) throws MESException {
	try {
		// Instance filters must be of object type 9, separate from type 8 used for definitions.
		if (filter != null && filter.getObjectType() != 9) {
			throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
		}
		// Validate historical query
		FilterUtility.validateFilterForHistoricalQuery(filter, getServer().getDBInfo().getSiteNumber());
		DDCSInstance[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstances(FilterSupport.getData(filter), null);
		return createObjects(data);
	} catch (Exception ex) {
		EventLog.logException(ex, this, "getDCInstances(...)");
		throw toMESException(ex);
	}
}

/**
 * Identifies the type that supports the ITypeID. The given
 * type is used for equality comparisons
 */
public Class getType() {
	return DataCollectionSet.class;
}

/**
 * Saves the data collection instances in a single transaction.
 */
public void saveDCInstances(Time trxTime, User user, Vector dcInstances, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
	try {
		// Create array
		DDCSInstance[] ddcsInstances = new DDCSInstance[dcInstances != null ? dcInstances.size() : 0];

		// Validate all DataCollectionInstances belonging to DefinitionObjecs that are scoped to a ER/EP/Op
		// and that DCS has not been stored in DB throw an exception
		for(int i = 0; i < ddcsInstances.length; i++) {
			ddcsInstances[i] = ManagerSupport.getData((DCInstance)dcInstances.get(i));
			// Instances not of the StandAlone type point at an owning object; if that owner has a
			// name and a type but a key below 1, it has not been saved yet, and the whole batch is
			// refused before anything is stored.
			if(!(STANDALONE_TYPE.equals(ddcsInstances[i].getObjectType()))) {
				if((ddcsInstances[i].getObjectKey() < 1L) && ddcsInstances[i].getObjectName() != null && ddcsInstances[i].getObjectType() != null) {
					String msg = "The " + ddcsInstances[i].getObjectType() + " object named '" + ddcsInstances[i].getObjectName() + "' must be stored in the database before saving a DC instance for it.";
					throw new Exception(msg);
				}				
			}
		}

		long[] keys = getServer().getProxyFactory().getObjectStorageProxy().saveDCSInstances(ddcsInstances, reason, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		// Keys are written back only when storage returns exactly one key per instance, matched by
		// index; otherwise the client objects keep their old keys.
		if (keys != null && keys.length == ddcsInstances.length) {
			for (int i = 0; i < keys.length; i++) {
				// Instances flagged 3 are skipped, so only surviving instances get their new key
				// and have their flag set to 1.
				if (ddcsInstances[i].getModificationFlag() != 3) {
					// Fill in the key
					ddcsInstances[i].setKey(keys[i]);
					// Now its temporary
					ddcsInstances[i].setModificationFlag((short) 1);
					// Re-set the data
					ManagerSupport.setData((DCInstance)dcInstances.get(i), ddcsInstances[i]);						
				}
			}
		}
	} catch (Exception ex) {
		EventLog.logException(ex, this, "saveDCInstances(...)");
		throw toMESException(ex);
	}
}

	/**
	 * The number of revisions to the specified audit object.
	 */
	public long getAuditRevisionCount(long objectKey) throws MESException {
		return getObjectRevisionCount(objectKey, (short) 8);
	}
	
	/**
	 * The revisions of the specified audit object. The first element should be the active revision.
	 */
	public List getAuditRevisions(long objectKey, int numRows) throws MESException {
		try {
			DDCSDefinition[] data = 
				getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getDCSDefinitionRevisions(objectKey, (short) 1, numRows, null);
			List result = createObjects(data);
			// Only the first active revision is replaced by the object from getObject, so callers
			// get the same instance the cache holds.
			for (int i = 0; i < result.size(); i++) {
				// Replace the active revision with the actual object.
				if (((Keyed)result.get(i)).isActive()) {
					result.set(i, getObject(objectKey));
					break;
				}
			}
			return result;
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}
	
	/**
	 * Access control
	 */
	public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
		try {	
			// A null Calendar is passed, so the time comes from whatever toTimestamp produces for
			// null.
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelDCSDefinition(object.getKey(), toTimestamp((Calendar)null), value, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}
	
	/**
	 * Access control
	 */
	public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DDCSDefinition data = getServer().getProxyFactory().getAccessControlProxy().checkinDCSDefinition(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
			// With bRefresh false the client object keeps its old data even though the checkin
			// succeeded.
			if (bRefresh) {
				ManagerSupport.setData((DataCollectionSet)object, data);
			}
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}
	
	/**
	 * Access control
	 */
	public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DDCSDefinition data = getServer().getProxyFactory().getAccessControlProxy().checkoutDCSDefinition(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
			if (bRefresh) {
				ManagerSupport.setData((DataCollectionSet)object, data);
			}
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}	
	
	/**
	 * Access control
	 */
	public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DDCSDefinition data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutDCSDefinition(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
			// The client object is always refreshed here, unlike checkIn and checkOut, which
			// refresh only on request.
			ManagerSupport.setData((DataCollectionSet)object, data);
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}	

	/**
	 * Gets the xref results for the given object.
	 */
	public XRefResults xref(Keyed target) throws MESException {
		return getCrossReferences(target.getKey(), (short) 8);
	}

	public byte[] getHdbDataBlob(long blobKey, String siteId) {
		byte[] bytes = null;
		
		try {
			// Blob kind 3 is used here, while getDataBlob uses 1; siteId is used only in the log
			// message.
			DBlobData [] dBlobData = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstanceBlobs(new long [] {blobKey}, (short) 3, false, null);
			if(dBlobData[0] != null) {
				bytes = dBlobData[0].getBlobData();
			}
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getHdbDataBlob(" + blobKey + "," + siteId + ")");
		}
		return bytes;
	}

	public Vector getDCInstanceObjectRevisions(DCInstanceFilter filter) throws MESException {
		try {
			// Validate historical query
			FilterUtility.validateFilterForHistoricalQuery(filter, getServer().getDBInfo().getSiteNumber());
			DDCSInstance[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getDCSInstanceRevisions(FilterSupport.getData(filter), null);
			// Rows are wrapped one by one through createDCInstance rather than createObjects; a
			// null result gives an empty vector.
			Vector l = new Vector();
			if(data != null) {
				for(int i = 0; i < data.length; i++) {
					l.add(ManagerSupport.createDCInstance(data[i], getServer()));
				}
			}
			return l;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getDCInstanceObjectRevisions(...)");
			throw toMESException(ex, filter);
		}
	}
}
