/*
 * Bridges storage units between the server's proxy services and the site cache's storage unit
 * cache. Reads by key, name, key list or filter wrap the returned data objects through
 * createObject, and saves and deletes go through the storage proxy. Sublots are moved in and out
 * of a unit through the carrier handling proxy: each of these calls writes the returned storage
 * unit data into the caller's object and then refreshes the affected sublots. Further reads return
 * the total sublot quantity and the units for a storage unit class key, reusing cached instances.
 * The value 208 ties the audit, cross-reference and filter checks together.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitFilter;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * StorageUnitManager
 *
 * Manages StorageUnitObjects
 *
 */
public class StorageUnitManager extends ObjectManager implements IAuditManager {

	public StorageUnitManager(ServerImpl server) {
		super(server, server.getSiteCache().getStorageUnitCache());
	}

	/**
	 * Null data from a lookup gives null; an argument that is not a DStorageUnit throws with its
	 * class name as the message.
	 */
	protected Keyed createObject(Object dataObject) {
		if (dataObject instanceof DStorageUnit) {
			return ManagerSupport.createStorageUnit((DStorageUnit) dataObject, getServer());
		} else if (dataObject != null) {
			throw new IllegalArgumentException(dataObject.getClass().getName());
		}

		return null;
	}
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		// The existing instance keeps its identity and takes the new object's data; if either
		// argument is not a StorageUnit, nothing changes.
		if ((oldObj instanceof StorageUnit) && (newObj instanceof StorageUnit)) {
			DStorageUnit data = ManagerSupport.getData((StorageUnit) newObj);
			ManagerSupport.setData((StorageUnit) oldObj, data);
		}
    }
	protected Keyed retrieveObjectFromDB(long key) throws MESException {

        try {
            DStorageUnit di = (DStorageUnit)getServer().getProxyFactory().getObjectRetrieval2Proxy().getStorageUnitByKey(key, null);
            return createObject(di);

        } catch (Exception ex) {
            // If the proxy returns null, the method returns null instead of throwing; only
            // exceptions are logged with the key and converted to MESException.
            EventLog.logException(ex, this,"retrieveObjectFromDB(" + key + ")");
        	throw toMESException(ex);
        }
	}
	protected Keyed retrieveObjectFromDB(String name) throws MESException {

        try {
            DStorageUnit di = (DStorageUnit)getServer().getProxyFactory().getObjectRetrieval2Proxy().getStorageUnitByName(name, null);
            return createObject(di);
        } catch (Exception ex) {
            EventLog.logException(ex, this,"retrieveObjectFromDB(" + name + ")");
        	throw toMESException(ex);
        }
	}
	protected Vector retrieveObjectsFromDB(List keys) throws MESException{

            // Null or empty keys return an empty Vector with no server call; otherwise the keys
            // feed a filter, and the filter overload fetches and wraps the results.
            if (keys != null && !keys.isEmpty()) {
                Filter filter = new StorageUnitFilter(getServer());
                filter.addSearchBy((short) 2, (short) 2, keys);
                return retrieveObjectsFromDB(filter);
            }
            else
                return new Vector();

	}
	protected long saveToDB(Keyed obj, Calendar trxTime, String trxComment,AccessPrivilege accessPrivilege) throws MESException {

       try {
            // get the data object from the Object
            DStorageUnit dStorageUnit = ManagerSupport.getData((StorageUnit) obj);

            // Update it in the DB.
            DStorageUnit savedSU = getServer().getProxyFactory().getObjectStorage2Proxy().saveStorageUnit(dStorageUnit,
		                                                   toTimestamp(trxTime),trxComment,getCurrentTrxInfo(accessPrivilege));

            // Update the data object in the Object with the result from the DB.
            ManagerSupport.setData((StorageUnit) obj, savedSU);

	        // Read after setData, so the key comes from the data the server returned.
	        return obj.getKey();
       }
       catch (Exception ex) {
            EventLog.logException(ex, this,"saveToDB(" + obj.getName() + ")");
        	throw toMESException(ex, obj);
		}
	}
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String trxComment,AccessPrivilege accessPrivilege) throws MESException {

      try {
           getServer().getProxyFactory().getObjectStorage2Proxy().removeStorageUnit(obj.getKey(),
                                                 toTimestamp(trxTime),trxComment,getCurrentTrxInfo(accessPrivilege));
      }
      catch (Exception ex) {
          EventLog.logException(ex, this,"deleteFromDB(" + obj.getKey() + ")");
  		throw toMESException(ex, obj);
	  }
	}
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {

		try{
	    
		if (filter != null) {
			// Only a filter of object type 208 is accepted, and a null filter skips the check. The
			// IllegalArgumentException thrown here is caught below, logged and converted.
			if (filter.getObjectType() != 208)
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
		}

		DStorageUnit[] data = (DStorageUnit[])getServer().getProxyFactory().getObjectRetrieval2Proxy().getStorageUnits(FilterSupport.getData(filter), null);


		return createObjects(data);
	    }
		catch (Exception ex) {
		 EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
		 throw toMESException(ex, filter);
		}  

	}
	/**
	 * Adds sublots to the storage unit
	 *
	 * @param storageUnit
	 * @param sublots
	 * @param comment
	 * @exception MESException
	 */
	public void addSublots(Time trxTime, User user, StorageUnit storageUnit, Sublot[] sublots, String comment,AccessPrivilege accessPrivilege) throws MESException {

	   try{

            // Validation runs before the proxy call, so an empty array, a null element or an
            // unsaved sublot fails without any call to the server.
            validateAddOrRemoveSublots(sublots);

			// Changes the status of the sublot in the DB
			DStorageUnit dStorageUnit = getServer().getProxyFactory().getCarrierHandlingProxy().addSublotsToStorageUnit(
				storageUnit.getKey(),
				Converter.getKeys(sublots),
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(storageUnit, dStorageUnit); // this is not fantastic. should just refresh the object

			// refresh the Sublots
			for(Sublot sublot: sublots){
				sublot.refresh();
			}
	   }
	    catch (Exception ex) {
     	 EventLog.logException(ex, this, "addSublot(" + storageUnit.getName() + ")");
     	 throw toMESException(ex, storageUnit);
        }
		
	}
	/**
	 * createStorageUnit
	 *
	 * @param name to give new storage unit
	 * @return new storage unit
	 */
	public StorageUnit createStorageUnit(String name) {
		StorageUnit result = ManagerSupport.createStorageUnit(null, getServer());
		result.setName(name);
		// The key is assigned before addObjectToCache so the cache can hold the object under it;
		// nothing is written to the server until saveToDB.
		ManagerSupport.getData(result).setKey(getNextNewKey());

		addObjectToCache(result);
		return result;
	}
	public Class getType() {
		return StorageUnit.class;
	}

	public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 208);
    }
	public List getAuditRevisions(long objectKey, int numRows) throws MESException
	{
        try {
            DStorageUnit[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getStorageUnitRevisions(objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            // Only the first active revision is replaced by the instance from getObject. The other
            // revisions stay as new objects built from the revision data.
            for (int i = 0; i < result.size(); i++) {
            	if (((Keyed) result.get(i)).isActive()) {
            		// overwrite the latest with the already created one from getByKey
            		result.set(i, getObject(objectKey));
            		break;
            	}
            }
            return result;
        }
        catch (Exception ex) {
        	throw toMESException(ex);
        }
	}

	/**
	 * getContainedTotalSublotQuantity
	 *
	 * @param storageUnit
	 * @return MeasuredValue
	 *
	 */
	public MeasuredValue getContainedTotalSublotQuantity(StorageUnit storageUnit) throws MESException{

       try{
			// A null unit returns null before any server call.
			if (storageUnit == null) {
				return null;
			}

			DMeasuredValue totalQuantity = (DMeasuredValue)getServer().getProxyFactory().getObjectRetrieval2Proxy().getStorageUnitTotalSublotQuantity(storageUnit.getKey(), null);
			return ManagerSupport.createMeasuredValue(totalQuantity, getServer());
       }
	    catch (Exception ex) {
	  	  EventLog.logException(ex, this,"getContainedTotalSublotQuantity(" + storageUnit.getKey() + ")");
	  	  throw toMESException(ex);
          }
	}

    public Vector<StorageUnit> getStorageUnitsByStorageUnitClassKey(long storageUnitClassKey)
            throws MESException {
        try {
            DStorageUnit[] data 
                    = getServer().getProxyFactory().getObjectRetrieval2Proxy()
                    .getStorageUnitsByStorageUnitClassKey(storageUnitClassKey, 
                    null);
            // Capacity matches the number of returned records, and a null result still yields an
            // empty Vector rather than null.
            Vector<StorageUnit> result = new Vector<StorageUnit>(
                    data == null ? 0 : data.length);
            if (data != null) {
                StorageUnit o;
                for (int i = 0; i < data.length; i++) {
                    o = null;
                    // With caching enabled, a unit already cached under the same key is reused, so
                    // callers share one instance per key; the cache is looked up by a Long built
                    // from the record's key.
                    if (isCacheEnabled()) {
                        o = (StorageUnit) cache.getFromCache(new Long(data[i]
                                .getKey()));
                    }
                    if (o == null) {
                        // Otherwise the record is wrapped and cached, and the value that
                        // addObjectToCache returns is what goes into the result.
                        o = (StorageUnit) addObjectToCache(createObject(data[i]));
                    }
                    result.add(o);
                }
                return result;
            } else {
                return result;
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                    "getStorageUnitsByStorageUnitClassKey(" 
                    + storageUnitClassKey + ")");
            throw toMESException(ex);
        }
    }
    
	/**
	 * Removes all the sublots currently in the storage unit
	 * @param storageUnit
	 * @param comment
	 * @exception MESException
	 */
	public void removeAll(Time trxTime, User user, StorageUnit storageUnit, String comment, AccessPrivilege accessPrivilege)throws MESException {

		try{
		// remember the loaded sublots so they can be refreshed afterwards
		Vector<Sublot> cachedSublots = storageUnit.getLoadedSublots();

		// Changes the status of the sublot in the DB
		DStorageUnit dStorageUnit = getServer().getProxyFactory().getCarrierHandlingProxy().removeAllFromStorageUnit(
			storageUnit.getKey(),
			toTimestamp(trxTime),
			comment,
			(short) 2,
			getCurrentTrxInfo(accessPrivilege));

		ManagerSupport.setData(storageUnit, dStorageUnit); // this is not fantastic. should just refresh the object

		// refresh the Sublots
		for (Sublot sublot: cachedSublots) {
			sublot.refresh();
		}
	   }
	    catch (Exception ex) {
     	 EventLog.logException(ex, this,"removeAll(" + storageUnit.getKey() + ")");
     	 throw toMESException(ex, storageUnit);
        }

    }
	/**
	 * Removes sublots from the storage unit
	 * @param storageUnit
	 * @param sublots
	 * @param comment
	 */
	public void removeSublots(Time trxTime, User user, StorageUnit storageUnit, Sublot[] sublots, String comment,AccessPrivilege accessPrivilege) throws MESException {
      try{ 
			// Same checks as addSublots: a null or empty array or a null element gives error 0127,
			// and an unsaved sublot gives 0415, all before the server is called.
			validateAddOrRemoveSublots(sublots);

			// Changes the status of the sublot in the DB
			DStorageUnit dStorageUnit = getServer().getProxyFactory().getCarrierHandlingProxy().removeSublotsFromStorageUnit(
				storageUnit.getKey(),
				Converter.getKeys(sublots),
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(storageUnit, dStorageUnit); // this is not fantastic. should just refresh the object

			// refresh the Sublots
			for(Sublot sublot: sublots){
				sublot.refresh();
			}
	   }
	    catch (Exception ex) {
          EventLog.logException(ex, this, "removeSublot(" + storageUnit.getName() + ")");
          throw toMESException(ex, storageUnit);
         }
	}
	public XRefResults xref(Keyed target) throws MESException {
		return getCrossReferences(target.getKey(), (short) 208);
	}
	/**
	 * The array as a whole must be non-null and non-empty, and then each element is checked in
	 * order, so the first bad element decides the error. For example, with [saved, new, null], the
	 * second element fails with 0415 and the null is never reached.
	 */
	private void validateAddOrRemoveSublots(Sublot[] sublots) throws MESException {
		// cannot add an empty array
		if ((sublots == null) || (sublots.length == 0)) {
			String[] args = {"Sublot"};
			throw ErrorHandling.createMESException("0127", args, getServer());
		}
		for (Sublot sublot: sublots) {
			// no nulls allowed
			if (sublot == null) {
				String[] args = {"Sublot"};
				throw ErrorHandling.createMESException("0127", args, getServer());
			}
			// new not allowed
			if (sublot.isNew()) {
				String[] args = {"Sublot(name=" + sublot.getName() + ")"};
				throw ErrorHandling.createMESException("0415", args, getServer());
			}
		}
   }
   protected StorageUnit refreshStorageUnit(DStorageUnit returnDStorageUnit) throws Exception {
		// Null input returns null without touching the cache.
		if(returnDStorageUnit == null) {
			return null;
		}
		// Passes the method name getKey and the returned key, converted to a string, to
		// DataObjectUtility.findObject over the cached objects.
		StorageUnit cachedStorageUnit = (StorageUnit)StorageUnit.class.cast(DataObjectUtility.findObject(getCachedObjects(), "getKey", "" + returnDStorageUnit.getKey()));
		if(cachedStorageUnit==null) {
			// not cached yet: create the object and add it to the cache
			cachedStorageUnit = (StorageUnit)StorageUnit.class.cast(createKeyedObject(returnDStorageUnit));
			addObjectToCache(cachedStorageUnit);
		}
		else {
			// update the cached object with the returned data
			ManagerSupport.setData(cachedStorageUnit, returnDStorageUnit);
		}
		// Marked unchanged in both branches, since its data now equals what the server returned.
		ManagerSupport.markUnchanged(cachedStorageUnit);
		return cachedStorageUnit;
	}
}
