/*
 * Maps client Operation objects to route operation data through retrieval, storage,
 * revision-history and access-control proxies, and uses the site's operation cache. Lookup by key,
 * by name and by filter each swap in the checkout copy when access control is enabled and the
 * logged-in user holds the checkout. A key list is turned into a filter and takes the filter path.
 * Audit revisions, check-in and check-out, access-level changes and cross references each forward
 * the object's key to a proxy and convert failures to MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.OperationFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * This class provides access to persistent data, and is in charge of ensuring
 * that there is a unique ClientProxy object for every Operation that can
 * be retrieved from it.
 */
public class OperationManager
  extends ObjectManager
  implements IAuditManager, IAccessControlManager
{
  //###########################################################################
  //# Initialization
  //###########################################################################
  /**
   * Constructor
   */
  public OperationManager(ServerImpl server)
  {
    // Supplies the site's operation cache to the base manager. The client objects this manager
    // creates are held in that cache.
    super(
      server,
      server.getSiteCache().getOperationCache());
  }

  //###########################################################################
  //# Abstract methods needed by ObjectManager
  //###########################################################################
  /**
   * Wraps the given data object in its client object.
   */
  protected Keyed createObject(Object data)
  {
    if (data instanceof DRouteOperation)
    {
      return ManagerSupport.createOperation((DRouteOperation)data, this.getServer());
    }
    else if (data != null)
    {
      throw new IllegalArgumentException(data.getClass().getName());
    }

    return null;
  }

  /**
   * Creates an operation with no stored data, sets its name and a key from getNextNewKey, and adds
   * it to the cache before it has been saved.
   */
  public Operation createOperation(String name)
  {
    Operation result = ManagerSupport.createOperation((DRouteOperation)null, this.getServer());

    result.setName(name);
    ManagerSupport.getData(result).setKey(getNextNewKey());

    addObjectToCache(result);

    return result;
  }

  /**
   * Returns true only when access control is enabled, the data is non-null and its checkout user
   * key matches the logged-in user. The null test comes before getAccessControlInfo, so null data
   * returns false without dereferencing.
   */
  private boolean isCheckedOut(IAccessControlled data)
  {
    return
      getServer().isAccessControlEnabled()
      && data != null
      && data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
  }

  /**
   * Falls back to the data passed in when the server returns no checkout copy for that key.
   */
  private DRouteOperation _retrieveCheckoutObject(DRouteOperation data) throws Exception
  {
    DRouteOperation result =
        getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutRouteOperationByKey(data.getKey(), null);
    return result != null ? result : data;
  }

  /**
   * Something has been modified.  Copy the data across, to preserve object identity.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj)
  {
    // Both objects must be Operations. Any other combination is silently ignored, unlike the
    // either-side test in ObjectStateHistoryManager.
    if ((oldObj instanceof Operation) && (newObj instanceof Operation))
    {
      DRouteOperation data = ManagerSupport.getData((Operation)newObj);
      ManagerSupport.setData((Operation)oldObj, data);
    }
  }

  /**
   * Attempts to retrieve the specified object, returning null if not found.
   */
  protected Keyed retrieveObjectFromDB(long key)
      throws MESException
  {
    try
    {
      DRouteOperation data =
        getServer().getProxyFactory().getObjectRetrievalProxy().getRouteOperationByKey(key, null);
      // When the current user holds the checkout, the stored data is replaced by the checkout
      // copy, so the user sees their pending edits.
      if (isCheckedOut(data))
      {
        data = _retrieveCheckoutObject(data);
      }
      // createObject returns null for null data, so a key that is not found yields null rather
      // than an exception.
      return createObject(data);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");

      throw toMESException(ex);
    }
  }

  /**
   * Attempts to retrieve the specified object, returning null if not found.
   */
  protected Keyed retrieveObjectFromDB(String name)
  throws MESException
  {
    try
    {
      DRouteOperation data =
        getServer().getProxyFactory().getObjectRetrievalProxy().getRouteOperationByName(name, null);
      if (isCheckedOut(data))
      {
        data = _retrieveCheckoutObject(data);
      }
      return createObject(data);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");

      throw toMESException(ex);
    }
  }

  /**
   * Retrieves the specified set of objects from the database.  No order is guaranteed.
   * @throws MESException
   */
  protected java.util.Vector retrieveObjectsFromDB(java.util.List keys)
      throws MESException
  {
    // A null or empty key list returns an empty Vector without calling the server.
    if (keys != null && !keys.isEmpty())
    {
      Filter filter = new OperationFilter(getServer());
      // search by key, compared against the list of keys
      filter.addSearchBy(
        (short)2,
        (short)2,
        keys);

      return retrieveObjectsFromDB(filter);
    }

    return new Vector();
  }

  /** Saves the specified object to the database. */
  protected long saveToDB(Keyed obj, java.util.Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException
  {
    try
    {
      // The cast happens inside the try, so a non-Operation object ends up as an MESException.
      DRouteOperation dRouteOperation = ManagerSupport.getData((Operation)obj);
      long key =
        getServer().getProxyFactory().getObjectStorageProxy().saveRouteOperation
        (dRouteOperation,
         toTimestamp(trxTime),
         comment,
         getCurrentTrxInfo(accessPrivilege));

      // The server may return a key different from the one held, for example a key from
      // getNextNewKey on a newly created operation. The data is then updated so the client object
      // carries the returned key.
      if (dRouteOperation.getKey() != key)
      {
        dRouteOperation.setKey(key);
      }

      return key;
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");

      throw toMESException(ex, obj);
    }
  }

  /** Deletes the specified object from the database. */
  protected void deleteFromDB(Keyed obj, java.util.Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException
  {
    try
    {
      getServer().getProxyFactory().getObjectStorageProxy().removeRouteOperation
        (obj.getKey(),
         toTimestamp(trxTime),
         comment,
         getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");

      throw toMESException(ex, obj);
    }
  }

  /**
   * Retrieves the specified set of objects from the database.  No order is guaranteed.
   * @throws MESException
   */
  protected java.util.Vector retrieveObjectsFromDB(Filter filter)
      throws MESException
  {
    try
    {
      // 32: operation
      if (filter != null)
      {
        // Only filters of the operation type are accepted. A wrong type is rejected before the
        // server call.
        if (filter.getObjectType() != 32)
        {
          throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
        }
      }

      DRouteOperation[] data =
        getServer().getProxyFactory().getObjectRetrievalProxy().getRouteOperations(FilterSupport.getData(filter), null);

      // Each checked-out result is replaced in the array by its checkout copy before wrapping, so
      // filtered results agree with single lookups.
      for (int i = 0; i < data.length; i++)
      {
        if (isCheckedOut(data[i]))
        {
          data[i] = _retrieveCheckoutObject(data[i]);
        }
      }

      return createObjects(data);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");

      throw toMESException(ex, filter);
    }
  }

  //##############################################################################
  //# Interface IAuditManager
  //##############################################################################
  public Class getType()
  {
    return Operation.class;
  }

  /**
   * Uses the same type code, 32, that the operation filter check uses.
   */
  public long getAuditRevisionCount(long objectKey)
    throws MESException
  {
    return getObjectRevisionCount(objectKey, (short)32);
  }

  public List getAuditRevisions(long objectKey, int numRows)
    throws MESException
  {
    try
    {
      // Fetches up to numRows revisions of the operation and wraps them as client objects.
      DRouteOperation[] data =
        getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getRouteOperationRevisions
          (objectKey,
           (short)1,
           numRows,
           null);
      List result = createObjects(data);
      // The first active revision is replaced with the managed object from getObject, so callers
      // get the same instance as other lookups. The loop breaks after that first replacement, and
      // any later active entries stay as wrapped revisions.
      for (int i=0; i<result.size(); i++)
      {
        if (((Keyed)result.get(i)).isActive())
        {
          result.set(i, getObject(objectKey));
          break;
        }
      }

      return result;
    }
    catch (Exception ex)
    {
      throw toMESException(ex);
    }
  }

  //##############################################################################
  //# Change access level
  //##############################################################################
  public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege)
    throws MESException
  {
    try
    {
      // A null Calendar is passed to toTimestamp instead of a caller-supplied transaction time.
      // The same is done for check-in, check-out and undo.
      getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelRouteOperation
        (object.getKey(),
         toTimestamp((Calendar)null),
         value,
         getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex)
    {
      throw toMESException(ex);
    }
  }

  public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege)
    throws MESException
  {
    try
    {
      DRouteOperation data =
        getServer().getProxyFactory().getAccessControlProxy().checkinRouteOperation
          (object.getKey(),
           toTimestamp((Calendar)null),
           getCurrentTrxInfo(accessPrivilege));

      // When bRefresh is false, the client object keeps its previous data even though the server
      // state has changed.
      if (bRefresh)
      {
        ManagerSupport.setData((Operation)object, data);
      }
    }
    catch (Exception ex)
    {
      throw toMESException(ex);
    }
  }

  public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege)
    throws MESException
  {
    try
    {
      DRouteOperation data =
        getServer().getProxyFactory().getAccessControlProxy().checkoutRouteOperation
          (object.getKey(),
           toTimestamp((Calendar)null),
           getCurrentTrxInfo(accessPrivilege));

      if (bRefresh)
      {
        ManagerSupport.setData((Operation)object, data);
      }
    }
    catch (Exception ex)
    {
      throw toMESException(ex);
    }
  }

  public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege)
    throws MESException
  {
    try
    {
      DRouteOperation data =
        getServer().getProxyFactory().getAccessControlProxy().undoCheckoutRouteOperation
          (object.getKey(),
           toTimestamp((Calendar)null),
           getCurrentTrxInfo(accessPrivilege));

      // Unlike checkIn and checkOut, this always copies the returned data into the client object.
      ManagerSupport.setData((Operation)object, data);
    }
    catch (Exception ex)
    {
      throw toMESException(ex);
    }
  }


  //##############################################################################
  //# Cross references
  //##############################################################################
  /**
   * Retrieves all cross references associated with the specified operation.
   */
  public XRefResults xref(Keyed target) throws MESException
  {
    // Looks up cross references by the target's key with type code 32, the same code used for
    // operations elsewhere in this manager.
    return getCrossReferences(target.getKey(), (short)32);
  }

}
