package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.VPVersionConfigFilter;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DLongArray;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeRequest;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeResponse;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfigItem;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The Version Control policy object manager class.
 */
public class VPVersionManager extends ObjectManager 
{
  /**
    * Creates an instance of the VPVersionManager.
    * @param server the server implementation.
    */
  public VPVersionManager(ServerImpl server)
  {
    // This manager is backed by the site's cache of VPVersionConfiguration objects.
    super(server, server.getSiteCache().getVPVersionConfigurationCache());
  }

  /**
   * Creates a client-side representation.
   * @param data server-side representation.
   * @return the new client-side representation.
   */
  protected Keyed createObject(Object data)
  {
    return (ManagerSupport.createVPVersionConfiguration(
      (DVPVersionConfiguration)data, getServer()));
  }

  /**
   * Updates the old VPVersionConfiguration with the data of the new one.
   */  
  protected void updateObject(Keyed oldObj, Keyed newObj)
  {
    // Objects of any other type are ignored, so updating with a mismatched object is a no-op and
    // not an error.
    if(oldObj instanceof VPVersionConfiguration &&
       newObj instanceof VPVersionConfiguration)
    {
      DVPVersionConfiguration data = ManagerSupport.getData(
        (VPVersionConfiguration)newObj);
      ManagerSupport.setData((VPVersionConfiguration)oldObj, data);
    }
  }
  
