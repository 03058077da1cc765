/*
 * Connects client-side object state history and STA instance objects to remote retrieval, storage
 * and state-model proxies. Key lookups build a filter and pass it to
 * retrieveObjectsFromDB(Filter), which chooses the retrieval call from the filter's object type
 * and wraps each result through createObject. Saving, deleting and splitting accept only
 * ObjectStateHistory objects. Any failure, including the IllegalArgumentException raised for other
 * types, is logged and rethrown as an MESException. Retrieval by a single key, by name or by a key
 * list is not offered and always throws, so callers must use the two typed getters.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ObjectStateHistory;
import com.lorvetro.compatibility.client.ObjectStateHistoryFilter;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.STAInstanceFilter;
import com.lorvetro.compatibility.client.State;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * This class provides access to persistent data, and is in charge of ensuring
 * that there is a unique ClientProxy object for every ObjectStateHistory that can
 * be retrieved from it.
 */
public class ObjectStateHistoryManager
  extends ObjectManager
{
  //###########################################################################
  //# Initialization
  //###########################################################################
  /**
   * Constructor
   */
  public ObjectStateHistoryManager(ServerImpl server)
  {
    // The cache argument is null here, whereas OperationManager passes the site's operation cache.
    super(server, null);
  }

  //###########################################################################
  //# Abstract methods needed by ObjectManager
  //###########################################################################
  /**
   * Wraps the given data object in its client object.
   */
  protected Keyed createObject(Object data)
  {
    // Dispatches on the runtime type of the data object. Null data falls through and returns null,
    // and any other type raises IllegalArgumentException naming its class.
    if (data instanceof DObjectStateHistory)
    {
      return ManagerSupport.createObjectStateHistory((DObjectStateHistory)data, this.getServer());
    }
    else if (data instanceof DSTAInstance)
    {
      return ManagerSupport.createSTAInstance((DSTAInstance)data, this.getServer());
    }
    else if (data != null)
    {
      throw new IllegalArgumentException(data.getClass().getName());
    }

    return null;
  }

  /**
   * Passes null as the data object together with the given definition. No key is assigned and
   * nothing is added to a cache here.
   */
  public STAInstance createSTAInstance(STADefinition  definition)
  {
    return ManagerSupport.createSTAInstance(null, definition);
  }

  public ObjectStateHistory getObjectStateHistoryByKey(long  objectStateHistoryKey) throws MESException
  {
    // If the filter matches no rows, the method returns null. If several rows match, only the
    // first element of the unordered result is returned.
    ObjectStateHistoryFilter filter = new ObjectStateHistoryFilter(getServer());
    filter.forObjectStateHistoryKeyEqualTo(objectStateHistoryKey);

    Vector objectStateHistories = this.retrieveObjectsFromDB(filter);

    return
      (ObjectStateHistory)( objectStateHistories.isEmpty()
        ? null
        : objectStateHistories.get(0));
  }

  public STAInstance getSTAInstanceByKey(FlexibleStateModel fsm, long staInstanceKey) throws MESException
  {
    // The filter is obtained from the state model, and its object type must pass the type check in
    // retrieveObjectsFromDB.
    STAInstanceFilter filter = fsm.createSTAInstanceFilter_();
    filter.forKeyEqualTo(staInstanceKey);

    Vector instances = this.retrieveObjectsFromDB(filter);
    for (int i=0; i<instances.size(); i++)
    {
      // createObject wraps only the data and the server, so each retrieved instance gets the
      // model's STA definition attached here before it is returned.
      ManagerSupport.setDefinition(fsm.getSTADefinition(),(STAInstance)instances.get(i));
    }

    return
      (STAInstance)( instances.isEmpty()
        ? null
        : instances.get(0));
  }

  /**
   * Something has been modified.  Copy the data across, to preserve object identity.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj)
  {
    // Copies the new object's data into the existing client object, so references already held to
    // the old object see the refreshed values.
    if ((oldObj instanceof ObjectStateHistory) || (newObj instanceof ObjectStateHistory))
    {
      DObjectStateHistory data = ManagerSupport.getData((ObjectStateHistory)newObj);
      ManagerSupport.setData((ObjectStateHistory)oldObj, data);
    }
    else if ((oldObj instanceof STAInstance) || (newObj instanceof STAInstance))
    {
      DSTAInstance data = ManagerSupport.getData((STAInstance)newObj);
      ManagerSupport.setData((STAInstance)oldObj, data);
    }
  }

  /**
   * Not supported; always throws.
   */
  protected Keyed retrieveObjectFromDB(long key)
      throws MESException
  {
    throw new RuntimeException("This method was not implemented.  Call getObjectStateHistoryByKey or getSTAInstanceByKey instead.");
  }

  /**
   * Not supported; always throws.
   */
  protected Keyed retrieveObjectFromDB(String name)
      throws MESException
  {
    throw new RuntimeException("This method was not implemented.  Call getObjectStateHistoryByKey or getSTAInstanceByKey instead.");
  }

  /**
   * Not supported; always throws.
   * @throws MESException
   */
  protected Vector retrieveObjectsFromDB(List keys)
      throws MESException
  {
    // Presently not implemented
    throw new RuntimeException("This method was not implemented.");
  }

  /** Saves the specified object to the database. */
  protected long saveToDB(Keyed obj, java.util.Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException
  {
    try
    {
      // Only an ObjectStateHistory is stored. Any other type falls to the IllegalArgumentException
      // below, which the catch converts to an MESException.
      if (obj instanceof ObjectStateHistory)
      {
        DObjectStateHistory osh =
          ManagerSupport.getData((ObjectStateHistory)obj);
        DObjectStateHistory result =
          getServer().getProxyFactory().getObjectStorage2Proxy().saveObjectStateHistory
            (osh,
             toTimestamp(trxTime),
             comment,
             (short)1,
             getCurrentTrxInfo(accessPrivilege));
        // The server returns a saved data object, which replaces the client object's data. The key
        // returned below is therefore read from that saved data.
        ManagerSupport.setData((ObjectStateHistory)obj, result);
      }
      else
      {
        throw new IllegalArgumentException(obj.getClass().getName());
      }

      return obj.getKey();
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");

      throw toMESException(ex, obj);
    }
  }

  /** Deletes the specified object from the database. */
  protected void deleteFromDB(Keyed obj, java.util.Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException
  {
    try
    {
      if (obj instanceof ObjectStateHistory)
      {
        getServer().getProxyFactory().getObjectStorage2Proxy().removeObjectStateHistory
          (obj.getKey(),
           toTimestamp(trxTime),
           comment,
           getCurrentTrxInfo(accessPrivilege));
      }
      else
      {
        throw new IllegalArgumentException(obj.getClass().getName());
      }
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
  protected Vector retrieveObjectsFromDB(Filter filter)
      throws MESException
  {
    try
    {
      // 144: object state history, 186: STA instance
      if (filter != null)
      {
        // The filter must carry one of the two types handled below. Any other type is rejected
        // before a server call is made.
        if ((filter.getObjectType() != 144) &&
            (filter.getObjectType() != 186)
            )
        {
          throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
        }
      }

      // A type other than 144 that passes the check above can only be 186, so the else branch
      // handles STA instances.
      if (filter.getObjectType() == 144)
      {
        DObjectStateHistory[] data =
          getServer().getProxyFactory().getObjectRetrieval2Proxy().getObjectStateHistories(FilterSupport.getData(filter),
              null);
        return createObjects(data);
      }
      else
      {
        DSTAInstance[] data =
          getServer().getProxyFactory().getObjectRetrieval2Proxy().getSTAInstances(FilterSupport.getData(filter),
              null);
        return createObjects(data);
      }
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");

      throw toMESException(ex, filter);
    }
  }

  //##############################################################################
  //# Split
  //##############################################################################
  /**
   * Splits the state at the specified time.
   */
  public ObjectStateHistory split(Keyed obj, Time splitTime, State successorState, String comment, AccessPrivilege accessPrivilege)
  throws MESException
  {
    try
    {
      // A missing successor state raises an MESException with code 0127. It is thrown inside the
      // try, so it passes through the same logging and toMESException as server errors.
      if (successorState == null) throw ErrorHandling.createMESException("0127", new String[] {"successor State"}, getServer());

      if (obj instanceof ObjectStateHistory)
      {
        // The server returns two data objects. The first replaces the data of obj in place, so
        // holders of obj see its updated state. The second is wrapped in a new client object and
        // returned as the split-off history.
        DObjectStateHistory[] results =
          getServer().getProxyFactory().getFlexibleStateModelProxy().splitObjectStateHistory
            (obj.getKey(),
             successorState.getKey(),
             toTimestamp(splitTime),
             comment,
             (short)1,
             getCurrentTrxInfo(accessPrivilege));
        ManagerSupport.setData((ObjectStateHistory)obj, results[0]);

        ObjectStateHistory splitOSH = ManagerSupport.createObjectStateHistory(results[1], obj.getServer());

        return splitOSH;
      }
      else
      {
        throw new IllegalArgumentException(obj.getClass().getName());
      }
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");

      throw toMESException(ex, obj);
    }
  }


}
