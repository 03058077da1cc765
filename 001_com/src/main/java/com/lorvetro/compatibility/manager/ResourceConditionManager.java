/*
 * Moves resource conditions between the client cache and the server proxies. Reads, writes and
 * deletes go through the retrieval and storage proxies, and revisions through the revision proxy.
 * Check-in, check-out and access level changes go through the access control proxy. Each read by
 * key, by name or by filter first swaps in the logged-in user's checked-out copy when access
 * control is enabled, then wraps the data through createObject. Database operations log their
 * failure and rethrow it as an MESException; the audit and access control methods only convert it.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ResourceConditionManager extends ObjectManager implements IAuditManager, IAccessControlManager
{
  public ResourceConditionManager(ServerImpl server)
  {
    super(server, server.getSiteCache().getResourceConditionCache());
  }

    /**
     * Wraps a DResourceCondition in its client object. A null input returns null, so a lookup that
     * found nothing yields null. Any other type throws, with the offending class name as the
     * message.
     */
    protected Keyed createObject(Object data) {
        com.lorvetro.shopflow.common.dataobjects.DResourceCondition dataElement = null;
        if (data instanceof com.lorvetro.shopflow.common.dataobjects.DResourceCondition) {
            dataElement = (com.lorvetro.shopflow.common.dataobjects.DResourceCondition) data;
            return ManagerSupport.createResourceCondition(dataElement, getServer());
        } else {
            if (data != null)
                throw new IllegalArgumentException(data.getClass().getName());
            return null;
        }
    }
  
  /**
   * Passes null data to the factory, then sets the name and gives the data a key from
   * getNextNewKey. The object is cached right away, so it can be found before it is ever saved.
   * saveToDB later overwrites that key if the server returns a different one.
   */
  public ResourceCondition createResourceCondition(String name)
  {
    ResourceCondition result = ManagerSupport.createResourceCondition(null, getServer());
    
    result.setName(name);
    
    // create new key & add it to cache
    ManagerSupport.getData(result).setKey(getNextNewKey());
    addObjectToCache(result);
    
    return result;
  }
   
  /**
   * True only when access control is enabled, the data is non-null and its checkout user key
   * equals the logged-in user. In every other case the stored record is used as is.
   */
  private boolean isCheckedOut(IAccessControlled data)
  {
    if (getServer().isAccessControlEnabled() && data != null)
    {
      if (data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser)
      {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Looks up the checked-out copy under the same key. If the proxy returns null, the original data
   * is kept, so the caller never loses a record it already found.
   */
  private DResourceCondition _retrieveCheckoutObject(DResourceCondition data) throws Exception
  {
     DResourceCondition result = getServer().getProxyFactory().getObjectRetrievalProxy().
                                 getCheckoutResourceConditionByKey(data.getKey(), null);    
     return result != null ? result : data; 
  }

	/**
	 * Copies the new object's data into the old instance, so code holding the old reference sees
	 * the refreshed state. If either argument is not a ResourceCondition, nothing changes.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj){
		if (oldObj instanceof ResourceCondition && newObj instanceof ResourceCondition) {
			DResourceCondition data = ManagerSupport.getData((ResourceCondition) newObj);
			ManagerSupport.setData((ResourceCondition) oldObj, data);
		}
	}

	/**
	 * A missing record comes back as null data. isCheckedOut is then false and createObject
	 * returns null, so the method returns null instead of throwing.
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException{
		try {
      DResourceCondition data =
                getServer().getProxyFactory().getObjectRetrievalProxy().
                        getResourceConditionByKey(key, null);
      if (isCheckedOut(data))
      {
				data = _retrieveCheckoutObject(data);
      }
			Keyed obj = createObject(data);
			return obj;
		} catch(Exception ex){
            // The key is logged with the exception before it is converted, so the failing lookup
            // can be traced.
            EventLog.logException(ex, this,"retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Same flow as the key lookup, but the record is found by name. A missing name gives null.
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException{
		try {
      DResourceCondition data =
                getServer().getProxyFactory().getObjectRetrievalProxy().
                        getResourceConditionByName(name, null);
      if (isCheckedOut(data))
      {
				data = _retrieveCheckoutObject(data);
      }
			Keyed obj = createObject(data);
			return obj;
		} catch(Exception ex){
            EventLog.logException(ex, this,"retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}
	/**
	 * A null or empty key list returns an empty Vector without calling the server. Otherwise the
	 * keys go into a ResourceConditionFilter as a search criterion with codes 2 and 2, and the
	 * filter overload does the rest.
	 */
	protected java.util.Vector retrieveObjectsFromDB(java.util.List keys) throws com.lorvetro.compatibility.client.MESException {
		if ( keys == null || keys.isEmpty())
			return new java.util.Vector();
		com.lorvetro.compatibility.client.Filter filter = new com.lorvetro.compatibility.client.ResourceConditionFilter(getServer());
		filter.addSearchBy((short) 2,
					(short) 2, keys);
		return retrieveObjectsFromDB(filter);
	}

	/**
	 * The object must be a ResourceCondition, or the cast fails and is converted like any other
	 * error. Its data is saved with the transaction time, comment and current transaction info.
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege) throws MESException {
		try {
			DResourceCondition dResourceCondition = ManagerSupport.getData((ResourceCondition) obj);
			long key = getServer().getProxyFactory().getObjectStorageProxy().
                                                     saveResourceCondition(dResourceCondition,
                                                                         toTimestamp(trxTime),
                                                                         comment,
                                                                         getCurrentTrxInfo(accessPrivilege));
			// The server's key is written back. For example, an object cached with a key from
			// getNextNewKey gets the key the server assigned, and that key is returned.
			if (dResourceCondition.getKey() != key) {
				dResourceCondition.setKey(key);
			}
			return key;
		} catch(Exception ex){
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, 
                                 com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege) throws MESException {
		try {
			// Only the key is sent; the local object and its data are left as they are.
			long key = obj.getKey();
			getServer().getProxyFactory().getObjectStorageProxy().
                                          removeResourceCondition(key, 
                                                                  toTimestamp(trxTime),
                                                                  comment,
                                                                  getCurrentTrxInfo(accessPrivilege));
		} catch(Exception ex){
            EventLog.logException(ex, this,"deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException{
		try {
            // A filter must report object type 26, the same code used for revision counts and
            // cross references. A null filter skips this check and is handed to
            // FilterSupport.getData as is.
            if (filter != null && filter.getObjectType() != 26)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

			DResourceCondition data[] =
                    getServer().getProxyFactory().getObjectRetrievalProxy().
            getResourceConditions(FilterSupport.getData(filter), null);
			// Each array slot is replaced in place, so checked-out copies keep their position in
			// the result order.
			for (int i = 0; i < data.length; i++) {
				if (isCheckedOut(data[i]))
				{
					data[i] = _retrieveCheckoutObject(data[i]);
				}
			}	
			return createObjects(data);
		} catch(Exception ex){
			EventLog.logException(ex, this,"retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}		
	}
    	
  /**
   * IAuditManager methods
   **/
  public Class getType()
  {
    // Tells audit callers which client class this manager serves.
    return ResourceCondition.class;
  }

  public long getAuditRevisionCount (long objectKey) throws MESException
  {
    // Type code 26 matches the one required of filters in retrieveObjectsFromDB.
    return getObjectRevisionCount(objectKey, (short) 26); 
  }

   public List getAuditRevisions(long objectKey, int numRows) throws MESException
   {
     try
     {
      List result;
      // Up to numRows revisions of the key are fetched; the second argument is fixed at 1.
      DResourceCondition[] data = 
       getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getResourceConditionRevisions(objectKey, 
                 (short) 1, numRows, null); 
      
       result = createObjects(data);
       
      boolean bEnd = false;
      // determine if the active object should be in the list
      for (int i = 0; i <  result.size() && !bEnd; i++)
      {
        if (((Keyed)result.get(i)).isActive()) // replace with active obj
        {
          result.set(i, getObject(objectKey));
          bEnd = true;
        }
      }
      return result;
     }
     catch (Exception e)
     {
       throw toMESException(e);
     }
   }

 /**
  * IAccessControlManager methods.
  **/
 public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws com.lorvetro.compatibility.client.MESException
 {
     try
     {
         // Sends the key, a timestamp from a null Calendar, the new level and transaction info. No
         // local object is updated.
         getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelResourceCondition(
                                 object.getKey(), toTimestamp((Calendar) null),  value,getCurrentTrxInfo(accessPrivilege));

     } catch (Exception ex){
         throw toMESException(ex);
     }   
 
   }

   public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws com.lorvetro.compatibility.client.MESException
   {
        try
        {
            // The server returns the checked-in data. The local object takes it only when bRefresh
            // is set; otherwise it keeps its earlier state.
            DResourceCondition data = getServer().getProxyFactory().getAccessControlProxy().checkinResourceCondition(object.getKey(),
                      toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));      
            if (bRefresh)
            {
                ManagerSupport.setData((ResourceCondition) object, data);
            }
        } catch (Exception ex){
            throw toMESException(ex);
        }
    
   }

    public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws com.lorvetro.compatibility.client.MESException
    {
        try
        {
            // Like checkIn: the checked-out data replaces the local state only when bRefresh is
            // true.
            DResourceCondition data = getServer().getProxyFactory().getAccessControlProxy().checkoutResourceCondition(object.getKey(),
                    toTimestamp((Calendar) null),    getCurrentTrxInfo(accessPrivilege) );
      
        if (bRefresh)
        {
            ManagerSupport.setData((ResourceCondition) object, data);
        }

        } catch (Exception ex){
            throw toMESException(ex);
        }

    }

    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws com.lorvetro.compatibility.client.MESException
    {
        try
        {
            DResourceCondition data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutResourceCondition(object.getKey(),
                    toTimestamp((Calendar) null),  getCurrentTrxInfo(accessPrivilege));
            // Unlike checkIn and checkOut, this always refreshes the local object, so it drops any
            // edits made during the checkout.
            ManagerSupport.setData((ResourceCondition) object, data);
        } catch (Exception ex){
            throw toMESException(ex);
        }
     }


   public XRefResults xref(Keyed target) throws MESException
    {
            // Cross references are looked up under type code 26, the same code used elsewhere in
            // this manager.
            return getCrossReferences(target.getKey(), (short) 26);
    }
    
		
}