  /**
   * Retrieves a VPVersionConfiguration by its key.
   * @param key key of the VPVersionConfiguration to retrieve.
   * @return object retrieved.
   * @exception MESException if an error occurs during the operation.
   */
  protected Keyed retrieveObjectFromDB(long key)
    throws MESException
  {
   try
    {
      DVPVersionConfiguration data = getServer().getProxyFactory().
        getObjectRetrieval2Proxy().getVPVersionConfigurationByKey(
          key, null);
      return (createObject(data));
    }
    catch(Exception any)
    {
      EventLog.logException(any, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(any);
    }    
  }
  
  /**
   * Retrieves a VPVersionConfiguration by its name
   * @param name of the VPVersionConfiguration to retrieve.
   * @return object retrieved.
   * @exception MESException if an error occurs during the operation.
   */
  protected Keyed retrieveObjectFromDB(String name)
    throws MESException
  {
   try
    {
      DVPVersionConfiguration data = getServer().getProxyFactory().
        getObjectRetrieval2Proxy().getVPVersionConfigurationByName(
          name, null);
      return (createObject(data));
    }
    catch(Exception any)
    {
      EventLog.logException(any, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(any);
    }  
  }
  
  /**
   * Not supported; always returns an empty vector.
   * @param keys of the objects to retrieve.
   * @return an empty vector.
   * @exception MESException if an error occurs during the operation.
   */
  protected Vector retrieveObjectsFromDB(List keys) 
    throws MESException
  {
    // Lookup by a list of keys is not supported; it always returns an empty vector.
    return new Vector();
  }
  
  /**
   * Retrieves the VPVersionConfiguration objects based on the search
   * criteria.
   * @param filter for searching.
   * @return objects retrieved.
   * @exception MESException if an error occurs during the operation.
   */
  protected Vector retrieveObjectsFromDB(Filter filter) 
    throws MESException
  {
    try
    {
      DVPVersionConfiguration[] data = getServer().getProxyFactory().
        getObjectRetrieval2Proxy().
          getVPVersionConfigurations(FilterSupport.getData(filter), null);
      Vector retVector = createObjects(data);
      return (retVector);
    }
    catch(Exception ex)
    {
      // The filter's class name is logged, so a null filter would fail here while handling the
      // first error.
      EventLog.logException(ex, this, "retrieveObjectsFromDB(" +
                            filter.getClass().getName() + ")");
      throw toMESException(ex);
    }
  }
  
  /**
   * Cannot delete VPVersionConfiguration.
   * @param obj to delete.
   * @param timestamp the earliest time at which the operation was requested.
   * @param comment of the operation.
   * @param accessPrivilege which requests the operation.
   */  
  protected void deleteFromDB(Keyed obj, Calendar timestamp, String comment,
                              AccessPrivilege accessPrivilege)
    throws MESException
  {
    
  }
  
  /**
   * Saves a VPVersionConfiguration object to database.
   * @param obj to save.
   * @param timestamp the earliest time at which the operation was requested.
   * @param comment of the operation.
   * @param accessPrivilege which requests the operation.
   * @return new key for the saved object.
   * @exception MESException if an error occurs during the operation.
   */
  protected long saveToDB(Keyed obj, Calendar timestamp, String comment,
                          AccessPrivilege accessPrivilege)
    throws MESException
  {
    long savedKey = -1;
    try
    {
      DVPVersionConfiguration dConfig = ManagerSupport.getData(
        (VPVersionConfiguration)obj);
        
      DKeySet dKeySet = getServer().getProxyFactory().getObjectStorage2Proxy().
        saveVPVersionConfiguration(dConfig, toTimestamp(timestamp), comment, 
          getCurrentTrxInfo(accessPrivilege));

      savedKey = dKeySet.getObjectKey();

      DVPVersionConfigItem[] items = dConfig.getVPVersionConfigurationItems();
      // The first entry of the returned item keys matches this configuration's items by position,
      // so the server must return at least as many keys as there are items. For example, items a,b
      // with keys 7,9 get a=7, b=9.
      DLongArray itemKeys = dKeySet.getItemKeys()[0];
      for(int i=0; items != null && i < items.length; i++)
      {
        // Writes the new keys back into the data object built just above. Whether that reaches the
        // caller's object depends on what ManagerSupport.getData returns.
        items[i].setKey(itemKeys.getLongArray()[i]);
      }
    }
    catch (Exception any)
    {
      EventLog.logException(any, this, "saveToDB(" +
                            obj.getClass().getName() + ")");
      throw toMESException(any);
    }
    return savedKey;
  } 
  
  /**
   * Saves multiple VPVersionConfiguration objects to database.
   * @param obj to save.
   * @param timestamp the earliest time at which the operation was requested.
   * @param comment of the operation.
   * @param accessPrivilege which requests the operation.
   * @exception MESException if an error occurs during the operation.
   */
  public void saveToDB(Keyed[] obj, Calendar timestamp, 
                       String comment, AccessPrivilege accessPrivilege)
    throws MESException
  {
    long savedKey = -1;
    try
    {
      // Every element must be a VPVersionConfiguration; any other type fails the cast and the
      // whole batch is sent as nothing.
      DVPVersionConfiguration[] array = 
        new DVPVersionConfiguration[obj.length];
      for(int i = 0; i < obj.length; i++)
      {
        array[i] = ManagerSupport.getData(
          (VPVersionConfiguration)obj[i]);
      }        
      getServer().getProxyFactory().getObjectStorage2Proxy().
        saveVPVersionConfigurationArray(array, toTimestamp(timestamp), comment, 
          getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception any)
    {
      EventLog.logException(any, this, "saveToDB(" +
                            obj.getClass().getName() + ")");
      throw toMESException(any);
    }
  } 
  
  /**
   * Applies Version Control transitions.
   * @param changes to apply.
   * @param trxTime the earliest time at which the operation was requested.
   * @param comment of the operation.
   * @param accessPrivilege which requests the operation.
   * @return results for the version control transitions.
   * @exception MESException if an error occurs during the operation.
   */
  public DStateChangeResponse applyVersionTransition(
    DStateChangeRequest[] changes, Time trxTime, 
    String comment, AccessPrivilege accessPrivilege)
    throws MESException
  {
    try
    {
      DStateChangeResponse resp = getServer().getProxyFactory().
        getFlexibleStateModelProxy().applyVersioningTransition(
          changes, toTimestamp(trxTime), "", (short) 2, 
          getCurrentTrxInfo(accessPrivilege));
      return resp;
    }
    catch(Exception ex)
    {
      EventLog.logException(ex, this, "applyVersionTransition)");
      throw toMESException(ex);     
    } 
  }
  
  /**
   * Gets Version Control policies to display in the Version Diagram.
   * @return vector of items.
   */
  public Vector getVPVersionConfigs()
  {
    List result = getCachedObjects();
    // The database is only read when the cache is empty, and at most 100 configurations are read.
    if(result.isEmpty() == true)
    {
      VPVersionConfigFilter filter = new VPVersionConfigFilter(getServer());
      filter.setMaxRows(100);
      try 
      {
        result = getObjects(filter);
      }
      catch (Exception any)
      {
        EventLog.logException(any, this, "getVPVersionConfigs");      
      }       
    } // if
    // Returns the cache, not the fetched list. If the fetch fails, the result may still be empty.
    return (Vector) getCachedObjects();
  }
}
