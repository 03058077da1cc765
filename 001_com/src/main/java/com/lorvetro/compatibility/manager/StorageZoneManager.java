/*
 * Maps storage zone records between the server's storage-zone cache and the remote retrieval,
 * storage and revision proxies, as the storage-zone subclass of ObjectManager. The protected hooks
 * wrap DStorageZone data in StorageZone objects through ManagerSupport, load them by key, name,
 * key list or filter, and save or remove them with a transaction time, a comment and transaction
 * info taken from the access privilege. Load, save and delete failures are logged to EventLog and
 * rethrown as MESException. Public methods put new zones in the cache under a key from
 * getNextNewKey and answer audit revision and cross-reference queries under object type 211.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.StorageZoneFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class StorageZoneManager extends ObjectManager implements IAuditManager {

	public StorageZoneManager(ServerImpl server) {
		super(server, server.getSiteCache().getStorageZoneCache());
	}   
   
   /**
    * Only DStorageZone data builds an object, and a null record yields null, so a lookup that
    * returns no data gives null; any other type throws IllegalArgumentException naming its class.
    */
   protected Keyed createObject(Object data) {
      if (data instanceof DStorageZone) {
         return ManagerSupport.createStorageZone((DStorageZone) data, getServer());        
      } else {
         if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
         } else {
            return null;
         }
      }
   }

   /**
    * Copies the new object's data into the existing instance instead of replacing it, so
    * references to oldObj see the update; pairs that are not both StorageZone are left unchanged.
    */
   protected void updateObject(Keyed oldObj, Keyed newObj) {
      if (oldObj instanceof StorageZone && newObj instanceof StorageZone) {
         DStorageZone data = ManagerSupport.getData((StorageZone) newObj);
         ManagerSupport.setData((StorageZone) oldObj, data);
      }
   }
   
   protected Keyed retrieveObjectFromDB(long key) throws MESException {
   	try {
		   DStorageZone data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getStorageZoneByKey(key, null);
		   return createObject(data);
   	}
   	catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
   	}
   }

   protected Keyed retrieveObjectFromDB(String name) throws MESException {
   	try {
   		DStorageZone data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getStorageZoneByName(name, null);
   		return createObject(data);
   	}
   	catch(Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
   	}
   }
   
   protected Vector retrieveObjectsFromDB(List keys) throws MESException {
      // A null or empty key list returns an empty Vector without calling the proxy; otherwise the
      // keys become a search clause on a StorageZoneFilter and go through the filter overload.
      if (keys == null || keys.isEmpty()) {
         return new Vector();
      } else {
         Filter filter = new StorageZoneFilter(getServer());
         filter.addSearchBy((short) 2,
            (short) 2, keys);
         return retrieveObjectsFromDB(filter);
      }
   }


   protected long saveToDB(Keyed obj, Calendar trxTime, String comment, 
      AccessPrivilege accessPrivilege) throws MESException {
   	try {
	      DStorageZone dStorageZone = ManagerSupport.getData((StorageZone) obj);
	      DStorageZone savedSZ = getServer().getProxyFactory().getObjectStorage2Proxy().saveStorageZone(dStorageZone, toTimestamp(trxTime),
           comment, getCurrentTrxInfo(accessPrivilege));
	      // The saved record is written back before getKey is read, so the key returned is taken
	      // from what the store sent back rather than from the data sent.
	      ManagerSupport.setData((StorageZone) obj, savedSZ);
	      return obj.getKey();        
   	}
   	catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
   	}
   }
   
   protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
      AccessPrivilege accessPrivilege) throws MESException {
   	try {
   		getServer().getProxyFactory().getObjectStorage2Proxy().removeStorageZone(obj.getKey(), toTimestamp(trxTime),
           comment, getCurrentTrxInfo(accessPrivilege));  	
   	}
   	catch(Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
   	}
   }
   
   protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
   	try {
   		// A null filter is passed on to FilterSupport.getData, and any filter whose object type is
   		// not 211 is rejected; that IllegalArgumentException is caught below, logged and converted
   		// like a proxy failure.
   		if (filter == null || filter.getObjectType() == 211) {
		      DStorageZone[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getStorageZones(FilterSupport.getData(filter), null);
		      return createObjects(data);
   		}
		   else {
		      throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
		   }   
   	}
   	catch(Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
   	}
   }   

   public StorageZone createStorageZone(String name) {
      // The zone is built from null data, then named and keyed before caching; nothing is written
      // to the database here.
      StorageZone result = ManagerSupport.createStorageZone(null, getServer());
      result.setName(name);
      ManagerSupport.getData(result).setKey(getNextNewKey());
      addObjectToCache(result);
      return result;
   }

   public Class getType() {
      return StorageZone.class;
   }

	public long getAuditRevisionCount(long objectKey) throws MESException {
		return getObjectRevisionCount(objectKey, (short) 211);
	}
	
	public List getAuditRevisions(long objectKey, int numRows) throws MESException {
		try {
			DStorageZone[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getStorageZoneRevisions(objectKey, (short) 1, numRows, null);
			List result = createObjects(data);
			
			//if one of them is an active revision, retrieve it from the active object store
			for(int i=0; i<result.size(); i++) {
				if (((Keyed)result.get(i)).isActive()) {
					result.set(i, getObject(objectKey));
					break;
				}
			}
			
			return result;
		}
		catch(Exception ex) {
			// Unlike the other proxy calls in this class, failures here are converted without
			// being logged.
			throw toMESException(ex);
		}
	}	
	
	public XRefResults xref(Keyed target) throws MESException {
		// Uses the same object type code 211 as the filter check and the audit revision count.
		return getCrossReferences(target.getKey(), (short) 211);
	}
}
