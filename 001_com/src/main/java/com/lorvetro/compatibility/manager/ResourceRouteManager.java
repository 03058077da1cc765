/*
 * Moves resource routes between the client cache and the server proxies, in the same way as the
 * resource condition manager. Reads by key, by name or by filter substitute the logged-in user's
 * checked-out copy when access control is enabled, then wrap the data through createObject. Saving
 * differs: the storage proxy returns a key set. Its keys are written back into the route and, by
 * index, into its arcs and steps, so the cached object holds the server's keys after the save.
 * Database operations log and convert failures; the audit and access control methods only convert
 * them.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DResourceArc;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DResourceStep;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ResourceRouteManager extends ObjectManager implements IAuditManager, IAccessControlManager
{
  public ResourceRouteManager(ServerImpl server)
  {
    super(server, server.getSiteCache().getResourceRouteCache());
  }

    /**
     * A DResourceRoute becomes a client route object and null becomes null. Any other type throws,
     * with its class name as the message.
     */
    protected Keyed createObject(Object data) {
        com.lorvetro.shopflow.common.dataobjects.DResourceRoute dataElement = null;
        if (data instanceof com.lorvetro.shopflow.common.dataobjects.DResourceRoute) {
            dataElement = (com.lorvetro.shopflow.common.dataobjects.DResourceRoute) data;
            return ManagerSupport.createResourceRoute(dataElement, getServer());
        } else {
            if (data != null)
                throw new IllegalArgumentException(data.getClass().getName());
            return null;
        }
    }
  
  /**
   * Starts from null data, names the route and gives it a key from getNextNewKey, then caches it.
   * The route can be found before it is saved; saveToDB replaces the key when the server assigns
   * one.
   */
  public ResourceRoute createResourceRoute(String name)
  {
    ResourceRoute result = ManagerSupport.createResourceRoute(null, getServer());
    
    result.setName(name);
    
    // create new key & add it to cache
    ManagerSupport.getData(result).setKey(getNextNewKey());
    addObjectToCache(result);
    
    return result;
  }
   
  /**
   * True only when access control is enabled, the data is non-null and the checkout user matches
   * the logged-in user.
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
   * Falls back to the given data when no checked-out copy is returned for the key.
   */
  private DResourceRoute _retrieveCheckoutObject(DResourceRoute data) throws Exception
  {
     DResourceRoute result = getServer().getProxyFactory().getObjectRetrievalProxy().
                                 getCheckoutResourceRouteByKey(data.getKey(), null);    
     return result != null ? result : data; 
  }

	/**
	 * Copies the new object's data into the old instance so existing references see it. If either
	 * argument is not a ResourceRoute, nothing happens.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj){
		if (oldObj instanceof ResourceRoute && newObj instanceof ResourceRoute) {
			DResourceRoute data = ManagerSupport.getData((ResourceRoute) newObj);
			ManagerSupport.setData((ResourceRoute) oldObj, data);
		}
	}

	/**
	 * A missing key yields null data, which createObject turns into a null result.
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException{
		try {
      DResourceRoute data =
                getServer().getProxyFactory().getObjectRetrievalProxy().
                        getResourceRouteByKey(key, null);
      if (isCheckedOut(data))
      {
				data = _retrieveCheckoutObject(data);
      }
			return createObject(data);
		} catch(Exception ex){
            EventLog.logException(ex, this,"retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Same flow as the key lookup, found by name.
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException{
		try {
      DResourceRoute data =
                getServer().getProxyFactory().getObjectRetrievalProxy().
                        getResourceRouteByName(name, null);
      if (isCheckedOut(data))
      {
				data = _retrieveCheckoutObject(data);
      }
			return createObject(data);
		} catch(Exception ex){
      EventLog.logException(ex, this,"retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}
	/**
	 * A null or empty key list returns an empty Vector without any server call. Otherwise it
	 * builds a ResourceRouteFilter with search codes 2 and 2 and delegates to the filter overload.
	 */
	protected java.util.Vector retrieveObjectsFromDB(java.util.List keys) throws com.lorvetro.compatibility.client.MESException {
		if ( keys == null || keys.isEmpty())
			return new java.util.Vector();
		com.lorvetro.compatibility.client.Filter filter = new com.lorvetro.compatibility.client.ResourceRouteFilter(getServer());
		filter.addSearchBy((short) 2,
					(short) 2, keys);
		return retrieveObjectsFromDB(filter);
	}

	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DResourceRoute dResourceRoute = ManagerSupport.getData((ResourceRoute) obj);
			// The storage proxy returns the route key plus item keys for the arcs and steps saved
			// with the route.
			DKeySet keySet = getServer().getProxyFactory().getObjectStorageProxy().
                                                            saveResourceRoute(dResourceRoute,
                                                                         toTimestamp(trxTime),
                                                                         comment,
                                                                         getCurrentTrxInfo(accessPrivilege));
			// Keys are written back only when a key set came back with a positive object key.
			// Otherwise the data is left as it is and its current key is returned.
			if (keySet != null && keySet.getObjectKey() > 0) {
				dResourceRoute.setKey(keySet.getObjectKey());
             
				DResourceArc[] arcs = dResourceRoute.getResourceArcs();
				DResourceStep[] steps = dResourceRoute.getResourceSteps();
				
				// item keys: index 0 holds the arc keys, index 1 the step keys
				long[] arcKeys = keySet.getItemKeys()[0] == null ? null :
                                                                 keySet.getItemKeys()[0].getLongArray();
				long[] stepKeys = keySet.getItemKeys()[1] == null ? null :
                                                                  keySet.getItemKeys()[1].getLongArray();
                                                                  
				// Keys are matched to arcs by array index. For example, item keys {11, 12} give
				// the first arc key 11 and the second key 12. The arcs array must be at least as
				// long as the key array.
				for (int i=0; arcKeys != null && i < arcKeys.length; i++)
				{
					arcs[i].setKey(arcKeys[i]);
				}
                
				// Each step key is set as both the step's key and its resource step key. For
				// example, step keys {21} set both on the first step.
				for (int i=0; stepKeys != null && i < stepKeys.length; i++)
				{
					steps[i].setKey(stepKeys[i]);
					steps[i].setResourceStepKey(stepKeys[i]);
				}
			}
			// Returns the key held in the data: the server's key when one was applied, or the
			// earlier key.
			return dResourceRoute.getKey();
		} catch(Exception ex){
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
                                    com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege) throws MESException {
		try {
			// Only the key is sent; the local route, arcs and steps are untouched.
			long key = obj.getKey();
			getServer().getProxyFactory().getObjectStorageProxy().
                                          removeResourceRoute(key, 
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
            // A filter must report object type 28; a null filter skips the check. Type 28 is also
            // used for revision counts and cross references here.
            if (filter != null && filter.getObjectType() != 28)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

			DResourceRoute data[] =
                    getServer().getProxyFactory().getObjectRetrievalProxy().
            getResourceRoutes(FilterSupport.getData(filter), null);
			// Each slot is replaced in place, so the result keeps the server's order.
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
    return ResourceRoute.class;
  }

  public long getAuditRevisionCount (long objectKey) throws MESException
  {
    // Uses type code 28, the same code the filter check requires.
    return getObjectRevisionCount(objectKey, (short) 28); 
  }

   public List getAuditRevisions(long objectKey, int numRows) throws MESException
   {
     try
     {
      List result;
      // Up to numRows revisions are fetched; the second argument is fixed at 1.
      DResourceRoute[] data = 
       getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getResourceRouteRevisions(objectKey, 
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
 public void changeAccessLevel(Keyed object, short value,AccessPrivilege accessPrivilege) throws com.lorvetro.compatibility.client.MESException
 {
     try
     {
         // Sends the key, a timestamp from a null Calendar, the level and transaction info. The
         // local object is not changed.
         getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelResourceRoute(
                                 object.getKey(),toTimestamp((Calendar) null),  value,getCurrentTrxInfo(accessPrivilege));

     } catch (Exception ex){
         throw toMESException(ex);
     }   
 
   }

   public void checkIn(Keyed object, boolean bRefresh,AccessPrivilege accessPrivilege) throws com.lorvetro.compatibility.client.MESException
   {
        try
        {
            // The returned data replaces the local route only when bRefresh is true.
            DResourceRoute data = getServer().getProxyFactory().getAccessControlProxy().checkinResourceRoute(object.getKey(),
                      toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));      
            if (bRefresh)
            {
                ManagerSupport.setData((ResourceRoute) object, data);
            }
        } catch (Exception ex){
            throw toMESException(ex);
        }
    
   }

    public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws com.lorvetro.compatibility.client.MESException
    {
        try
        {
            // As with checkIn, the local route is refreshed only when bRefresh is set.
            DResourceRoute data = getServer().getProxyFactory().getAccessControlProxy().checkoutResourceRoute(object.getKey(),
                    toTimestamp((Calendar) null),    getCurrentTrxInfo(accessPrivilege) );
      
        if (bRefresh)
        {
            ManagerSupport.setData((ResourceRoute) object, data);
        }

        } catch (Exception ex){
            throw toMESException(ex);
        }

    }

    public void undoCheckOut(Keyed object,AccessPrivilege accessPrivilege) throws com.lorvetro.compatibility.client.MESException
    {
        try
        {
            DResourceRoute data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutResourceRoute(object.getKey(),
                    toTimestamp((Calendar) null),  getCurrentTrxInfo(accessPrivilege));
            // Always refreshes, so the local route drops its checkout edits and takes the server's
            // data.
            ManagerSupport.setData((ResourceRoute) object, data);
        } catch (Exception ex){
            throw toMESException(ex);
        }
     }


   public XRefResults xref(Keyed target) throws MESException
    {
            // Cross references are looked up under type code 28.
            return getCrossReferences(target.getKey(), (short) 28);
    }
}
